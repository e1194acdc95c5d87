/*
 * Carries album picker settings: which media kinds may be chosen, single or multiple choice,
 * whether the camera is shown, crop aspect, video duration limits, a count limit, a command string
 * and a list of already chosen Uris, all able to travel through a Parcel. Callers fill a Builder,
 * whose setters change related fields as side effects, and call build(), which copies each Builder
 * field into the private constructor. The Parcel constructor and writeToParcel must read and write
 * the same fields in the same order. equals and hashCode compare only part of the state.
 */
package com.quarinex.album;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AlbumMediaOptions implements Parcelable {

	private boolean canSelectPhoto;//是否能选照片
	private boolean canSelectVideo;//是否能选视频
	private boolean canSelectMultiPhoto;
	private boolean canSelectMultiVideo;
	private boolean showCamera;
	private boolean canCrop;
	private int maxVideoDuration;
	private int minVideoDuration;
	private int cropVideoDuration;//裁剪视频时长
	private int aspectX;
	private int aspectY;
	private int maxCount;
	private String targetCmd;
	/**
	 * Starts as an empty list so the Parcel constructor has a list for readTypedList to fill; the
	 * Builder constructor replaces it with the Builder's list, which is null unless
	 * setMediaListSelected was called.
	 */
	private List<Uri> mediaListSelected = new ArrayList<>();
	private int extraVideoExceptPhoto;

	/**
	 * Lets Android rebuild instances from a Parcel; createFromParcel delegates to the Parcel
	 * constructor.
	 */
	public static final Creator<AlbumMediaOptions> CREATOR = new Creator<AlbumMediaOptions>() {
		@Override
		public AlbumMediaOptions[] newArray(int size) {
			return new AlbumMediaOptions[size];
		}

		@Override
		public AlbumMediaOptions createFromParcel(Parcel source) {
			return new AlbumMediaOptions(source);
		}
	};

	/**
	 * Reads fields in exactly the order writeToParcel wrote them; reordering one side without the
	 * other shifts every later value. Booleans arrive as ints, any non-zero value meaning true.
	 */
	public AlbumMediaOptions(Parcel in) {
		canSelectMultiPhoto = in.readInt() != 0;
		canSelectMultiVideo = in.readInt() != 0;
		canSelectPhoto = in.readInt() != 0;
		canSelectVideo = in.readInt() != 0;
		showCamera = in.readInt() != 0;
		canCrop = in.readInt() != 0;
		maxVideoDuration = in.readInt();
		minVideoDuration = in.readInt();
		cropVideoDuration = in.readInt();
		extraVideoExceptPhoto = in.readInt();
		aspectX = in.readInt();
		aspectY = in.readInt();
		maxCount = in.readInt();
		targetCmd = in.readString();
		in.readTypedList(mediaListSelected, Uri.CREATOR);
	}

	/**
	 * Copies each Builder field; the selected list is shared by reference, so later changes to the
	 * caller's list show through here.
	 */
	private AlbumMediaOptions(Builder builder) {
		canSelectMultiPhoto = builder.canSelectMultiPhoto;
		canSelectMultiVideo = builder.canSelectMultiVideo;
		maxVideoDuration = builder.maxVideoDuration;
		minVideoDuration = builder.minVideoDuration;
		cropVideoDuration = builder.cropVideoDuration;
		extraVideoExceptPhoto = builder.extraVideoExceptPhoto;
		canSelectPhoto = builder.canSelectPhoto;
		canSelectVideo = builder.canSelectVideo;
		canCrop = builder.canCrop;
		aspectX = builder.aspectX;
		aspectY = builder.aspectY;
		maxCount = builder.maxCount;
		mediaListSelected = builder.mediaListSelected;
		showCamera = builder.showCamera;
		targetCmd = builder.targetCmd;
	}

	/**
	 * Returns the stored list itself, which is null when built without setMediaListSelected.
	 */
	public List<Uri> getMediaListSelected() {
		return mediaListSelected;
	}

	/**
	 * False both for a null list and for an empty one.
	 */
	public boolean haveMediaSelected() {
		return mediaListSelected != null && mediaListSelected.size() > 0;
	}


	public boolean canCrop() {
		return canCrop;
	}

	public int getAspectX() {
		return aspectX;
	}

	public int getAspectY() {
		return aspectY;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public boolean canSelectMultiPhoto() {
		return canSelectMultiPhoto;
	}

	public boolean canSelectMultiVideo() {
		return canSelectMultiVideo;
	}

	public int getMaxVideoDuration() {
		return maxVideoDuration;
	}

	public int getMinVideoDuration() {
		return minVideoDuration;
	}

	public int getCropVideoDuration() {
		return cropVideoDuration;
	}

	public int getExtraVideoExceptPhoto() {
		return extraVideoExceptPhoto;
	}

	/**
	 * True only when both kinds are enabled, for example after Builder.selectBothPhotoVideo().
	 */
	public boolean canSelectPhotoAndVideo() {
		return this.canSelectPhoto && this.canSelectVideo;
	}

	public boolean canSelectPhoto() {
		return this.canSelectPhoto;
	}

	public boolean canSelectVideo() {
		return this.canSelectVideo;
	}

	public boolean isShowCamera() {
		return showCamera;
	}

	public String getTargetCmd() {
		return targetCmd;
	}

	/**
	 * Builder defaults: single photo, camera shown, no video, no crop, aspect 1:1, max count 1,
	 * durations from 0 to Integer.MAX_VALUE, crop duration 30.
	 */
	public static AlbumMediaOptions createDefault() {
		return new Builder().build();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the contract the Parcel constructor reads back.
		dest.writeInt(canSelectMultiPhoto ? 1 : 0);
		dest.writeInt(canSelectMultiVideo ? 1 : 0);
		dest.writeInt(canSelectPhoto ? 1 : 0);
		dest.writeInt(canSelectVideo ? 1 : 0);
		dest.writeInt(showCamera ? 1 : 0);
		dest.writeInt(canCrop ? 1 : 0);
		dest.writeInt(maxVideoDuration);
		dest.writeInt(minVideoDuration);
		dest.writeInt(cropVideoDuration);
		dest.writeInt(extraVideoExceptPhoto);
		dest.writeInt(aspectX);
		dest.writeInt(aspectY);
		dest.writeInt(maxCount);
		dest.writeString(targetCmd);
		// Written as a count followed by each Uri in its Parcelable form, matched by readTypedList
		// with Uri.CREATOR.
		dest.writeTypedList(mediaListSelected);
	}

	@Override
	public int hashCode() {
		// Mixes only the six flags and the two duration limits, all of which equals also compares,
		// so equal objects always get equal hashes; 1231 and 1237 are the values Boolean.hashCode
		// gives for true and false.
		final int prime = 31;
		int result = 1;
		result = prime * result + (canSelectMultiPhoto ? 1231 : 1237);
		result = prime * result + (canSelectMultiVideo ? 1231 : 1237);
		result = prime * result + (canSelectPhoto ? 1231 : 1237);
		result = prime * result + (canSelectVideo ? 1231 : 1237);
		result = prime * result + (showCamera ? 1231 : 1237);
		result = prime * result + (canCrop ? 1231 : 1237);
		result = prime * result + maxVideoDuration;
		result = prime * result + minVideoDuration;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		// Compares the flags, duration limits, maxCount and extraVideoExceptPhoto; crop duration,
		// aspect, target command and the selected list do not affect equality.
		AlbumMediaOptions other = (AlbumMediaOptions) obj;
		if (canSelectMultiPhoto != other.canSelectMultiPhoto) {
			return false;
		}
		if (canSelectMultiVideo != other.canSelectMultiVideo) {
			return false;
		}
		if (canSelectPhoto != other.canSelectPhoto) {
			return false;
		}
		if (canSelectVideo != other.canSelectVideo) {
			return false;
		}
		if (showCamera != other.showCamera) {
			return false;
		}
		if (canCrop != other.canCrop) {
			return false;
		}
		if (maxVideoDuration != other.maxVideoDuration) {
			return false;
		}
		if (minVideoDuration != other.minVideoDuration) {
			return false;
		}
		if (maxCount != other.maxCount) {
			return false;
		}
		if (extraVideoExceptPhoto != other.extraVideoExceptPhoto) {
			return false;
		}
		return true;
	}

	/**
	 * Collects settings on top of defaults. Several setters change other fields too, so call order
	 * matters: enable multi-selection before setMaxCount, and set duration limits after
	 * selectMultiVideo(true).
	 */
	public static class Builder {

		private boolean canSelectPhoto = true;//是否能选照片
		private boolean canSelectVideo = false;//是否能选视频
		private boolean canSelectMultiPhoto = false;
		private boolean canSelectMultiVideo = false;
		private boolean showCamera = true;
		private int maxVideoDuration = Integer.MAX_VALUE;
		private int minVideoDuration = 0;
		private int cropVideoDuration = 30;
		private int extraVideoExceptPhoto = 0;
		private boolean canCrop = false;
		private int aspectX = 1;
		private int aspectY = 1;
		private int maxCount = 1;//默认单选
		/**
		 * Stays null unless set, and build() passes that null on.
		 */
		private List<Uri> mediaListSelected;
		private String targetCmd;

		public Builder setMediaListSelected(List<Uri> mediaSelecteds) {
			this.mediaListSelected = mediaSelecteds;
			return this;
		}

		public Builder canCrop(boolean canCrop) {
			this.canCrop = canCrop;
			return this;
		}

		/**
		 * 设置裁剪宽高比，二者都大于0时开启裁剪
		 * @param aspectX aspectX
		 * @param aspectY aspectY
		 * @return Builder
		 */
		public Builder setAspectXY(int aspectX, int aspectY) {
			// Enabling is one-way: two positive values turn crop on, but zero or negative values
			// store the aspect without turning crop off, e.g. setAspectXY(16, 9) enables crop and
			// a later setAspectXY(0, 0) leaves it enabled.
			if (aspectX > 0 && aspectY > 0) {
				this.canCrop = true;
			}
			this.aspectX = aspectX;
			this.aspectY = aspectY;
			return this;
		}

		public Builder setMaxCount(int maxCount) {
			// Honoured only once multi-selection is on, otherwise forced to 1: setMaxCount(9)
			// before selectMultiPhoto(true) leaves maxCount at 1, while the reverse order keeps 9.
			// The value is not range-checked when multi is on.
			if (this.canSelectMultiPhoto || this.canSelectMultiVideo) {
				this.maxCount = maxCount;
			} else {
				this.maxCount = 1;
			}
			return this;
		}

		public Builder selectMultiPhoto(boolean canSelectMulti) {
			// Always enables photos, even when passed false, which then only turns multi-photo
			// off.
			this.canSelectMultiPhoto = canSelectMulti;
			this.canSelectPhoto = true;
			return this;
		}

		public Builder selectMultiVideo(boolean canSelectMulti) {
			this.canSelectMultiVideo = canSelectMulti;
			// Enabling multi-video resets any earlier duration limits to 0..Integer.MAX_VALUE and
			// enables video; passing false changes nothing else.
			if (this.canSelectMultiVideo) {
				this.maxVideoDuration = Integer.MAX_VALUE;
				this.minVideoDuration = 0;
				this.canSelectVideo = true;
			}
			return this;
		}

		public Builder setMaxVideoDuration(int maxDuration) {
			if (maxDuration <= 0) {
				throw new IllegalArgumentException("Max duration must be > 0");
			}
			maxVideoDuration = maxDuration;
			return this;
		}

		public Builder setMinVideoDuration(int minDuration) {
			// Rejects 0 as well, so the default minimum of 0 can only come back through
			// selectMultiVideo(true).
			if (minDuration <= 0) {
				throw new IllegalArgumentException("Min duration must be > 0");
			}
			minVideoDuration = minDuration;
			return this;
		}

		public Builder setCropVideoDuration(int cropVideoDuration) {
			if (cropVideoDuration <= 0) {
				throw new IllegalArgumentException("crop duration must be > 0");
			}
			this.cropVideoDuration = cropVideoDuration;
			return this;
		}

		public Builder selectBothPhotoVideo() {
			// Showing both kinds also hides the camera; call showCamera() afterwards to bring it
			// back.
			this.canSelectPhoto = true;
			this.canSelectVideo = true;
			this.showCamera = false;
			return this;
		}

		public Builder selectVideo() {
			// Hides the camera as well, while selectPhoto leaves the camera setting unchanged.
			this.canSelectVideo = true;
			this.canSelectPhoto = false;
			this.showCamera = false;
			return this;
		}

		public Builder selectPhoto() {
			this.canSelectPhoto = true;
			this.canSelectVideo = false;
			return this;
		}

		public Builder showCamera() {
			this.showCamera = true;
			return this;
		}

		public Builder setTargetCmd(String targetCmd) {
			this.targetCmd = targetCmd;
			return this;
		}

		public Builder setExtraVideoExceptPhoto(int extraVideoExceptPhoto) {
			this.extraVideoExceptPhoto = extraVideoExceptPhoto;
			return this;
		}

		public AlbumMediaOptions build() {
			return new AlbumMediaOptions(this);
		}

	}

}

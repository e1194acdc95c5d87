/*
 * A RecyclerView adapter for a grid of photos and videos, with an optional camera tile at the top
 * and a selection list. setData and addData fill the item list and add the camera tile through
 * checkCamera. onBindViewHolder loads thumbnails with Glide and sets the video badge, duration and
 * check overlays. Taps go to the OnPhotoListener. Selection is kept in mCheckList, which setCheck
 * toggles and which the hosting activity can cap through checkLimit. setMediaOptions must be
 * called before any photo or video row is bound, because binding reads mMediaOptions without a
 * null check.
 */
package com.quarinex.album.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.quarinex.album.AlbumGalleryActivity;
import com.quarinex.album.AlbumMediaOptions;
import com.quarinex.album.R;
import com.quarinex.album.model.CameraPhoto;
import com.quarinex.album.model.Photo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Holds the child views of a photo or video cell, all looked up once from album_gallery_item.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        FrameLayout imgMask;

        ImageView imgChecked;
        ImageView imageView;
        ImageView imgVideo;
        TextView tvDuration;
        ImageView imgDisable;

        public PhotoViewHolder(View view) {
            super(view);
            imgMask = (FrameLayout) view.findViewById(R.id.img_mask);
            imageView = (ImageView) view.findViewById(R.id.image);
            imgChecked = (ImageView) view.findViewById(R.id.img_checked);
            imgVideo = (ImageView) view.findViewById(R.id.img_video);
            tvDuration = (TextView) view.findViewById(R.id.tv_duration);
            imgDisable = (ImageView) view.findViewById(R.id.img_disable);
        }
    }


    /**
     * Holds the camera tile. It has no child views, and its click handler is attached in
     * onBindViewHolder.
     */
    protected static class CameraViewHolder extends RecyclerView.ViewHolder {

        public CameraViewHolder(View view) {
            super(view);
        }
    }

    protected LayoutInflater mInflater;
    protected AlbumGalleryActivity mContext;
    /**
     * setData stores the caller's list itself rather than a copy, so later changes made through
     * the adapter also change that list.
     */
    protected ArrayList<Photo> mDatas = new ArrayList<>();
    /**
     * Selected items in the order they were picked. contains and remove go through Photo.equals,
     * and the add methods skip entries that are already present.
     */
    protected ArrayList<Photo> mCheckList = new ArrayList<>();

    protected AlbumMediaOptions mMediaOptions;
    protected OnPhotoListener mOnPhotoListener = null;

    public interface OnPhotoListener {

        void onCameraClickListener();

        void onPhotoClickListener(View v, int position);

        void onPhotoCheckListener();
    }

    public void setOnPhotoListener(OnPhotoListener onPhotoListener) {
        this.mOnPhotoListener = onPhotoListener;
    }

    public PhotoAdapter(AlbumGalleryActivity context) {
        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Adds a CameraPhoto at index 0 when the activity shows the camera and the first entry is not
     * already one. Its addedDate is Long.MAX_VALUE milliseconds in seconds (9223372036854775),
     * larger than any real date. Because sortPhotoAndVideo orders newest first, the tile stays at
     * the front.
     */
    protected void checkCamera() {
        if (isShowCamera() && mDatas != null) {
            if (mDatas.isEmpty() || !(mDatas.get(0) instanceof CameraPhoto)) {
                CameraPhoto camera = new CameraPhoto();
                camera.addedDate = TimeUnit.MILLISECONDS.toSeconds(Long.MAX_VALUE);
                mDatas.add(0, camera);
            }
        }
    }

    public int getDataSize() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * A null argument becomes an empty list, so the camera tile can still be added and later calls
     * never see a null mDatas.
     */
    public void setData(ArrayList<Photo> datas) {
        mDatas = datas == null ? new ArrayList<Photo>() : datas;

        checkCamera();
        notifyDataSetChanged();
    }

    /**
     * The insert start is recorded before the camera check and the count after it. On an empty
     * list, checkCamera may prepend a tile, and that tile is included in the reported range.
     */
    public void addData(ArrayList<Photo> datas) {
        if (datas != null) {
            int page = getDataSize();

            if (mDatas != null) {
                mDatas.addAll(datas);
            }
            checkCamera();
            // For example, with the camera on, an empty list and 5 new photos: page is 0, the list
            // grows to 5, then the tile makes it 6, so the reported range is (0, 6).
            int count = getDataSize() - page;
            notifyItemRangeInserted(page, count);
        }
    }

    /**
     * Copies the given items into the adapter's own selection list and redraws every row. Passing
     * null leaves the selection as it is.
     */
    public void setCheckList(ArrayList<Photo> datas) {
        if (datas != null) {
            mCheckList.clear();
            mCheckList.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * These add and remove methods do not notify the adapter, so the caller must refresh the
     * affected rows.
     */
    public void addCheckList(Photo data) {
        if (!mCheckList.contains(data)) {
            mCheckList.add(data);
        }
    }

    public void removeCheckList(Photo data) {
        mCheckList.remove(data);
    }

    public void addCheckList(int index, Photo data) {
        if (!mCheckList.contains(data)) {
            mCheckList.add(index, data);
        }
    }

    /**
     * Returns the live list, so changes to it by the caller bypass adapter notifications.
     */
    public ArrayList<Photo> getDatas() {
        return mDatas == null ? new ArrayList<Photo>() : mDatas;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * View type 0 is the camera tile and 1 is any other item. onCreateViewHolder uses the same
     * numbers to pick a layout.
     */
    @Override
    public int getItemViewType(int position) {

        if (mDatas.get(position) instanceof CameraPhoto) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return viewType == 0 ? new CameraViewHolder(mInflater.inflate(R.layout.album_gallery_item_camera, parent, false)) : new PhotoViewHolder(mInflater.inflate(R.layout.album_gallery_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CameraViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPhotoListener != null) {
                        mOnPhotoListener.onCameraClickListener();
                    }
                }
            });
        } else if (holder instanceof PhotoViewHolder) {
            final Photo photo = mDatas.get(position);
            final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            photoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read again at click time because the bound position can be
                    // out of date after inserts. It is NO_POSITION while the item is being removed
                    // or the layout is pending.
                    if (mOnPhotoListener != null && photoViewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnPhotoListener.onPhotoClickListener(photoViewHolder.itemView, photoViewHolder.getAdapterPosition());
                    }
                }
            });

            // Video thumbnails are loaded with no placeholder, crossfade, disk cache setting or
            // center crop. Only still images get those options.
            if (photo.type == Photo.VIDEO) {

                Glide.with(mContext.getApplicationContext()).load(photo.imagePath).override(300, 300).into(photoViewHolder.imageView);

            } else {
                Glide.with(mContext.getApplicationContext()).load(photo.imagePath)
                        .placeholder(R.drawable.album_default_pic).override(300, 300).transition(DrawableTransitionOptions.withCrossFade())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop().into(photoViewHolder.imageView);
            }

            boolean video = photo.isVideo();


            if (video) {

                photoViewHolder.imgVideo.setVisibility(View.VISIBLE);
                photoViewHolder.tvDuration.setVisibility(View.VISIBLE);
                photoViewHolder.tvDuration.setText(timeParse(photo.duration));

                // The disable overlay shows when multi-video picking is off and either a still
                // photo is selected or the options report existing media. For example, with
                // multi-video off and nothing selected, check is !(false || true), which is false,
                // so there is no overlay. Once a photo is selected it becomes !(false || false),
                // which is true.
                boolean check = (!(mMediaOptions.canSelectMultiVideo() || (!isPhotoSelected() && !mMediaOptions.haveMediaSelected())));
                photoViewHolder.imgChecked.setVisibility(mMediaOptions.canSelectMultiVideo() ? View.VISIBLE : View.GONE);
                photoViewHolder.imgDisable.setVisibility(check ? View.VISIBLE : View.GONE);

            } else {
                photoViewHolder.imgVideo.setVisibility(View.GONE);
                photoViewHolder.tvDuration.setVisibility(View.GONE);
                photoViewHolder.imgDisable.setVisibility(View.GONE);
                photoViewHolder.imgChecked.setVisibility(mMediaOptions.canSelectMultiPhoto() ? View.VISIBLE : View.GONE);
            }

            // Holders are recycled, so the selected state is applied again on every bind.
            boolean select = mCheckList.contains(photo);
            updateCheckState(photoViewHolder, select);
            photoViewHolder.imgChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    setCheck(photoViewHolder, photo);

                    if (mOnPhotoListener != null) {
                        mOnPhotoListener.onPhotoCheckListener();
                    }
                }
            });
        }
    }

    public void setMediaOptions(AlbumMediaOptions mediaOptions) {
        this.mMediaOptions = mediaOptions;
    }

    public boolean isAnySelected() {
        return !mCheckList.isEmpty();
    }

    public ArrayList<Photo> getCheckList() {
        return mCheckList;
    }

    /**
     * Toggles one item's selection. When adding, it returns early if the activity's checkLimit
     * reports the cap, leaving the list and the view unchanged. With a null holder only the list
     * changes. The tag stores the selection count after the change.
     */
    public void setCheck(PhotoViewHolder holder, Photo photo) {
        boolean select = mCheckList.contains(photo);

        if (select) {
            mCheckList.remove(photo);
        } else {
            if (mContext.checkLimit()) {
                return;
            }
            mCheckList.add(photo);
        }

        if (holder != null) {
            updateCheckState(holder, !select);
            int num = mCheckList.size();
            holder.imgChecked.setTag(num);
        }
    }

    /**
     * Clears the data but does not call checkCamera, so the camera tile comes back only on the
     * next setData or addData. The selection list is kept.
     */
    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }


    /**
     * The check icon and the mask share the same selected state, so their drawable selectors
     * switch together.
     */
    private void updateCheckState(PhotoViewHolder holder, boolean checkSelect) {
        holder.imgChecked.setSelected(checkSelect);
        holder.imgMask.setSelected(checkSelect);

    }


    /**
     * Returns true as soon as any selected item is not a video.
     */
    public boolean isPhotoSelected() {
        if (mCheckList != null) {
            for (Photo selectedMedia : mCheckList) {
                if (!selectedMedia.isVideo()) {
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean isShowCamera() {

        return mContext.isShowCamera();
    }


    /**
     * Formats milliseconds as mm:ss with minutes padded to two digits. For example, 125400 gives
     * minute 2, remainder 5400, and seconds round(5.4) = 5, so the result is "02:05". Minutes of
     * 100 or more print in full.
     */
    public static String timeParse(long duration) {
        String time = "";

        long minute = duration / 60000;
        long seconds = duration % 60000;
        long second = Math.round((float) seconds / 1000);
        if (minute < 10) {
            time += "0";
        }
        time += minute + ":";
        if (second < 10) {
            time += "0";
        }
        time += second;
        return time;
    }


    /**
     * 按添加时间倒序排序
     *
     * @param list
     */
    public static void sortPhotoAndVideo(List<Photo> list) {
        // Collections.sort is stable, so items with equal addedDate keep their previous relative
        // order.
        Collections.sort(list, new Comparator<Photo>() {

            @Override
            public int compare(Photo lhs, Photo rhs) {
                return (lhs.addedDate == rhs.addedDate ? 0
                        : (lhs.addedDate < rhs.addedDate ? 1 : -1));
            }
        });
    }

}

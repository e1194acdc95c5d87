/*
 * Prepares chat images on AsyncTask's background thread. Each type-0 Photo is measured, and one
 * wider than the screen is decoded down to about screen size and saved as a temporary JPEG. The
 * result goes out as a new ShareIMPicture through publishProgress, so onProgressUpdate hands it to
 * the MediaCompressListener on the main thread. The Context is held weakly; once it is gone,
 * photos are skipped without a callback.
 */
package com.quarinex.kidim.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.quarinex.album.model.Photo;
import com.quarinex.kidim.ui.chat.ShareIMPicture;
import com.quarinex.kidim.ui.chat.ShareIMVideo;

import java.lang.ref.WeakReference;

public class MediaCompressTask extends AsyncTask<Photo, Photo, Void> {
	
	/**
	 * Weak so that a running task does not keep the Context alive.
	 */
	private WeakReference<Context> reference;
	
	private MediaCompressListener mediaCompressListener;

    public static final String TEMP_PIC = "temp_pic";
	
	public MediaCompressTask(Context context, MediaCompressListener mediaCompressListener) {
	    this.reference = new WeakReference<Context>(context);
		this.mediaCompressListener = mediaCompressListener;
	}
	
	private Context getContext() {
		return reference.get();
	}
	
	@Override
	protected Void doInBackground(Photo... params) {
		for (Photo imMedia : params) {
			// A photo needs a media Uri or an image path; types other than 0 are passed over
			// without any callback.
			if (imMedia != null && (imMedia.mediaUri != null || imMedia.imagePath != null)) {
				// 只压缩图片（type 0）
				if (imMedia.type == 0) {
					doImageCompress(imMedia);
				}
			}
		}
		return null;
	}
	
	@Override
	protected void onProgressUpdate(Photo... values) {
		super.onProgressUpdate(values);
		// Only the first value is used, matching the single picture each doImageCompress call
		// publishes.
		Photo imMedia = values[0];
		// The Photo's type picks both the cast and the listener method: a type-0 value must be a
		// ShareIMPicture, and any other type a ShareIMVideo.
		if (imMedia.type == 0) {
    		ShareIMPicture imPicture = (ShareIMPicture) imMedia;
    		mediaCompressListener.onImageCompressListener(imPicture);
    	}else {
    	    ShareIMVideo imVideo = (ShareIMVideo) imMedia;
    	    mediaCompressListener.onVideoCompressListener(imVideo);
    	}
	}
	
	private void doImageCompress(Photo imPicture) {
		Context context = getContext();
		if (context != null) {
		    Uri uri = imPicture.getMediaUri();
		    // The path is resolved from mediaUri; bounds[0] is used as the width and bounds[1] as
		    // the height.
		    String currentImagePath = UriFileUtils.getPath(context, uri);
			int[] bounds = BitmapUtil.decodedBitmapSize(currentImagePath);
			int width = 0;
			int height = 0;
			int screenWidth = getScreenWidth(context);
			// 大图压缩
			if (bounds[0] > screenWidth) {
			    // Only the width is compared: with a 1080-pixel screen, a 4000-pixel-wide image is
			    // decoded with sampling to fit the screen and saved as a temp file, while an
			    // 800-pixel-wide one keeps its original path and size.
			    Bitmap smallBmp = decodeBitmapMaxAsScreenSize(screenWidth,
			            getScreenHeight(context),
			            currentImagePath);
				if (smallBmp != null) {
					width = smallBmp.getWidth();
					height = smallBmp.getHeight();
					String tempPath = saveShareTempBitmap(context, smallBmp, true);
					if (!TextUtils.isEmpty(tempPath)) {
						currentImagePath = tempPath;
					}
				}
			}
			
			// Falls back to the measured bounds when no smaller bitmap was made or it failed to
			// decode.
			if (width == 0 || height == 0) {
				width = bounds[0];
				height = bounds[1];
			}
			// The published copy carries uploadPath pointing at the temp file or at the original
			// path.
			ShareIMPicture newPictur = new ShareIMPicture(imPicture);
			newPictur.uploadPath = currentImagePath;
			newPictur.width = width;
			newPictur.height = height;
			publishProgress(newPictur);
		}
	}
	
	public static DisplayMetrics getDisplayMetrics(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		return dm;
	}
	
	public static int getScreenHeight(Context context) {
		return MediaCompressTask.getDisplayMetrics(context).heightPixels;
	}
	
	public static int getScreenWidth(Context context) {
		return MediaCompressTask.getDisplayMetrics(context).widthPixels;
	}
	
	public static Bitmap decodeBitmapMaxAsScreenSize(int screenWidth,
                                                     int screenHeight,
                                                     String filePath) {
		Bitmap oldBmp = BitmapDecoder.decodeSampledBitmapFromFile(filePath, screenWidth, screenHeight);
		return oldBmp;
	}
	
	/**
	 * The file is named pic_<millis><random>.jpg inside the temp_pic save folder; with isRecycled
	 * the bitmap is recycled after saving, so the caller must not draw it again.
	 */
	public static String saveShareTempBitmap(Context context, Bitmap bitmap, boolean isRecycled) {
		if (bitmap == null) {
			return null;
		}
		
		String bitmapName = FileUtils.getUniquePicName(".jpg", "pic");
        String filePath = FileUtils.buildFilePath(context, TEMP_PIC, bitmapName);
		BitmapUtil.saveBitmapToSD(filePath, bitmap);
		if (isRecycled) {
			bitmap.recycle();
		}
		return filePath;
	}
	
	/**
	 * Both callbacks are invoked from onProgressUpdate, so they run on the main thread.
	 */
	public interface MediaCompressListener {
		public void onImageCompressListener(ShareIMPicture imPicture);
		public void onVideoCompressListener(ShareIMVideo imVideo);
	}
}

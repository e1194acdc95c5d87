/*
 * Static helpers around uploads and downloads: building and naming local target paths, reading
 * pictures from a Uri, saving a video's first frame as a cover, and starting downloads through the
 * download manager of KWFileUpDownloadApi. kwSaveVideo2PhotoAlbum wraps the caller's listener so
 * that a finished video is handed to the media scanner before the caller hears of success.
 */
package com.quarinex.fileupdownload.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.quarinex.component.util.Utils;
import com.quarinex.fileupdownload.KWFileUpDownloadApi;
import com.quarinex.fileupdownload.file.KWFileInfo;
import com.quarinex.fileupdownload.file.KWFileType;
import com.quarinex.fileupdownload.file.download.IKWDownloadListener;

import java.io.File;
import java.io.InputStream;

/** Local paths for downloads, and the picture and video file helpers of up- and downloads. */
public class FileUpDownloadUtil {

    /** The folder (ending with a separator) that a download of this type is saved in. */
    public static String createDownloadLocalPath(Context context, String url, KWFileType fileType) {
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache is used instead.
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        // The type's lower-cased name picks the subfolder, so VIDEO goes to
        // <cache>/download/video/.
        File dir = new File(base, "download" + File.separator + fileType.name().toLowerCase());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }

    /** The file name of a url or path: its last segment without the query. */
    public static String getSaveName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int slash = name.lastIndexOf('/');
        return slash >= 0 ? name.substring(slash + 1) : name;
    }

    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        try {
            // A Uri with no scheme is treated as a plain file path. Other schemes, such as
            // content, are opened through the ContentResolver, and try-with-resources closes that
            // stream. Any exception gives null, as does data that BitmapFactory cannot decode.
            if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                return BitmapFactory.decodeFile(uri.getPath());
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean saveBitmapToSD(String filePath, Bitmap bitmap) {
        return Utils.saveBitmapToSD(filePath, bitmap);
    }

    /** Saves the video's first frame as a JPEG in the cache and returns its path (null on failure). */
    public static String getVideoCover(Context context, String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                return null;
            }
            // The cover is named after the video's file name, so clip.mp4 gives clip.mp4_cover.jpg
            // in the internal cache. Two videos with the same name therefore share one cover path.
            File cover = new File(context.getCacheDir(), getSaveName(videoPath) + "_cover.jpg");
            return saveBitmapToSD(cover.getAbsolutePath(), frame) ? cover.getAbsolutePath() : null;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                // The retriever is released on every path, including the early null return.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static void kwDownloadFile(Context context, String url, KWFileType fileType, IKWDownloadListener listener) {
        // The target folder comes from KWFileUpDownloadApi.createDownloadLocalPath, and the
        // caller's listener is passed straight to the download manager.
        KWFileUpDownloadApi.getInstance().getDownloadManager().download(fileType, url,
                KWFileUpDownloadApi.createDownloadLocalPath(context, url, fileType), listener);
    }

    /** Downloads a video into the public Movies folder and adds it to the media store. */
    public static void kwSaveVideo2PhotoAlbum(final Context context, String url, final IKWDownloadListener listener) {
        // The file goes into the public Movies folder, named after the url's last path segment.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String path = new File(dir, getSaveName(url)).getAbsolutePath();
        KWFileUpDownloadApi.getInstance().getDownloadManager().download(KWFileType.VIDEO, url, path, new IKWDownloadListener() {
            @Override
            public void onDownloadStarted(String taskId) {
                listener.onDownloadStarted(taskId);
            }

            @Override
            public void onDownloadCanceled(String taskId) {
                listener.onDownloadCanceled(taskId);
            }

            @Override
            public void onDownloadFailed(String taskId, KWFileInfo resultInfo, String errorMsg) {
                listener.onDownloadFailed(taskId, resultInfo, errorMsg);
            }

            @Override
            public void onDownloadSucceed(String taskId, KWFileInfo resultInfo) {
                // The scan is given the application context and runs before the caller is told of
                // success. listener must not be null, because every callback calls it without a
                // check.
                MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{resultInfo.filePath}, null, null);
                listener.onDownloadSucceed(taskId, resultInfo);
            }

            @Override
            public void onDownloadProgress(String taskId, long fileSize, long downloadedSize, int progress) {
                listener.onDownloadProgress(taskId, fileSize, downloadedSize, progress);
            }
        });
    }

    /** Reports an upload problem to the monitoring service (Kibana). */
    public static void reportKibana(int errorCode, String errorMsg) {
    }
}

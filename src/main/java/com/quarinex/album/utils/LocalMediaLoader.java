/*
 * Queries the device MediaStore for JPEG/PNG images and videos and hands the results to a
 * LocalMediaLoadListener. loadMediaDir builds folder summaries: it runs a grouped CursorLoader
 * through the activity's LoaderManager and reports one PhotoFolder per bucket plus a total count.
 * Item lists come from two AsyncTasks on the thread pool: PhotoLoader reads one bucket or every
 * item of one kind, and PhotoAndVideoLoader reads both kinds through one merged cursor. Both
 * stream results in batches through onPhotoAndVideoPublish, and only the merged load ends with
 * onPhotoAndVideoComplete. onDestroy tears down the two loaders that loadMediaDir may have
 * started.
 */
package com.quarinex.album.utils;

import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.quarinex.album.model.Photo;
import com.quarinex.album.model.PhotoFolder;

import java.io.File;
import java.util.ArrayList;

public class LocalMediaLoader {

    /**
     * Used as the LoaderManager id in loadMediaDir and, as text, as PhotoLoader's second
     * parameter, where only "1" selects videos, so these values must stay 0 and 1 in step with
     * that check.
     */
    public final static int LOADER_TYPE_IMAGE = 0;
    public final static int LOADER_TYPE_VIDEO = 1;
    /**
     * Folder ids that make PhotoLoader drop the bucket filter and return every matching item of
     * that kind.
     */
    public static final String ALL_PHOTO_FOLDER_ID = "all_folder";
    public static final String ALL_VIDEO_FOLDER_ID = "all_video_folder";
    /**
     * The constant "0 as duration" gives image rows a duration column with the same name and
     * position as the video projection. A MergeCursor over both can then be read by column name,
     * and images always pass the duration limit.
     */
    private static final String[] IMAGE_PROJECTION = {MediaStore.Images.Media._ID, // 0
            MediaStore.Images.Media.DATA,// 1
            MediaStore.Images.ImageColumns.DISPLAY_NAME,// 2
            MediaStore.Images.ImageColumns.DATE_ADDED,// 3
            "0 as duration",// 4
            MediaStore.Images.ImageColumns.MIME_TYPE,// 5
            MediaStore.Images.ImageColumns.LATITUDE,// 6
            MediaStore.Images.ImageColumns.LONGITUDE// 7
    };
    private static final String[] VIDEO_PROJECTION = {
            MediaStore.Video.VideoColumns._ID, // 0
            MediaStore.Video.VideoColumns.DATA, // 1
            MediaStore.Video.VideoColumns.DISPLAY_NAME,//2
            MediaStore.Video.VideoColumns.DATE_ADDED,//3
            MediaStore.Video.VideoColumns.DURATION,//4
            MediaStore.Video.VideoColumns.MIME_TYPE,//5
            MediaStore.Video.VideoColumns.LATITUDE,//6
            MediaStore.Video.VideoColumns.LONGITUDE//7
    };
    /**
     * MediaStore durations are in milliseconds, so 60 * 1000 * 1000 = 60,000,000 ms, about 16.7
     * hours. Longer videos are excluded by the query and again when items are built.
     */
    private final static int MAX_VIDEO_DURATION = 60 * 1000 * 1000;
    /**
     * Only JPEG and PNG images are listed; other image MIME types are filtered out by the provider
     * query.
     */
    public static final String PHOTO_SELECTION = MediaStore.Images.Media.MIME_TYPE + " in ('image/jpeg','image/png')";
    public static final String VIDEO_SELECTION = MediaStore.Video.Media.MIME_TYPE + " like 'video/%' and "
            + MediaStore.Video.Media.DURATION + " <= " + MAX_VIDEO_DURATION;
    /**
     * Column 0 counts the rows in each group under the alias "length", which onLoadFinished reads
     * by that name. Index 1, the bucket id, is the column the grouped query groups by, so
     * reordering this array changes the grouping.
     */
    final String[] PHOTO_DIR_PROJECTION = new String[]{
            "count(1) length",
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.MIME_TYPE};
    /**
     * Same layout as the photo version; index 1 is again the grouping column and "length" the
     * per-folder count.
     */
    final String[] VIDEO_DIR_PROJECTION = new String[]{
            "count(1) length",
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.MIME_TYPE};
    /**
     * Supplies both the LoaderManager and the ContentResolver used by every query here, and is
     * held for this object's lifetime.
     */
    private FragmentActivity activity;
    private LocalMediaLoadListener imageLoadListener;

    public LocalMediaLoader(FragmentActivity activity, LocalMediaLoadListener imageLoadListener) {
        this.activity = activity;
        this.imageLoadListener = imageLoadListener;
    }

    /**
     * Starts the loader whose id equals loaderType, or reattaches to it if it already exists.
     * Results arrive in onLoadFinished, and arrive again when the observed media changes.
     */
    public void loadMediaDir(final int loaderType) {
        activity.getSupportLoaderManager().initLoader(loaderType, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int loaderID, Bundle arg1) {
                CursorLoader cursorLoader = null;
                switch (loaderID) {
                    case LOADER_TYPE_IMAGE:
                        // The trailing ") GROUP BY (" works because the provider wraps the
                        // selection in parentheses, giving (mime_type in (...)) GROUP BY
                        // (bucket_id). Each resulting row is then one folder, with its row count
                        // in "length".
                        String IMAGE_PHOTO_SELECTION = PHOTO_SELECTION + ") GROUP BY (" + PHOTO_DIR_PROJECTION[1];
                        // Photos order by date
                        cursorLoader = new CursorLoader(activity,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                PHOTO_DIR_PROJECTION,
                                IMAGE_PHOTO_SELECTION,
                                null,
                                MediaStore.Images.Media.DATE_ADDED + " DESC");
                        // Coalesces change notifications so the folder list reloads at most once
                        // per second.
                        cursorLoader.setUpdateThrottle(1000);
                        break;
                    case LOADER_TYPE_VIDEO:
                        String video_photo_selection = VIDEO_SELECTION + ") GROUP BY (" + VIDEO_DIR_PROJECTION[1];
                        cursorLoader = new CursorLoader(activity,
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                VIDEO_DIR_PROJECTION,
                                video_photo_selection,
                                null,
                                MediaStore.Video.Media.DATE_ADDED + " DESC");
                        cursorLoader.setUpdateThrottle(1000);
                        break;
                }
                // Any id other than the two cases leaves cursorLoader null.
                return cursorLoader;
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor returnCursor) {
                // Branches on the loader's own id rather than the captured loaderType, mirroring
                // onCreateLoader.
                if (loader.getId() == LOADER_TYPE_IMAGE) {
                    ArrayList<PhotoFolder> imageFolders = new ArrayList<>();
                    int count = 0;
                    if (returnCursor != null && returnCursor.getCount() > 0) {
                        // Rewinds before iterating, because a reattached loader can deliver a
                        // cursor that has already been read.
                        returnCursor.moveToPosition(-1);
                        while (returnCursor.moveToNext()) {
                            int dirID = returnCursor.getInt(returnCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                            String id = returnCursor.getString(returnCursor.getColumnIndex(MediaStore.Images.Media._ID));
                            String path = returnCursor.getString(returnCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            PhotoFolder photoFolder = new PhotoFolder();
                            photoFolder.id = String.valueOf(dirID);
                            photoFolder.name = returnCursor.getString(returnCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                            photoFolder.imageId = id;
                            photoFolder.imagePath = path;
                            photoFolder.count = returnCursor.getInt(returnCursor.getColumnIndex("length"));
                            // 0 marks an image folder; the video branch below uses 1.
                            photoFolder.type = 0;
                            imageFolders.add(photoFolder);
                            // Sums the per-folder counts into one total, so folders of 12 and 30
                            // images report 42.
                            count += photoFolder.count;
                        }
                    }
                    // Called even for a null or empty cursor, in which case the list is empty and
                    // the total is 0.
                    imageLoadListener.onPhotoDirLoadComplete(imageFolders, count);
                } else if (loader.getId() == LOADER_TYPE_VIDEO) {
                    ArrayList<PhotoFolder> videoFolders = new ArrayList<>();
                    int count = 0;
                    if (returnCursor != null && returnCursor.getCount() > 0) {
                        returnCursor.moveToPosition(-1);
                        while (returnCursor.moveToNext()) {
                            int dirID = returnCursor.getInt(returnCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                            String id = returnCursor.getString(returnCursor.getColumnIndex(MediaStore.Video.Media._ID));
                            String path = returnCursor.getString(returnCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                            PhotoFolder photoFolder = new PhotoFolder();
                            photoFolder.id = String.valueOf(dirID);
                            photoFolder.name = returnCursor.getString(returnCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                            photoFolder.imageId = id;
                            photoFolder.imagePath = path;
                            photoFolder.count = returnCursor.getInt(returnCursor.getColumnIndex("length"));
                            photoFolder.type = 1;
                            videoFolders.add(photoFolder);
                            count += photoFolder.count;
                        }
                    }
                    // Same contract as the image branch: an empty list and 0 when nothing matched.
                    imageLoadListener.onVideoDirLoadComplete(videoFolders, count);
                }
            }

            // No cursor is kept past onLoadFinished, so there is nothing to release here.
            @Override
            public void onLoaderReset(Loader<Cursor> arg0) {

            }
        });
    }

    /**
     * loadType travels as a string because every task parameter is a String; the returned task
     * lets the caller cancel it.
     */
    public AsyncTask loadPhoto(String dirId, int loadType) {
        return new PhotoLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dirId,
                loadType + "");
    }

    public AsyncTask loadPhotoAndVideo() {
        // Runs on the shared thread pool, so it may overlap with a running PhotoLoader.
        return new PhotoAndVideoLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs both queries synchronously, so it must be called off the main thread, as
     * PhotoAndVideoLoader does. The merged cursor yields all images newest first and then all
     * videos newest first, not one interleaved date order. It returns null when both results are
     * missing or empty, or when a query throws.
     */
    private Cursor getPhotoAndVideoCursor() {
        Cursor cursor;
        try {
            Cursor imageCursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_PROJECTION,
                    PHOTO_SELECTION,
                    null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            Cursor videoCursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    VIDEO_PROJECTION,
                    VIDEO_SELECTION,
                    null,
                    MediaStore.Video.Media.DATE_ADDED + " DESC");
            if ((imageCursor == null || imageCursor.getCount() == 0) && (videoCursor == null || videoCursor.getCount() == 0)) {
                cursor = null;
            } else {
                cursor = new MergeCursor(new Cursor[]{imageCursor, videoCursor});
            }
        } catch (Exception e) {
            cursor = null;
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Destroys both folder loaders and swallows any error thrown while doing so.
     */
    public void onDestroy() {
        try {
            activity.getSupportLoaderManager().destroyLoader(LOADER_TYPE_IMAGE);
            activity.getSupportLoaderManager().destroyLoader(LOADER_TYPE_VIDEO);
        } catch (Throwable e) {
        }
    }

    /**
     * Background loader for one folder or for all items of one kind; its params are the folder id
     * and the loader type as text.
     */
    class PhotoLoader extends AsyncTask<String, ArrayList<Photo>, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            String id = params[0];
            String loaderType = params[1];
            ArrayList<Photo> cache = new ArrayList<>();
            boolean isVideo = "1".equals(loaderType);
            Cursor cursor = null;
            Uri contentUri = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = isVideo ? VIDEO_PROJECTION : IMAGE_PROJECTION;
            String selection = null;
            String[] selectionArgs = null;
            String sortOrder = isVideo ? MediaStore.Video.Media.DATE_ADDED + " DESC" : MediaStore.Images.Media.DATE_ADDED + " DESC";
            //全部图片
            if (isVideo) {
                if (ALL_VIDEO_FOLDER_ID.equals(id)) {
                    selection = VIDEO_SELECTION;
                } else {
                    // The bucket id is bound as an argument rather than concatenated, and the
                    // kind's own filter still applies within the folder.
                    selection = MediaStore.Video.Media.BUCKET_ID + "=? and " + VIDEO_SELECTION;
                    selectionArgs = new String[]{id};
                }
            } else {
                if (ALL_PHOTO_FOLDER_ID.equals(id)) {
                    selection = PHOTO_SELECTION;
                } else {
                    selection = MediaStore.Images.Media.BUCKET_ID + "=? and " + PHOTO_SELECTION;
                    selectionArgs = new String[]{id};
                }
            }
            try {
                cursor = activity.getContentResolver().query(contentUri, projection, selection, selectionArgs, sortOrder);

                if (cursor != null && cursor.getCount() != 0) {
                    while (cursor.moveToNext()) {
                        // Columns are looked up through the chosen projection, so for either kind
                        // index 0 is the id, 1 the path, 3 the date, 4 the duration and 6/7 the
                        // coordinates.
                        int photoId = cursor.getInt(cursor.getColumnIndex(projection[0]));
                        String path = cursor.getString(cursor.getColumnIndex(projection[1]));
                        if (path != null) {
                            File file = new File(path);
                            // Rows whose file is no longer on disk are skipped.
                            if (file.exists()) {
                                Photo temp = new Photo(String.valueOf(photoId), path, null, isVideo ? Photo.VIDEO : Photo.PHOTO);
                                temp.addedDate = cursor.getLong(cursor.getColumnIndex(projection[3]));
                                if (isVideo) {
                                    temp.duration = cursor.getInt(cursor.getColumnIndex(projection[4]));
                                }
                                if (temp.duration <= MAX_VIDEO_DURATION) {
                                    cache.add(temp);
                                }
                                // Set after the add, which still reaches the listed item because
                                // the list holds this same object.
                                temp.latitude = cursor.getDouble(cursor.getColumnIndex(projection[6]));
                                temp.longitude = cursor.getDouble(cursor.getColumnIndex(projection[7]));
                            }
                        }
                        // Batches of 400: after the 400th kept item the full list is published and
                        // a new one is started, so a published list is not touched again. Because
                        // 0 % 400 == 0, a skipped row while the batch is empty also publishes an
                        // empty list.
                        if (cache.size() % 400 == 0) {
                            publishProgress(cache);
                            cache = new ArrayList<>();
                        }
                    }
                }
                // Publishes the remainder, which may be empty; on an exception, whatever was
                // gathered so far is published instead.
                publishProgress(cache);
            } catch (Exception e) {
                publishProgress(cache);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(ArrayList<Photo>... values) {
            // Runs on the main thread, and each publish carries exactly one list in values[0].
            imageLoadListener.onPhotoAndVideoPublish(values[0]);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

    }

    /**
     * Lists every qualifying image and video together and signals completion from onPostExecute.
     */
    class PhotoAndVideoLoader extends AsyncTask<Void, ArrayList<Photo>, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<Photo> cache = new ArrayList<>();
            Cursor cursor = null;
            try {
                cursor = getPhotoAndVideoCursor();
                // When getPhotoAndVideoCursor returns null, moveToNext throws and the catch below
                // ends the loop. An empty list is then still published and completion is still
                // reported.
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    if (path != null) {
                        File file = new File(path);
                        if (file.exists()) {
                            String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                            // The kind comes from the row's MIME type, because merged rows carry
                            // no other marker. Both projections share column names, so the Images
                            // constants also read video rows.
                            Photo temp = new Photo(String.valueOf(id), path, null, mimeType.startsWith("video/") ? Photo.VIDEO : Photo.PHOTO);
                            temp.addedDate = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                            // Image rows read the constant 0 from their duration column, so only
                            // videos can fail the check below.
                            temp.duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                            if (temp.duration <= MAX_VIDEO_DURATION) {
                                cache.add(temp);
                            }
                            temp.latitude = cursor.getDouble(cursor.getColumnIndex(MediaStore.Images.Media.LATITUDE));
                            temp.longitude = cursor.getDouble(cursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE));
                        }
                    }
                    // Same batching as PhotoLoader: lists of 400, plus empty publishes whenever a
                    // row is skipped while the batch is empty.
                    if (cache.size() % 400 == 0) {
                        publishProgress(cache);
                        cache = new ArrayList<>();
                    }
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Sent after the cursor is closed and whether or not an error occurred, so the tail
            // batch reaches the listener before onPostExecute.
            publishProgress(cache);
            return null;
        }

        @Override
        protected void onProgressUpdate(ArrayList<Photo>... values) {
            imageLoadListener.onPhotoAndVideoPublish(values[0]);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Fires only after every publish from doInBackground has been delivered, which
            // AsyncTask guarantees on the main thread.
            imageLoadListener.onPhotoAndVideoComplete();
            super.onPostExecute(aVoid);
        }

    }

    /**
     * Receives the results of this loader. The folder callbacks fire on each loader delivery, the
     * publish callback fires once per batch, and the complete callback fires once per merged load.
     */
    public interface LocalMediaLoadListener {
        void onPhotoDirLoadComplete(ArrayList<PhotoFolder> imageFolders, int allPhotoCount);

        void onPhotoAndVideoComplete();

        void onVideoDirLoadComplete(ArrayList<PhotoFolder> videoFolders, int allVideoCount);

        void onPhotoAndVideoPublish(ArrayList<Photo> imageModels);
    }
}

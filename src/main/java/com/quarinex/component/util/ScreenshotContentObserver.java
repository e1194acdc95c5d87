/*
 * Watches the external MediaStore image and video tables and reports a newly added screenshot or
 * screen recording to one registered listener. A lazily created singleton holds the application
 * context and two content observers, one per table. startObserve stores the listener and registers
 * both observers; stopObserve unregisters them and clears the listener. On each change
 * notification the matching table is queried newest-modified first, and the first of the top five
 * rows that passes the checks is reported to the image or the video callback. The last reported
 * path is kept between notifications so the same file is not reported twice in a row.
 */
package com.quarinex.component.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

public class ScreenshotContentObserver {
    public static final int KEY_TYPE_IMAGE = 0;
    public static final int KEY_TYPE_VIDEO = 1;
    private ContentObserver mImageContentObserver;
    private ContentObserver mVideoContentObserver;
    private static ScreenshotContentObserver instance;
    private String mLastFilePath;
    private Context mContext;
    private ScreenshotObserver mScreenshotObserver;

    /**
     * Synchronized so that racing first calls create a single instance; the application context is
     * stored so the long-lived singleton does not hold an Activity.
     */
    private synchronized static void syncInit(Context context) {
        if (instance == null) {
            instance = new ScreenshotContentObserver(context.getApplicationContext());
        }
    }

    /**
     * Only enters syncInit, which checks again under the lock, while no instance exists;
     * afterwards the context argument is ignored and the same instance is returned.
     */
    public static ScreenshotContentObserver getInstance(Context context) {
        if (instance == null) {
            syncInit(context);
        }
        return instance;
    }

    private ScreenshotContentObserver(Context context) {
        this.mContext = context;
        // With a null Handler, onChange is invoked directly on the notifying thread rather than
        // posted to a Looper, so the listener callbacks run off the main thread.
        mImageContentObserver = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                ScreenshotContentObserver.this.onChange(KEY_TYPE_IMAGE);
            }
        };
        mVideoContentObserver = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                ScreenshotContentObserver.this.onChange(KEY_TYPE_VIDEO);
            }
        };
    }

    /**
     * Replaces any earlier listener, so only one receives reports at a time.
     */
    public void startObserve(ScreenshotObserver screenshotObserver) {
        this.mScreenshotObserver = screenshotObserver;
        register();
    }

    /**
     * A notification already inside onChange has copied or will copy the listener into a local, so
     * it either reports to the old listener or sees null and skips.
     */
    public void stopObserve() {
        unregister();
        mScreenshotObserver = null;
    }

    private void register() {
        if (mContext != null && mContext.getContentResolver() != null) {
            // notifyForDescendants is false, so only notifications on these exact table URIs
            // trigger onChange, not ones on individual row URIs beneath them.
            mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mImageContentObserver);
            mContext.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, false, mVideoContentObserver);
        }
    }

    private void unregister() {
        if (mContext != null && mContext.getContentResolver() != null) {
            if (mImageContentObserver != null) {
                mContext.getContentResolver().unregisterContentObserver(mImageContentObserver);
            }
            if (mVideoContentObserver != null) {
                mContext.getContentResolver().unregisterContentObserver(mVideoContentObserver);
            }
        }
    }

    /**
     * Image column constants are used for the video table too; DATE_ADDED and DATA are shared
     * media column names.
     */
    private static final String[] READ_PROJECTION = {
            MediaStore.Images.ImageColumns.DATE_ADDED,
            MediaStore.Images.ImageColumns.DATA,
    };

    private void onChange(int type) {
        Cursor cursor = null;
        try {
            Uri uri = type == KEY_TYPE_IMAGE ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            // Sorting by DATE_MODIFIED descending puts the newest files first, so the five-row
            // limit below looks at the latest entries.
            cursor = mContext.getContentResolver().query(uri, READ_PROJECTION, null, null, MediaStore.Images.ImageColumns.DATE_MODIFIED + " desc");
            if (cursor == null) {
                return;
            }
            // only the five most recently modified entries are checked
            int count = 0;
            // count++ < 5 is tested after moveToNext, so rows one to five are inspected; on the
            // sixth row count is 5 and the loop stops.
            while (cursor.moveToNext() && count++ < 5) {
                String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
                // The path comparison stops a second notification for the same file from reporting
                // it again; the file must also be added within five seconds of now and have a
                // screenshot-like path.
                if (!TextUtils.equals(mLastFilePath, data) && matchAddTime(date) && matchPath(data)) {
                    mLastFilePath = data;
                    if (type == KEY_TYPE_IMAGE) {
                        doImageReport(data);
                    } else if (type == KEY_TYPE_VIDEO) {
                        doVideoReport(data);
                    }
                    // Returning after the first match means at most one file is reported per
                    // notification.
                    return;
                }
            }
        } catch (Exception e) {
            // Any failure, such as a query the app lacks permission for or a missing column, is
            // only logged and produces no callback.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * DATE_ADDED is in seconds, hence the ×1000; a file added 3 s ago gives a difference of 3000,
     * inside the open window (-5000, 5000), while 5 s ago fails. The negative bound accepts
     * timestamps slightly ahead of the clock.
     */
    private boolean matchAddTime(long dateAdded) {
        long startTime = dateAdded * 1000;
        long currTime = System.currentTimeMillis();
        return currTime - startTime < 5000 && currTime - startTime > -5000;
    }

    private boolean matchSize(String data) {
        int screenWidth = DeviceUtils.getScreenWidth();
        int screenHeight = DeviceUtils.getScreenHeight();
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(data, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        return screenWidth >= imageWidth && screenHeight >= imageHeight;
    }

    /**
     * Lower-casing lets "Screenshot" and "ScreenRecorder" match; either word anywhere in the path,
     * folder or file name, is enough.
     */
    private boolean matchPath(String data) {
        String path = data.toLowerCase();
        return path.contains("screenshot") || path.contains("screenrecorder");
    }

    /**
     * The listener is read once into a local so a concurrent stopObserve cannot null it between
     * the check and the call.
     */
    private void doImageReport(String data) {
        ScreenshotObserver screenshotObserver = mScreenshotObserver;
        if (screenshotObserver != null) {
            screenshotObserver.onScreenshotObserver(data);
        }
    }

    private void doVideoReport(String data) {
        ScreenshotObserver screenshotObserver = mScreenshotObserver;
        if (screenshotObserver != null) {
            screenshotObserver.onScreenshotVideoObserver(data);
        }
    }

    /**
     * Receives the DATA column path; image rows go to the first method and video rows to the
     * second.
     */
    public interface ScreenshotObserver {
        void onScreenshotObserver(String data);

        void onScreenshotVideoObserver(String data);
    }
}

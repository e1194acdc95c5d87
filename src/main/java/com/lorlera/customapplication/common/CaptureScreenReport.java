/*
 * Reports each detected screenshot as a tracking click event that names the screen the user was
 * on. init registers activity lifecycle callbacks that keep a list of live activities, newest
 * created first. The callbacks start a shared MediaStore image observer when an activity resumes
 * and stop it when it pauses. When the image collection changes and the count has grown, the
 * observer scans the newest rows for a file added within 1.5 seconds whose path contains
 * "screenshot", and passes its path back to the callbacks. The callbacks build a JSON payload from
 * the first activity in the list and send it through the track client.
 */
package com.lorlera.customapplication.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import com.quarinex.component.function.statistic.IKWTrackClient;
import com.quarinex.component.function.statistic.TrackModule;
import com.quarinex.component.h5.KidH5Activity;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.DeviceUtils;
import com.quarinex.router.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 截屏上报
 */

public class CaptureScreenReport {


    /**
     * Created eagerly when the class loads; init must be called with the Application before
     * anything is reported.
     */
    private static CaptureScreenReport instance = new CaptureScreenReport();

    public static CaptureScreenReport getInstance() {
        return instance;
    }


    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(new CaptureActivityLifecycle());
    }


    private class CaptureActivityLifecycle implements Application.ActivityLifecycleCallbacks, ScreenshotContentObserver.ScreenshotObserver {

        /**
         * Index 0 holds the most recently created activity still alive, which is not necessarily
         * the resumed one.
         */
        private List<Activity> activities = new ArrayList<>();


        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(0, activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Every activity shares one observer instance; resuming replaces its callback and
            // registers it again.
            ScreenshotContentObserver.getInstance(activity).startObserve(this);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Pausing unregisters the observer and clears its callback, so image changes between
            // one pause and the next resume are not watched.
            ScreenshotContentObserver.getInstance(activity).stopObserve();
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onScreenshotObserver(String path) {
            if(activities.size() == 0){
                return;
            }
            Activity activity = activities.get(0);
            if(activity != null) {
                if(activity instanceof KidH5Activity) {
                    // A web page activity is identified by its current URL instead of its class
                    // name.
                    reportCapture(((KidH5Activity) activity).getCurrentUrl(), "");
                }else {
                    reportCapture(activity.getClass().getSimpleName(), "");
                }
            }
        }


        private void reportCapture(String screenId, String params) {
            IKWTrackClient trackClient = KWInternal.getInstance().getTrackClient();
            // Nothing is reported when no track client is available.
            if (trackClient != null) {
                JSONObject obj = new JSONObject();
                try {
                    // Empty or null values are left out of the payload; params is always empty
                    // from the calls here, so only screenid is sent.
                    if (!TextUtils.isEmpty(screenId)) {
                        obj.put("screenid", screenId);
                    }
                    if (!TextUtils.isEmpty(params)) {
                        obj.put("params", params);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The business, page and click identifiers are fixed; only the click parameter
                // changes from one report to the next.
                TrackModule module = new TrackModule.Builder()
                        .bussinessType("006")
                        .pageId("1210109")
                        .clickId("20017")
                        .clickParam(obj.toString())
                        .build();
                trackClient.reportMd(TrackModule.MaiDianType.CLICK, module);
            }
        }

    }


    private static class ScreenshotContentObserver extends ContentObserver {
        /**
         * Built lazily from the first Context passed to getInstance.
         */
        private static ScreenshotContentObserver instance;
        private Context mContext;
        /**
         * Image count from the previous query; 0 means no query has been made yet.
         */
        private int imageNum;
        private ScreenshotObserver mScreenshotObserver;

        /**
         * Checks for null a second time under the class lock, so two threads that both pass
         * getInstance's check still create only one instance.
         */
        private static synchronized void syncInit(Context context) {
            if (instance == null) {
                // Keeps the application context, so the shared observer does not hold the activity
                // that first asked for it.
                instance = new ScreenshotContentObserver(context.getApplicationContext());
            }
        }

        public static ScreenshotContentObserver getInstance(Context context) {
            if (instance == null) {
                syncInit(context);
            }
            return instance;
        }

        private ScreenshotContentObserver(Context context) {
            // With no Handler, onChange is called on the thread that delivers the notification
            // rather than being posted to a looper.
            super(null);
            this.mContext = context;
        }

        public void startObserve(ScreenshotObserver observer) {
            this.mScreenshotObserver = observer;
            register();
        }

        public void stopObserve() {
            unregister();
            mScreenshotObserver = null;
        }

        private void register() {
            if (mContext == null || (mContext.getContentResolver() == null)) {
                return;
            }
            // With notifyForDescendants set to false, only notifications for the external images
            // URI itself reach onChange.
            mContext.getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, this);
        }

        private void unregister() {
            if (mContext == null || (mContext.getContentResolver() == null)) {
                return;
            }
            mContext.getContentResolver().unregisterContentObserver(this);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            String columns[] = new String[]{
                    MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.DATA,
            };
            Cursor cursor = null;
            try {
                cursor = mContext.getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        columns, null, null, "date_modified desc");
                if (cursor == null) {
                    return;
                }
                // Only a grown image count leads to the scan: going from 120 to 121 rows
                // continues, while 121 to 121 or 121 to 120 records the new count and stops.
                int currentImageNum = cursor.getCount();
                // The first query only records the count and still goes on to scan the rows.
                if (imageNum == 0) {
                    imageNum = currentImageNum;

                } else if (imageNum >= currentImageNum) {
                    imageNum = currentImageNum;
                    return;
                }
                imageNum = currentImageNum;

                // moveToNext runs before the counter test, and the counter passes for values 0 to
                // 4, so at most five rows are read. The first matching row is reported and the
                // loop stops, which gives at most one report per change.
                int limitNum = 0;
                //只检查最新的5条记录
                while (cursor.moveToNext() && limitNum++ < 5) {
                    //路径
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    //添加时间
                    long addTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                    if (matchAddTime(addTime) && matchPath(path)) {
                        doReport(path);
                        break;
                    }
                }


            } catch (Exception e) {
                // Any failure, including a null path from the DATA column, abandons this change
                // without a report.
                e.printStackTrace();
            } finally {
                // The cursor is closed on every path, including the early returns inside the try.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        private boolean matchAddTime(long addTime) {
            // DATE_ADDED is in seconds, so it is scaled to milliseconds. A row added at 1,000,000
            // s and checked at 1,000,001,200 ms gives 1200 ms and matches; the window is strictly
            // between -1500 and 1500 ms.
            long time = System.currentTimeMillis() - addTime * 1000;
            return time < 1500 && time > -1500;
        }

        private boolean matchSize(String path) {
            int width = DeviceUtils.getScreenWidth();
            int height = DeviceUtils.getScreenHeight();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // 获取bitmap大小
            BitmapFactory.decodeFile(path, options);
            return width >= options.outWidth && height >= options.outHeight;
        }

        private boolean matchPath(String path) {
            // The path is lowercased first, so names such as "Screenshot_" and "SCREENSHOT" also
            // match.
            path = path.toLowerCase();
            return path.contains("screenshot");
        }

        private void doReport(String path) {
            // The callback is null between stopObserve and the next startObserve, and any
            // notification in that gap is dropped.
            if (mScreenshotObserver != null) {
                mScreenshotObserver.onScreenshotObserver(path);
            }
        }


        /**
         * Implemented by the lifecycle callbacks, which receive the path of the matched image.
         */
        public interface ScreenshotObserver {
            void onScreenshotObserver(String path);
        }
    }


}

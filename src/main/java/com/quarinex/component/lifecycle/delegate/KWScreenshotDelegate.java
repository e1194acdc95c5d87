/*
 * While its activity is resumed, registers with the shared ScreenshotContentObserver. For each
 * screenshot reported outside the splash activity named by the app proxy, it shows a
 * share-and-feedback panel over the content frame with the screenshot as a thumbnail. The panel is
 * inflated once in onCreate and added on demand. It is removed after five seconds, on a tap
 * outside it, or when share or feedback is chosen. Share loads the file into bytes for the share
 * component; feedback routes to kwcutscreen with the file path.
 */
package com.quarinex.component.lifecycle.delegate;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarinex.component.R;
import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.ScreenshotContentObserver;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class KWScreenshotDelegate implements IKWActivityDelegate, ScreenshotContentObserver.ScreenshotObserver {

    /**
     * Set to null in onDestroy; each later use checks it for null first.
     */
    private KidBaseActivity activity;
    /**
     * Inflated once and reused for every screenshot; getParent is checked before adding or
     * removing it.
     */
    private LinearLayout mLlView;
    private ViewGroup rootView;

    public KWScreenshotDelegate(KidBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without an activity no views are created, and showShareAndFeedback later returns at its
        // null check.
        if (activity != null) {
            rootView = activity.findViewById(android.R.id.content);
            // Inflated without a parent so it can be attached and detached repeatedly.
            mLlView = (LinearLayout) ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.share_feedback_layout, null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        // Observation is started here and stopped in onPause.
        if (activity != null) {
            ScreenshotContentObserver
                    .getInstance(activity)
                    .startObserve(this);
        }
    }

    @Override
    public void onPause() {
        if (activity != null) {
            ScreenshotContentObserver.getInstance(activity).stopObserve();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Dropping the references makes pending clicks, timers and screenshot callbacks find null
        // and skip their work.
        activity = null;
        mLlView = null;
        rootView = null;
    }

    @Override
    public void onScreenshotObserver(final String filePath) {
        // If the app proxy lookup throws, pageName stays null and the splash check below never
        // matches, so the panel still shows.
        String pageName = null;
        try {
            pageName = KWInternal.getInstance().getAppProxy().getSplashActivityName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        KidBaseActivity currentActivity = activity;
        //如果当前页面是启动页，不触发截屏事件
        if (currentActivity != null && currentActivity.getClass().getName().equals(pageName))
            return;
        // View work is posted to the main looper, whatever thread the observer calls back on.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showShareAndFeedback(filePath);
            }
        });

    }

    /**
     * Screen recordings trigger nothing.
     */
    @Override
    public void onScreenshotVideoObserver(String filePath) {

    }

    private void showShareAndFeedback(String filePath) {

        // Covers calls after onDestroy or when onCreate had no activity.
        if (activity == null || rootView == null || mLlView == null)
            return;

        // Adds the panel on the main thread; a panel still attached from an earlier screenshot is
        // reused, not added twice. Errors are ignored.
        Observable.just(rootView)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ViewGroup>() {
                    @Override
                    public void accept(ViewGroup viewGroup) throws Exception {
                        if (mLlView.getParent() == null)
                            viewGroup.addView(mLlView);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

        // interval with take(1) emits one tick five seconds after subscribing, then completes.
        // Binding to DESTROY disposes it if the activity is destroyed first. Example: a screenshot
        // at 0 s is removed at 5 s unless dismissed earlier.
        Observable.interval(5, TimeUnit.SECONDS)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The parent check makes removal a no-op when a tap already dismissed the
                        // panel.
                        if (mLlView != null && mLlView.getParent() == rootView)
                            rootView.removeView(mLlView);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

        // The thumbnail is loaded from the screenshot path as a file URI.
        ImageView imageView = mLlView.findViewById(R.id.iv_cut_screen_icon);
        final File image = new File(filePath);
        Uri uri = Uri.fromFile(image);
        // 设置图片URI
        imageView.setImageURI(uri);

        // A tap on the out_of_view area closes a visible, attached panel.
        mLlView.findViewById(R.id.out_of_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLlView != null && mLlView.getVisibility() == View.VISIBLE) {
                    if (mLlView.getParent() == rootView)
                        rootView.removeView(mLlView);
                }

            }
        });

        // Listeners are set again for each screenshot, so share and feedback use the latest file
        // path.
        clickEvent(filePath);
    }

    private void clickEvent(final String filePath) {

        if (mLlView == null)
            return;

        mLlView.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel closes before sharing starts. If reading the file fails, file2byte
                // returns null and setImageBytes receives that null.
                if (mLlView != null && mLlView.getParent() == rootView)
                    rootView.removeView(mLlView);

                if (activity != null) {
                    KWInternal.getInstance().getShare().setImageBytes(file2byte(filePath))
                            .share2WeChat()
                            .share2WeChatCircle()
                            .share2WeWork()
                            .share(activity.getSupportFragmentManager());
                }
            }
        });

        mLlView.findViewById(R.id.tv_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLlView != null && mLlView.getParent() == rootView)
                    rootView.removeView(mLlView);

                if (activity != null) {
                    // The route receives the screenshot path and the feedback page URL. It is
                    // opened with the application context, and failures are printed.
                    Bundle bundle = new Bundle();
                    bundle.putString("photo_path_url", filePath);
                    bundle.putString("key_web_url", "https://w.store.example/feedback/feed-back.html?cmd=share&sharetype=0");
                    try {
                        KWInternal.getInstance().getRouter().kwOpenRouter(activity.getApplicationContext(), "kwcutscreen", bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * 文件转二进制数据
     */
    private byte[] file2byte(String filePath) {

        // Reads the whole file into memory in 1024-byte chunks: a 2500-byte file takes reads of
        // 1024, 1024 and 452 bytes, then -1 ends the loop. A missing or unreadable file raises
        // IOException and the method returns null.
        ByteArrayOutputStream bos = null;
        FileInputStream fis = null;
        File file = new File(filePath);
        try {
            fis = new FileInputStream(file);
            bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int len = 0;
            while ((len = fis.read(b)) != -1) {
                bos.write(b, 0, len);
            }
            fis.close();
            bos.close();
            // toByteArray still works after close, because closing a ByteArrayOutputStream has no
            // effect.
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}

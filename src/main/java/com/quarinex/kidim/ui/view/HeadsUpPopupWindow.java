/*
 * A heads-up banner that drops in at the top of an activity's visible area to announce a message,
 * optionally with sound and vibration depending on saved reminder settings. The constructor
 * inflates the layout and caches its views; showHeadsUp then picks the title and content, attaches
 * a swipe-or-tap touch handler, fills the avatar and text, shows the popup and schedules its own
 * dismissal after 5000 ms. Sound and vibration are queued on the instance's two-thread pool so the
 * caller never waits on them.
 */
package com.quarinex.kidim.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.component.function.ai.KWNotifyUtil;
import com.quarinex.component.util.AppInfoUtils;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.util.KWApplicationInfo;
import com.quarinex.kidim.util.PreferencesUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HeadsUpPopupWindow extends PopupWindow {
    private TextView mTitleTv, mContentTv;
    private ImageView mImageView;
    private RelativeLayout windowRL;
    /**
     * Raw screen Y of the last ACTION_DOWN, kept between touch events so ACTION_UP can measure how
     * far the finger moved.
     */
    private float downY;
    /**
     * 多任务池
     */
    private ExecutorService exec = Executors.newFixedThreadPool(2);

    public HeadsUpPopupWindow(Activity mAcitivity) {
        //加载布局
        LayoutInflater inflater = (LayoutInflater) mAcitivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's size comes from the popup's own width and
        // height set below.
        View gestureLockView = inflater.inflate(R.layout.im_chat_notice, null);
        //设置加载的View
        this.setContentView(gestureLockView);
        //设置宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside-touchable but not focusable: the activity underneath keeps input focus, and
        // touches outside the banner go to the window behind it.
        this.setOutsideTouchable(true);
        this.setFocusable(false);
        initView(gestureLockView);
    }

    private void initView(View view) {
        mTitleTv = view
                .findViewById(R.id.tv1);
        mContentTv = view.findViewById(R.id.tv2);
        mImageView = view.findViewById(R.id.iv1);
        windowRL = view.findViewById(R.id.windowRL);
    }

    /**
     * Wraps dismiss and swallows any Throwable, so a failure while closing the banner never
     * reaches the touch handler.
     */
    private void kidismiss() {
        try {
            dismiss();
        } catch (Throwable e) {
        }
    }

    /**
     * When checkSetting is false the reminder preferences are not read at all. Sound and vibration
     * are started before the empty-text check, so they still play even when nothing is shown.
     */
    public void showHeadsUp(final Activity activity, final String title, String content, final String msgUrl, String avatar, boolean checkSetting) {
        if (checkSetting) {
            if (PreferencesUtil.kwGetSoundRemindStatus(ChatManager.getInstance().getContext())) {
                kwPlaySoundTip();
            }
            if (PreferencesUtil.kwGetVibrationRemindStatus(ChatManager.getInstance().getContext())) {
                kwOpenVibrate();
            }
        }

        final String finalTitle;
        final String finalContent;
        // Example: title "Hello" with empty content shows the app name as the title and "Hello" as
        // the body.
        if (TextUtils.isEmpty(content) && !TextUtils.isEmpty(title)) {
            finalTitle = AppInfoUtils.getAppName(activity);
            finalContent = title;
        } else if (!TextUtils.isEmpty(content) && TextUtils.isEmpty(title)) {
            finalTitle = AppInfoUtils.getAppName(activity);
            finalContent = content;
        } else if (TextUtils.isEmpty(content) && TextUtils.isEmpty(title)) {
            return;
        } else {
            finalTitle = title;
            finalContent = content;
        }


        // The listener is replaced on every call, so it always captures this call's activity and
        // msgUrl.
        windowRL.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // getRawY gives screen coordinates, which stay comparable even if the
                        // banner moves during the gesture.
                        downY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float offsetY = event.getRawY();
                        //手指散开-点击事件
                        if (downY - offsetY >= 10) {
                            //上滑关闭
                            kidismiss();
                        } else {
                            //点击
                            if (!TextUtils.isEmpty(msgUrl) && msgUrl.startsWith("http")) {
                                KWIMRouter.kwOpenRouter(activity, msgUrl);
                                kidismiss();
                            } else {
                                kidismiss();
                            }
                        }
                        break;
                }
                // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture
                // coming to this view, so ACTION_UP arrives.
                return true;
            }
        });

        // Any failure from here on, including showAtLocation, is swallowed, so the banner simply
        // does not appear.
        try {
            if (TextUtils.isEmpty(avatar)) {
                mImageView.setImageDrawable(KWApplicationInfo.kwGetAppIcon(activity));
            } else {
                KWIMImageLoadUtils.displayImage(mImageView, avatar);
            }

            if (!TextUtils.isEmpty(finalTitle)) {
                mTitleTv.setText(finalTitle);
            } else {
                mTitleTv.setText("");
            }


            mContentTv.setText(finalContent);
            Rect visibleFrame = new Rect();
            // The top of the visible display frame places the banner just below the status bar
            // area, not at the screen edge.
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
            // The activity's decor view is passed as the parent only to provide the activity's
            // window token.
            this.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, visibleFrame.top);
            // new Handler() binds to the calling thread's Looper, so showHeadsUp must run on a
            // thread that has one, such as the main thread. Each call posts its own 5000 ms
            // dismissal.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        dismiss();
                    } catch (Throwable e) {
                    }
                }
            }, 5000);
        } catch (Throwable e) {
        }
    }

    /**
     * Hands the sound off to the pool, using ChatManager's context instead of the activity.
     */
    private synchronized void kwPlaySoundTip() {
        exec.execute(new Runnable() {
            @Override
            public void run() {
                KWNotifyUtil.kwNotifyNewMsgSound(ChatManager.getInstance().getContext());
            }
        });
    }

    private synchronized void kwOpenVibrate() {
        exec.execute(new Runnable() {
            @Override
            public void run() {
                // Passes 500 through unchanged to KWNotifyUtil, again with ChatManager's context.
                KWNotifyUtil.kwOpenVibrate(ChatManager.getInstance().getContext(), 500);
            }
        });
    }

    /**
     * Only forwards to PopupWindow.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

}

/*
 * Status bar for a chat that shows either a queue notice or a countdown of the remaining consult
 * time. setTimeCountDown starts an RxJava interval that ticks once per second and updates the
 * right-hand text on the main thread. When the count reaches zero it calls the registered
 * OnTimeOverListener. Any new mode, a GONE visibility or detaching from the window disposes the
 * running countdown and clears the listener first, so a stale timer can neither update the text
 * nor fire onTimeOver.
 */
package com.quarinex.wdim.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.component.util.DisplayUtil;
import com.quarinex.wdim.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 根据不同的定制化需求，自定义状态视图
 */

public class WDIMStausView extends RelativeLayout {
    /**
     * Below 60 seconds left, the countdown text becomes the "will end soon" message. The same
     * value is also used as the divisor for the seconds part.
     */
    private final int SHOW_MSG_MIN_TIME = 60;//剩余秒数低于此值时显示即将结束提示
    /**
     * Height in dp, converted to pixels with DisplayUtil when the layout is inflated.
     */
    private final int HEIGHT = 40;//状态高度
    private final int ICON_QUENQU = R.drawable.wd_im_queue;
    private final int ICON_TIME_COUNT_DOWN = R.drawable.wd_im_consulting;

    /**
     * The running countdown, or null. It is disposed before any new state is set so that two
     * timers never write to the same view.
     */
    private Disposable mSubscribe;
    private ImageView mStatusIconImageView;
    private TextView mLeftTextView;
    private TextView mRightTextView;

    private OnTimeOverListener mListener;

    public WDIMStausView(Context context) {
        this(context, null);
    }

    public WDIMStausView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WDIMStausView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.wd_im_staus_view, this, true);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getContext(), HEIGHT)));
        mStatusIconImageView = (ImageView) view.findViewById(R.id.iv_staus_icon);
        mLeftTextView = (TextView) view.findViewById(R.id.tv_left);
        mRightTextView = (TextView) view.findViewById(R.id.tv_right);
    }

    public void setQuenueCount(){
        //显示队列数量
        setSelected(false);
        disposeSubscribe();
        mStatusIconImageView.setImageResource(ICON_QUENQU);
        mLeftTextView.setText(R.string.wd_im_queueing);
        mRightTextView.setText(getResources().getString(R.string.wd_im_queue_after_count_user));
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Making the view GONE stops the countdown. Disposing does not run the completion action,
        // so onTimeOver is not called.
        if(visibility == View.GONE) disposeSubscribe();
    }

    private void disposeSubscribe(){
        if(mSubscribe != null && !mSubscribe.isDisposed()){
            mSubscribe.dispose();
            mSubscribe = null;
        }
        // The listener is cleared even when no timer was running, so callers must register it
        // again after each dispose.
        mListener = null;
    }

    public void setTimeCountDown(final int count, OnTimeOverListener listener){
        //显示时间倒计时
        disposeSubscribe();
        setSelected(true);
        mStatusIconImageView.setImageResource(ICON_TIME_COUNT_DOWN);
        mLeftTextView.setText(R.string.wd_im_consulting);
        mListener = listener;
        // interval(0, 1s) fires at once and then every second. With take(count+1) and the map,
        // count=90 emits 90, 89, ..., 0, which is 91 values over 90 seconds, before completing.
        mSubscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(count+1)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) throws Exception {
                        return count - aLong.intValue();
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Example: 125 seconds left gives 125/60 = 2 minutes and 125 % 60 = 5,
                        // padded to "05". Any value from 59 down to 0 shows the will-end message
                        // instead.
                        if(integer < SHOW_MSG_MIN_TIME){
                            mRightTextView.setText(R.string.wd_im_time_count_down_will_over);
                        } else {
                            int m = integer % SHOW_MSG_MIN_TIME;
                            mRightTextView.setText(getResources().getString(R.string.wd_im_time_count_down,
                                    integer/60, m < 10 ? "0"+m:m+""));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs only when the interval finishes normally after emitting 0; a
                        // disposed or failed countdown never reaches here.
                        if(mListener != null) mListener.onTimeOver();
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the timer and drops the listener, so a countdown left running cannot
        // update views after the view is removed.
        disposeSubscribe();
    }

    public interface OnTimeOverListener {
        public void onTimeOver();
    }
}

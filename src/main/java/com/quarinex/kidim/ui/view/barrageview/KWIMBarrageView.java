/*
 * Shows a list of join messages in a strip, one at a time, each sliding in from the right.
 * kwFillBarrageDatas copies the list and shows its first entry, and each showAt hands the message
 * to the subclass's consumer, slides the content in and posts mNext after SHOW_MILLIS. mNext moves
 * to the next message, wraps to the start when repeating, or reports the end. Subclasses supply
 * the layout, bind its views and return the consumer that fills them, all from within the
 * constructor.
 */
package com.quarinex.kidim.ui.view.barrageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quarinex.kidim.model.KWIMJoinGroupMsgFlowModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * A strip that shows join messages one after another (one every SHOW_MILLIS), each sliding in
 * from the side. After the last one the listener hears onAnimationFinished, unless the strip
 * repeats; a tap reports the message on show.
 */
public abstract class KWIMBarrageView extends FrameLayout {

    public interface IKWBarrageViewListener {
        void onAnimationFinished();

        void onClickCurrentBarrageView(int position);
    }

    /**
     * Time each message stays before the next step runs, counted from when its slide starts.
     */
    private static final long SHOW_MILLIS = 3000;

    private final List<KWIMJoinGroupMsgFlowModel> mDatas = new ArrayList<>();
    private final Consumer<? super KWIMJoinGroupMsgFlowModel> mHandleUI;
    private View mContent;
    private IKWBarrageViewListener mListener;
    private int mCurrentIndex;
    private boolean mRepeatModel;

    /**
     * With 3 messages the steps run 0, 1, 2, then either back to 0 when repeating or
     * onAnimationFinished; with no listener the strip stops on the last message.
     */
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mCurrentIndex + 1 < mDatas.size()) {
                showAt(mCurrentIndex + 1);
            } else if (mRepeatModel && !mDatas.isEmpty()) {
                showAt(0);
            } else if (mListener != null) {
                mListener.onAnimationFinished();
            }
        }
    };

    public KWIMBarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getLayoutId, kwInitViews and kwHandleUI run inside this constructor, before the
        // subclass's own fields are set, so they must not rely on those fields.
        mContent = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        addView(mContent);
        kwInitViews(mContent);
        // The consumer is fetched once here and used for every message shown.
        mHandleUI = kwHandleUI();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickCurrentBarrageView(mCurrentIndex);
                }
            }
        });
    }

    protected abstract int getLayoutId();

    protected abstract void kwInitViews(View view);

    protected abstract Consumer<? super KWIMJoinGroupMsgFlowModel> kwHandleUI();

    public void setBarrageViewAnimationListener(IKWBarrageViewListener listener) {
        mListener = listener;
    }

    /** Shows the messages from startIndex on (0 when it is out of the list). */
    public void kwFillBarrageDatas(List<KWIMJoinGroupMsgFlowModel> datas, int startIndex) {
        // Cancelling the pending step first keeps an older chain from running on into the new
        // list.
        removeCallbacks(mNext);
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        // With a null or empty list nothing is shown and no step is scheduled.
        if (mDatas.isEmpty()) {
            return;
        }
        // An index outside the list starts at 0: with 3 messages, startIndex 5 shows message 0.
        showAt(startIndex >= 0 && startIndex < mDatas.size() ? startIndex : 0);
    }

    private void showAt(int index) {
        mCurrentIndex = index;
        try {
            // The slide and the next step below still run after a failure here.
            mHandleUI.accept(mDatas.get(index));
        } catch (Exception e) {
            // a message the strip cannot show is skipped
        }
        // The content starts one view width to the right, or one screen width if the view has not
        // been laid out yet, then slides back to 0 in 300 ms.
        mContent.setTranslationX(getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels);
        mContent.animate().translationX(0).setDuration(300).start();
        // Each showAt posts exactly one next step, so only one chain runs at a time.
        postDelayed(mNext, SHOW_MILLIS);
    }

    /** Slides the strip out and hides it. */
    public void kwHideSlideAnimation() {
        // No further message is shown after hiding starts.
        removeCallbacks(mNext);
        mContent.animate().translationX(-getWidth()).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                // The offset is reset once hidden so the content sits back in place.
                mContent.setTranslationX(0);
            }
        }).start();
    }

    /**
     * True on the last message, and also for an empty list, where size minus 1 is -1.
     */
    public boolean mIsLastIndex() {
        return mCurrentIndex >= mDatas.size() - 1;
    }

    public boolean isRepeatModel() {
        return mRepeatModel;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending step so nothing runs after the view has left the window.
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}

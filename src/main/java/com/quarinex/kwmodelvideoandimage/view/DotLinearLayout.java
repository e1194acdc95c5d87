/*
 * Draws a row of dot images, one per page, and keeps the selected dot in step with a ViewPager
 * through a page listener. setPageCount builds the dots and setPageScroll swaps their images, so
 * the count must be set before any page change arrives. When dot_auto_scroll is true, setViewPager
 * also starts a 5 second timer that moves the pager to the next page and wraps back to the first.
 */
package com.quarinex.kwmodelvideoandimage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.util.DisplayUtil;
import com.quarinex.kwmodelvideoandimage.R;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

/**
 * 根据view的数量，自动生产序号圆点，并根据pageScroll来改变当前选中的圆点，自适应ViewPager组建
 */
public class DotLinearLayout extends LinearLayout {
    private Drawable dotSelectImage;
    private Drawable dotsDefaultImage;
    private int dotGravity;
    private int pageCount;
    private int selectedPosition = 0;
    private ViewPager viewPager;
    private boolean autoScroll;
    private int currentItemIndex;

    private static final int GRAVITY_LEFT = 1;
    private static final int GRAVITY_RIGHT = 2;

    /**
     * Reads no attributes: both drawables stay null, auto scroll is off, and gravity 0 leads to
     * centered dots.
     */
    public DotLinearLayout(Context context) {
        super(context);
    }

    public DotLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DotLinearLayout);
        dotSelectImage = a.getDrawable(R.styleable.DotLinearLayout_dot_select_img);
        dotsDefaultImage = a.getDrawable(R.styleable.DotLinearLayout_dot_default_img);
        // 17 is the default; any value other than 1 or 2 centers the dots.
        dotGravity = a.getInt(R.styleable.DotLinearLayout_dot_gravity, 17);
        autoScroll = a.getBoolean(R.styleable.DotLinearLayout_dot_auto_scroll, false);
        a.recycle();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        addAdapterListener();
        if (viewPager != null && autoScroll) {
            schedule();
        }
    }

    private void addAdapterListener() {
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    setPageScroll(position);
                }
            });
        }
    }

    private void schedule() {
        Observable.interval(5, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        return viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0;
                    }
                })
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        // Skips one tick after any page change this timer did not make, and
                        // records the new page. So after a swipe from 2 to 3, the move to 4 waits
                        // one more tick.
                        boolean ret = currentItemIndex == viewPager.getCurrentItem();
                        if (!ret) {
                            currentItemIndex = viewPager.getCurrentItem();
                        }
                        return ret;
                    }
                })
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) throws Exception {
                        int count = viewPager.getAdapter().getCount();
                        // Wraps past the end: with 5 pages, item 4 goes to 0. The max keeps the
                        // modulus at least 1.
                        count = Math.max(1, count);
                        return (viewPager.getCurrentItem() + 1) % count;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(((KidBaseActivity) getContext()).<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        viewPager.setCurrentItem(integer, true);
                        // Recording the target keeps the second filter from treating this move as
                        // a manual one on the next tick.
                        currentItemIndex = integer;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Replaces every dot, giving the selected image to the dot at selectedPosition, so a count set
     * after a page change keeps that selection. Each dot has a 3 dp margin on either side.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        removeAllViews();
        for (int i = 0; i < this.pageCount; i++) {
            ImageView mImagePointView = new ImageView(getContext());
            LayoutParams params1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.leftMargin = DisplayUtil.dip2px(getContext(), 3);
            params1.rightMargin = DisplayUtil.dip2px(getContext(), 3);
            mImagePointView.setLayoutParams(params1);
            if (i == selectedPosition) {
                mImagePointView.setImageDrawable(dotSelectImage);
            } else {
                mImagePointView.setImageDrawable(dotsDefaultImage);
            }

            addView(mImagePointView);
        }
        setOrientation(HORIZONTAL);
        if (dotGravity == GRAVITY_LEFT) {
            setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else if (dotGravity == GRAVITY_RIGHT) {
            setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        } else {
            setGravity(Gravity.CENTER);
        }
    }

    /**
     * Casts the first pageCount children as dots, so setPageCount must run first. A position
     * outside 0..pageCount-1 leaves every dot unselected.
     */
    public void setPageScroll(int position) {
        selectedPosition = position;
        for (int i = 0; i < pageCount; i++) {
            ImageView mImagePointView = (ImageView) getChildAt(i);
            if (i == position) {
                mImagePointView.setImageDrawable(dotSelectImage);
            } else {
                mImagePointView.setImageDrawable(dotsDefaultImage);
            }

        }
    }
}

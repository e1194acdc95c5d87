/*
 * Builds a bottom-right widget from a music icon, a transparent tap area over it, and hidden
 * images that float upward on curved paths. Children are created in a fixed order by init and
 * initView, and onLayout places all of them in the bottom-right corner. Animators then move them
 * with setX and setY. onSizeChanged fixes the start point these animations use, so start and
 * musicStart need the view to have been sized first. startRotation runs a 2 s timer that calls
 * musicStart with a growing count, which picks one of three note slots in turn; stopRotation and
 * destroyRotation end that timer.
 */
package com.quarinex.kwmodelvideoandimage.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.quarinex.kwmodelvideoandimage.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class DigView extends ViewGroup {

    /**
     * Set from the measured size in onSizeChanged and 0 until the first size pass; the curve
     * points are placed relative to it.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Measured size of child 0, the music icon; it keeps the floating paths clear of the icon.
     */
    private int childW;
    private int childH;

    //初始位置点
    private PointF mStartPoint;
    //结束位置
    private PointF mEndPoint;

    //插补器
    private List<Interpolator> mInterpolators;

    /**
     * The seven images used by start, which picks one with nextInt(7), so this array and that
     * bound must change together.
     */
    private static int drawableIds[] = {R.drawable.dig_bg_one, R.drawable.dig_bg_two, R.drawable.dig_bg_three
            , R.drawable.dig_four_bg, R.drawable.dig_bg_five, R.drawable.dig_bg_six, R.drawable.dig_bg_seven};

    /**
     * One entry per note slot. musicStart uses i % 3, so three entries are expected, each with a
     * matching AnimatorSet in animatorSetList.
     */
    private static int musicDrawableIds[] = {R.drawable.music_icon1, R.drawable.music_icon1, R.drawable.music_icon_2};
    private Random random = new Random();
    private int count = 0;
    private MusicImageView imageView;
    private List<ImageView> imageRandomList = new ArrayList<>();
    private List<ImageView> imageRandomListMusic = new ArrayList<>();
    /**
     * Holds the repeating timer of startRotation; while it is live, a second timer is not created.
     */
    private Disposable disposable;

    public DigView(Context context) {
        this(context, null);
    }

    public DigView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DigView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs parallel to imageRandomListMusic: slot n keeps the AnimatorSet last started for note n,
     * so that set can be ended before the slot is reused or when rotation stops.
     */
    private List<AnimatorSet> animatorSetList = new ArrayList<>();

    private void init(Context context) {
        //初始化插补器
        mInterpolators = new ArrayList<>();
        mStartPoint = new PointF();
        mEndPoint = new PointF();
        //线性插补
        mInterpolators.add(new LinearInterpolator());
        //加速减速插补
        mInterpolators.add(new AccelerateDecelerateInterpolator());
        //加速插补
        mInterpolators.add(new AccelerateInterpolator());
        //减速插补
        mInterpolators.add(new DecelerateInterpolator());
        // Child 0 is the rotating icon, and onSizeChanged reads its measured size.
        imageView = new MusicImageView(context);
        addView(imageView);
        // addView gives the child default wrap-content LayoutParams, so getLayoutParams is not
        // null here and the size can be changed in place.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = getResources().getDimensionPixelOffset(R.dimen._40);
        params.height = getResources().getDimensionPixelOffset(R.dimen._40);
        imageView.setImageResource(R.drawable.iv_dig);
        imageView.setLayoutParams(params);
        // Child 1 is an image view with no picture, laid out over the icon so it acts as a tap
        // area. setDigViewListener must be called before it is tapped, because listener is used
        // without a check.
        ImageView imageView1 = new ImageView(context);
        imageView1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDigClick();
            }
        });
        addView(imageView1);
        LayoutParams layoutParams = imageView1.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelOffset(R.dimen._50);
        layoutParams.height = getResources().getDimensionPixelOffset(R.dimen._80);
        imageView1.setLayoutParams(layoutParams);
        initView();
    }

    /**
     * Adds the seven floating images and then the three notes after the two fixed children. All of
     * them start at alpha 0, so they stay hidden until an animation shows them.
     */
    private void initView() {
        for (int i : drawableIds) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(imageView);
            imageView.setImageResource(i);
            imageView.setAlpha(0f);
            imageRandomList.add(imageView);
        }

        for (int i : musicDrawableIds) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setImageResource(i);
            // These are the params just set, so changing them in place sizes the note to _13
            // square before addView.
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = getResources().getDimensionPixelOffset(R.dimen._13);
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen._13);
            addView(imageView);
            imageView.setAlpha(0f);
            imageRandomListMusic.add(imageView);
            animatorSetList.add(new AnimatorSet());
        }
        invalidate();
    }

    private DigViewListener listener;

    public void setDigViewListener(DigViewListener digViewListener) {
        listener = digViewListener;
    }

    /**
     * true shows iv_dig and false shows iv_dig_select; null leaves the icon as it is.
     */
    public void setDigBackground(Boolean isCheck) {
        if (isCheck == null) {
            return;
        }
        if (isCheck) {
            imageView.setImageResource(R.drawable.iv_dig);
        } else {
            imageView.setImageResource(R.drawable.iv_dig_select);
        }
    }

    public interface DigViewListener {
        void onDigClick();
    }

    /**
     * Floats one randomly chosen image from mStartPoint along a cubic curve. The end point and
     * both control points share one x: mWidth minus a random offset below _80, so the image drifts
     * over to that column as it rises. The control y values come from nextInt(mHeight - 3 *
     * childH), which throws unless the view is taller than three icon heights; for example, an 800
     * px view with a 40 px icon gives y in 0..679.
     */
    public void start() {
        final ImageView imageView = imageRandomList.get(new Random().nextInt(7));
        imageView.setAlpha(1f);
        int randWidth = random.nextInt(getResources().getDimensionPixelOffset(R.dimen._80));
        // mEndPoint.y is minus one icon height, so the path ends just above the top edge, out of
        // sight.
        PointF endPointF = new PointF(mWidth - randWidth, mEndPoint.y);
        PointF controlPoint1 = new PointF(mWidth - randWidth, random.nextInt(mHeight - childH * 3));
        PointF controlPoint2 = new PointF(mWidth - randWidth, random.nextInt(mHeight - childH * 3));
        BezierTypeEvaluator evaluator = new BezierTypeEvaluator(controlPoint1, controlPoint2);
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, mStartPoint, endPointF);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                imageView.setX(pointF.x);
                imageView.setY(pointF.y);
            }
        });
        animator.setDuration(2000);
        // ViewPropertyAnimator keeps a single duration, so the later 1950 ms value is used. The
        // chain ends at alpha 0, so the image fades out just before its 2000 ms path ends.
        ViewCompat.animate(imageView).alpha(1).alpha(1).setDuration(1900).alpha(0).setDuration(1950);
        animator.start();
    }


    /**
     * Starts the icon's music on every call, but creates the timer only when none is live.
     * interval(0, 2000) fires at once and then every 2 s. Ticks are observed on the main thread
     * because musicStart builds and starts animators.
     */
    public void startRotation() {
        imageView.playMusic();
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        disposable = Observable.interval(0, 2000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // count picks the slot: the ticks at 0, 2 and 4 s use slots 0, 1 and 2.
                        // The 6 s tick reuses slot 0, whose 5 s animation has ended by then.
                        musicStart(count);
                        count++;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }

    /**
     * Pauses rather than stops. The disposed timer reference is kept, and startRotation treats it
     * as not live, so a later start creates a new timer. count returns to 0, so the next run
     * begins at slot 0.
     */
    public void stopRotation() {
        if (disposable != null) {
            disposable.dispose();
        }
        for (AnimatorSet animatorSet : animatorSetList) {
            animatorSet.end();
        }
        imageView.pauseMusic();
        count = 0;
    }

    /**
     * Unlike stopRotation, this drops the timer reference and calls stopMusic instead of
     * pauseMusic.
     */
    public void destroyRotation() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        for (AnimatorSet animatorSet : animatorSetList) {
            animatorSet.end();
        }
        imageView.stopMusic();
        count = 0;
    }

    /**
     * Ends the AnimatorSet for this slot and puts a new one in its place, so each call plays only
     * its own animators.
     */
    public void musicStart(int i) {
        int position = i % 3;
        final ImageView imageView = imageRandomListMusic.get(position);
        // Each note fades in and out, turns 90 degrees counterclockwise and grows from half to
        // full size while it follows the curve.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1f, 0f);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(imageView, "rotation", 0f, -90f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 0.5f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 0.5f, 1.0f);
        // The path starts at the start point's x, _13 above the bottom. It bends toward a control
        // point _58 further left at the same height, and ends _66 in from the right and bottom
        // edges.
        PointF endPointF = new PointF(mWidth - getResources().getDimensionPixelOffset(R.dimen._66), mHeight - getResources().getDimensionPixelOffset(R.dimen._66));
        //起点
        PointF startPointF = new PointF(mStartPoint.x, mHeight - getResources().getDimensionPixelOffset(R.dimen._13));
        //控制点
        PointF controlPointF = new PointF(mStartPoint.x - getResources().getDimensionPixelOffset(R.dimen._58), mHeight - getResources().getDimensionPixelOffset(R.dimen._13));
        BezierTypeEvaluator2 bezierTypeEvaluator = new BezierTypeEvaluator2(controlPointF);
        ValueAnimator movebAnimator = ValueAnimator.ofObject(bezierTypeEvaluator, startPointF, endPointF);
        movebAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                imageView.setX(pointF.x);
                imageView.setY(pointF.y);
            }
        });
        AnimatorSet animatorSet = animatorSetList.get(position);
        animatorSet.end();
        animatorSet = new AnimatorSet();
        animatorSetList.set(position, animatorSet);
        // setDuration on the set overrides each child's duration, so all five animators run for
        // the same 5000 ms with the set's linear interpolator.
        animatorSet.setDuration(5000);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(alpha, rotation, scaleX, scaleY, movebAnimator);
        animatorSet.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sizes are read here because onSizeChanged runs before onLayout, and the start point must
        // be known before any animation begins.
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        View childAt0 = getChildAt(0);
        // Child 0 is the icon added first in init, so its measured size drives the path bounds.
        childW = childAt0.getMeasuredWidth();
        childH = childAt0.getMeasuredHeight();

        //获得开始点以及结束点
        mStartPoint.x = mWidth - getResources().getDimensionPixelOffset(R.dimen._40);
        // Three icon heights above the bottom. The control y values in start fall between 0 and
        // this y, so floating images only curve upward from here.
        mStartPoint.y = mHeight - childH * 3;

        mEndPoint.x = (mWidth - childW) / 2;
        mEndPoint.y = 0 - childH;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children get the parent's specs, and the group then takes the spec sizes whatever the
        // mode, so wrap_content fills the space offered.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child is placed at the bottom-right corner, inset by _13 on both axes and sized by
        // its own measure. Animated children move only through setX and setY, which leaves this
        // layout unchanged.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(mWidth - w - getResources().getDimensionPixelOffset(R.dimen._13),
                    mHeight - h - getResources().getDimensionPixelOffset(R.dimen._13),
                    mWidth - getResources().getDimensionPixelOffset(R.dimen._13),
                    mHeight - getResources().getDimensionPixelOffset(R.dimen._13));
        }
    }

    /**
     * Cubic Bezier: at t = 0.5 the point is 0.125 of start, 0.375 of each control point and 0.125
     * of end; at t = 0 and t = 1 it equals start and end.
     */
    public class BezierTypeEvaluator implements TypeEvaluator<PointF> {
        private PointF controlPoint1;
        private PointF controlPoint2;

        BezierTypeEvaluator(PointF controlPoint1, PointF controlPoint2) {
            this.controlPoint1 = controlPoint1;
            this.controlPoint2 = controlPoint2;
        }

        @Override
        public PointF evaluate(float t, PointF startValue, PointF endValue) {
            PointF pointF = new PointF();
            pointF.x = startValue.x * (1 - t) * (1 - t) * (1 - t) + 3 * controlPoint1.x * t * (1 - t) * (1 - t) + 3 * controlPoint2.x * (1 - t) * t * t + endValue.x * t * t * t;
            pointF.y = startValue.y * (1 - t) * (1 - t) * (1 - t) + 3 * controlPoint1.y * t * (1 - t) * (1 - t) + 3 * controlPoint2.y * (1 - t) * t * t + endValue.y * t * t * t;
            return pointF;
        }
    }

    /**
     * Quadratic Bezier with one control point: at t = 0.5 the point is 0.25 of start, 0.5 of
     * control and 0.25 of end.
     */
    public class BezierTypeEvaluator2 implements TypeEvaluator<PointF> {

        private PointF controlPoint;

        BezierTypeEvaluator2(PointF controlPoint) {
            this.controlPoint = controlPoint;
        }

        @Override
        public PointF evaluate(float t, PointF startValue, PointF endValue) {
            PointF pointF = new PointF();
            // 获取二阶贝塞尔pointF
            pointF.x = (1 - t) * (1 - t) * startValue.x + 2 * t * (1 - t) * controlPoint.x
                    + t * t * endValue.x;
            pointF.y = (1 - t) * (1 - t) * startValue.y + 2 * t * (1 - t) * controlPoint.y
                    + t * t * endValue.y;
            return pointF;
        }
    }
}

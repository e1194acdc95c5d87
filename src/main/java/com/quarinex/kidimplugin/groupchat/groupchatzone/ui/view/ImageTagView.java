/*
 * Shows one picture tag (a dot with two wave rings and a label) inside a KWImageTagDragableLayout
 * and keeps the tag's stored percentages in sync with where the view sits. bindTag places the view
 * through RelativeLayout margins, clamps it against the container and writes the result back into
 * the KWGroupPicTag. When the container is editable, touch moves the view by raw pointer deltas,
 * and a click moves the label to the other side of the dot if it still fits. Drag, click and
 * long-click events are passed on to the container's listeners. setImageTagDragableLayout must be
 * called before bindTag, because each listener and layout step reads the container.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.groupchatzone.model.KWGroupPicTag;

public class ImageTagView extends RelativeLayout {

    /**
     * Owning container, queried for its size, its editable flag and its listeners.
     */
    private KWImageTagDragableLayout mKWImageTagDragableLayout;
    /**
     * Horizontal overhang (9dp) that getOverHMargin returns: how far the view may stick out past
     * the container's left or right edge.
     */
    private int mImageMargin;
    /**
     * Wave-ring margins (5dp and 14dp), chosen by arrow side in setLayoutParamsByArrow.
     */
    private int mImageBlackMargin1, mImageBlackMargin2;
    private Animation ImageViewAnim, ImageView1Anim, ImageView2Anim;
    /**
     * Tag last passed to bindData; setCartVisibility and hasAnimation read it, so it must be bound
     * first.
     */
    private KWGroupPicTag mPicTag;
    /**
     * Each "1"/"2" pair is one widget per label side: resetView shows the "2" views for an
     * arrow-left tag and the "1" views otherwise.
     */
    private ImageView mImgCart1, mImgCart2;
    private LinearLayout mLLTag1, mLLTag2;
    private View mViewMargin1, mViewMargin2;

    private ImageView mImageView, mImageView1, mImageView2;
    private TextView mTextView1, mTextView2;

    public void setImageTagDragableLayout(KWImageTagDragableLayout mKWImageTagDragableLayout) {
        this.mKWImageTagDragableLayout = mKWImageTagDragableLayout;
    }

    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // A move of more than 5px after ACTION_DOWN sets mIsDragging, so releasing after a
            // drag does not also count as a click.
            if (mIsDragging) {
                return;
            }

            // In edit mode a click moves the label to the other side before outside listeners are
            // told.
            if (mKWImageTagDragableLayout.editable()) {
                click(v, mLLTag1, mLLTag2);
            }

            if (mKWImageTagDragableLayout.getOnImageTagClickListener() != null) {
                mKWImageTagDragableLayout.getOnImageTagClickListener().onClick(v);
            }

        }
    };

    private OnLongClickListener mOnLongClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Consuming the long click during a drag stops the framework from also firing a click.
            if (mIsDragging) {
                return true;
            }
            // Makes later ACTION_MOVE events of this gesture leave the view where it is.
            mIsLongClick = true;
            if (mKWImageTagDragableLayout.getOnImageTagLongClickListener() != null) {
                mKWImageTagDragableLayout.getOnImageTagLongClickListener().onLongClick(v);
                return true;
            }
            // Returning false lets the normal click still be delivered.
            return false;
        }
    };

    /**
     * mIsDragging is reset on each ACTION_DOWN and recomputed on every move from the total
     * distance to the start point, not the per-event delta.
     */
    private boolean mIsDragging;
    private boolean mIsLongClick;
    private float startX = 0, startY = 0;
    private float lastX = 0;
    private float lastY = 0;

    /**
     * Always returns false, so the view's own click and long-click detection still receives every
     * event.
     */
    private OnTouchListener mOnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mIsLongClick = false;
                    mIsDragging = false;
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    startX = lastX;
                    startY = lastY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Once a long click has fired, moves are ignored and the drag state is
                    // cleared, so the finger can move without dragging the tag.
                    if (mIsLongClick) {
                        mIsDragging = false;
                        return false;
                    }

                    mIsDragging = true;
                    // Raw screen coordinates are used because the view itself moves during the
                    // drag, which would skew view-local coordinates.
                    float dx = event.getRawX() - lastX;
                    float dy = event.getRawY() - lastY;

                    KWGroupPicTag picTag = (KWGroupPicTag) v.getTag();
                    setPosition(picTag, v, dx, dy);

                    float currentX = event.getRawX();
                    float currentY = event.getRawY();
                    // Example: start at x=100 and current x=103 is 3px, within the 5px slop, so
                    // the release is still treated as a click.
                    mIsDragging = Math.abs(startX - currentX) > 5 || Math.abs(startY - currentY) > 5;

                    // Truncated to int, so fractional pointer motion is dropped on each step.
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();

                    if (mKWImageTagDragableLayout.getOnImageTagDragListener() != null) {
                        // During a move onDrag always gets false; on up or cancel it gets whether
                        // the finger went beyond the slop.
                        mKWImageTagDragableLayout.getOnImageTagDragListener().onDrag(v, false);
                    }

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mKWImageTagDragableLayout.getOnImageTagDragListener() != null) {
                        mKWImageTagDragableLayout.getOnImageTagDragListener().onDrag(v, mIsDragging);
                    }
                    break;
            }

            return false;
        }
    };

    /**
     * Sets animCanceled before cancelling, because cancel() can trigger onAnimationEnd, and those
     * listeners must not start the next stage.
     */
    private Runnable mClearAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            // 防止动画被重复开启
            animCanceled = true;
            ImageView2Anim.cancel();
            ImageView1Anim.cancel();
            ImageViewAnim.cancel();
            mImageView2.clearAnimation();
            mImageView1.clearAnimation();
            mImageView.clearAnimation();
        }
    };

    /**
     * Clears any running chain first, then, for animated link types only, starts the dot. When the
     * dot ends, both rings start; when ring 2 ends, the dot starts again, so it loops until
     * cleared.
     */
    private Runnable mStartAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            clearWaveAnimation();
            if (!hasAnimation()) {
                return;
            }
            animCanceled = false;
            // 动画执行顺序： 圆点 -> 圆圈1 -> 圆圈2
            ImageViewAnim.reset();
            ImageView1Anim.reset();
            ImageView2Anim.reset();
            ImageViewAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // 动画结束后开启下一个动画
                    if (animCanceled) {
                        return;
                    }
                    mImageView1.startAnimation(ImageView1Anim);
                    // Installed again on each dot end and replaces the earlier listener, so only
                    // one listener restarts the dot.
                    ImageView2Anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // 动画结束后开启下一个动画
                            if (animCanceled) {
                                return;
                            }
                            mImageView.startAnimation(ImageViewAnim);
                        }
                    });
                    mImageView2.startAnimation(ImageView2Anim);
                }
            });
            mImageView.startAnimation(ImageViewAnim);
        }
    };

    /**
     * Rounds to the nearest pixel, e.g. 9dp at density 1.5 gives 13.5 + 0.5 = 14px.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public ImageTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ImageTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageTagView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflates the layout into this view and caches its children, then applies the arrow-left
     * layout as the default until a tag is bound.
     */
    private void init(Context context) {
        mImageMargin = dip2px(context, 9);
        mImageBlackMargin1 = dip2px(context, 5);
        mImageBlackMargin2 = dip2px(context, 14);

        ImageViewAnim = AnimationUtils.loadAnimation(getContext(), R.anim.implugin_anim_image_tag);
        ImageView1Anim = AnimationUtils.loadAnimation(getContext(), R.anim.implugin_anim_image_tag_wave1);
        ImageView2Anim = AnimationUtils.loadAnimation(getContext(), R.anim.implugin_anim_image_tag_wave2);

        View mView = LayoutInflater.from(context).inflate(R.layout.implugin_image_tag,
                this);

        mImageView = mView.findViewById(R.id.tag_yuandian);
        mImageView1 = mView.findViewById(R.id.tag_yuandian_black1);
        mImageView2 = mView.findViewById(R.id.tag_yuandian_black2);
        mViewMargin1 = mView.findViewById(R.id.view_margin1);
        mViewMargin2 = mView.findViewById(R.id.view_margin2);

        mTextView1 = mView.findViewById(R.id.tag_text1);
        mTextView2 = mView.findViewById(R.id.tag_text2);

        mLLTag1 = mView.findViewById(R.id.ll_tag1);
        mLLTag2 = mView.findViewById(R.id.ll_tag2);
        mImgCart1 = mView.findViewById(R.id.img_cart1);
        mImgCart2 = mView.findViewById(R.id.img_cart2);
        resetView(true);

    }

    /**
     * Exactly one label container and one spacer of each pair is visible; an arrow-left tag uses
     * the "2" views.
     */
    private void resetView(boolean isArrowLeft) {
        if (isArrowLeft) {
            mLLTag1.setVisibility(GONE);
            mLLTag2.setVisibility(VISIBLE);
            mViewMargin1.setVisibility(GONE);
            mViewMargin2.setVisibility(VISIBLE);
        } else {
            mLLTag1.setVisibility(VISIBLE);
            mLLTag2.setVisibility(GONE);
            mViewMargin1.setVisibility(VISIBLE);
            mViewMargin2.setVisibility(GONE);
        }
    }

    /**
     * Both labels get the same text so that switching sides needs no rebinding.
     */
    private void setPicTagName(String tag) {
        mTextView1.setText(tag);
        mTextView2.setText(tag);
    }

    /**
     * The cart icon appears only for product links, on the same side as the visible label.
     */
    private void setCartVisibility() {
        if (mPicTag.getLink_type() == KWGroupPicTag.LINK_TYPE_PRODUCT) {
            if (mPicTag.isArrowLeft()) {
                mImgCart1.setVisibility(GONE);
                mImgCart2.setVisibility(VISIBLE);
            } else {
                mImgCart1.setVisibility(VISIBLE);
                mImgCart2.setVisibility(GONE);
            }
        } else {
            mImgCart1.setVisibility(GONE);
            mImgCart2.setVisibility(GONE);
        }
    }

    /**
     * Pushes the current overhang margins into the tag before storing it, so later percentage
     * calculations on the tag see them.
     */
    private void bindData(KWGroupPicTag picTag) {
        picTag.setOverMargin(getOverHMargin(), getOverVMargin());
        mPicTag = picTag;
        setPicTagName(picTag.getTag_name());
        setCartVisibility();
    }

    /**
     * Moves the label to the other side and shifts the view by the shown label's width minus the
     * overhang. Example: label 120px and overhang 18px give a 102px shift; with the view's left at
     * 80 the new left would be -22, so the click does nothing.
     */
    private void click(View v, View rlTag1, View rlTag2) {
        KWGroupPicTag picTag = (KWGroupPicTag) v.getTag();
        if (picTag == null) {
            return;
        }

        int pageWidth = mKWImageTagDragableLayout.getWidth();
        int tagViewWidth = getWidth();

        if (picTag.isArrowLeft()) {
            int maxRight = rlTag2.getWidth() - mImageMargin;
            int newLeft = v.getLeft() - maxRight;
            if (newLeft < 0) {//超出左边
                return;
            }
            picTag.setArrowRight();
            setLayoutParamsByArrow(false, rlTag1, rlTag2);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) v.getLayoutParams();
            param.leftMargin = param.leftMargin - maxRight;
            v.setLayoutParams(param);
            // The new left margin is stored back as a percentage of the container width.
            picTag.setPercentX(param.leftMargin, tagViewWidth, pageWidth);
        } else {
            int maxRight = rlTag1.getWidth() - mImageMargin;
            int newRight = maxRight + v.getLeft() + v.getWidth();
            // The flip is refused if the shifted right edge would pass the container's right edge.
            if (newRight > mKWImageTagDragableLayout.getWidth()) {
                return;
            }
            picTag.setArrowLeft();
            setLayoutParamsByArrow(true, rlTag1, rlTag2);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) v.getLayoutParams();
            param.leftMargin = param.leftMargin + maxRight;
            v.setLayoutParams(param);
            picTag.setPercentX(param.leftMargin, tagViewWidth, pageWidth);
        }
        setCartVisibility();
    }

    /**
     * Applies a drag delta, then clamps. An arrow-left tag may overhang the left edge by hMargin
     * but is pinned at the right edge. An arrow-right tag is pinned at the left edge and may
     * overhang the right edge by up to hMargin. Vertically the view may overhang the top or bottom
     * by vMargin.
     */
    private void setPosition(KWGroupPicTag picTag, View v, float dx, float dy) {
        if (picTag == null) {
            return;
        }
        int width = v.getWidth();
        int height = v.getHeight();
        int left = v.getLeft();
        int top = v.getTop();
        int containerWidth = mKWImageTagDragableLayout.getWidth();
        int containerHeight = mKWImageTagDragableLayout.getHeight();
        int hMargin = getOverHMargin();
        int vMargin = getOverVMargin();
        left = (int) (left + dx);
        top = (int) (top + dy);
        int dxRight = 0;
        int dyBottom = 0;
        if (picTag.isArrowLeft()) {
            int buf = -hMargin;
            if (left < buf) {// LEFT边界
                left = buf;
            } else if (left + width >= containerWidth) {// RIGHT到顶
                left = containerWidth - width;
            }
        } else {
            if (left < 0) {// LEFT边界
                left = 0;
            } else if (left + width >= containerWidth) {// RIGHT边界
                // Example: container 1000, width 200, hMargin 18, left 830 gives dxRight -30. That
                // is at most -18, so left becomes 1000 - 182 = 818.
                dxRight = containerWidth - (left + width);
                if (dxRight <= -hMargin) {
                    left = containerWidth - (width - hMargin);
                }
            }
        }
        if (top < -vMargin) {// TOP边界
            top = -vMargin;
        } else if (top + height >= containerHeight) {// BOTTOM边界
            dyBottom = containerHeight - (top + height);
            if (dyBottom <= -vMargin) {
                top = containerHeight - (height - vMargin);
            }
        }
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) v.getLayoutParams();
        param.leftMargin = left;
        param.topMargin = top;
        // A negative right or bottom margin lets the view be laid out past the container edge.
        // Older values are kept when there is no overshoot.
        if (dxRight < 0) {
            param.rightMargin = dxRight;
        }
        if (dyBottom < 0) {
            param.bottomMargin = dyBottom;
        }
        v.setLayoutParams(param);
        savePosition(picTag, left, top);
    }

    /**
     * Converts a pixel position to the tag's percentages. If the container has not been laid out
     * yet, it is force-measured, with getMeasureWidth() used for both dimensions. If it still has
     * no size, nothing is stored.
     */
    private void savePosition(KWGroupPicTag picTag, float left, float top) {
        if (picTag == null) {
            return;
        }
        View container = mKWImageTagDragableLayout;
        int containerWidth = container.getWidth();
        int containerHeight = container.getHeight();
        if (containerWidth == 0 || containerHeight == 0) {
            container.measure(MeasureSpec.makeMeasureSpec(
                            mKWImageTagDragableLayout.getMeasureWidth(),
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(
                            mKWImageTagDragableLayout.getMeasureWidth(),
                            MeasureSpec.EXACTLY));
            containerWidth = mKWImageTagDragableLayout.getMeasuredWidth();
            containerHeight = mKWImageTagDragableLayout.getMeasuredHeight();
        }
        if (containerWidth == 0 || containerHeight == 0) {
            return;
        }
        // The view is measured so that percentages use its current wrapped size rather than a
        // stale laid-out width.
        this.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int markerWidth = this.getMeasuredWidth();
        int markerHeight = this.getMeasuredHeight();
        picTag.setPercentX(left, markerWidth, containerWidth);
        picTag.setPercentY(top, markerHeight, containerHeight);
    }

    /**
     * Main entry point: installs listeners, binds data, positions and shows the view and starts
     * the animation. Returns false, leaving the view neither positioned nor made visible, when the
     * container has no size even after a forced measure. newX and newY of (0, 0) mean restore the
     * position stored in the tag; any other point places the dot there.
     */
    public boolean bindTag(KWGroupPicTag picTag, float newX, float newY) {
        this.bindListener();
        this.setTag(picTag);
        bindData(picTag);
        // 只处理容器大小为固定大小或match_parent的情况
        View container = mKWImageTagDragableLayout;
        boolean isArrowLeft = picTag.isArrowLeft();
        resetView(isArrowLeft);
        int pageWidth = container.getWidth();
        int pageHeight = container.getHeight();
        if (pageWidth == 0 || pageHeight == 0) {
            container.measure(MeasureSpec.makeMeasureSpec(
                            mKWImageTagDragableLayout.getMeasureWidth(),
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(
                            mKWImageTagDragableLayout.getMeasureWidth(),
                            MeasureSpec.EXACTLY));
            pageWidth = mKWImageTagDragableLayout.getMeasuredWidth();
            pageHeight = mKWImageTagDragableLayout.getMeasuredHeight();
        }
        if (pageWidth == 0 || pageHeight == 0) {
            return false;
        }
        this.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int tagViewWidth = getMeasuredWidth();
        int tagViewHeight = getMeasuredHeight();
        int hOverMargin = getOverHMargin();
        int vOverMargin = getOverVMargin();
        float _x, _y;
        float oldX = picTag.getX();
        float oldY = picTag.getY();
        // (0, 0) is read as "no new point", so a tap exactly at the container origin is treated as
        // a restore.
        if (newX == 0 && newY == 0) {
            // The tag's pixel position is filled in lazily when only its raw x or y is known.
            if (oldX != 0 && picTag.getMathX() == 0f) {
                picTag.calculateMathX(tagViewWidth, pageWidth);
            }
            if (oldY != 0 && picTag.getMathY() == 0f) {
                picTag.calculateMathY(tagViewHeight, pageHeight);
            }
            _x = picTag.getMathX() + (isArrowLeft ? -hOverMargin : hOverMargin);
            _y = picTag.getMathY() - vOverMargin;
        } else {
            _x = newX - hOverMargin;
            // The view is centred vertically on the touch point, e.g. newY 500 with height 60
            // gives a top of 470.
            _y = newY - tagViewHeight / 2;
        }
        float dxRight = 0;
        float dyBottom = 0;
        float targetX = _x;
        float targetY = _y;
        if (isArrowLeft) {
            if (targetX < -hOverMargin) {
                targetX = -hOverMargin;
            } else if (tagViewWidth + targetX > pageWidth) {//切换方向
                mLLTag2.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                float tmp = targetX - mLLTag2.getMeasuredWidth() + hOverMargin;
                if (tmp >= 0) {
                    targetX = tmp;
                    picTag.setArrowRight();
                    setCartVisibility();
                }
            }
        } else {
            if (targetX < 0) {
                targetX = 0;
            } else if (tagViewWidth + targetX >= pageWidth) {
                dxRight = pageWidth - (tagViewWidth + targetX);
                if (dxRight <= -hOverMargin) {
                    targetX = pageWidth - (tagViewWidth - hOverMargin);
                }
            }
        }
        if (targetY < -vOverMargin) {
            targetY = -vOverMargin;
        } else if (tagViewHeight + targetY >= pageHeight) {
            dyBottom = pageHeight - (tagViewHeight + targetY);
            if (dyBottom <= -vOverMargin) {
                targetY = pageHeight - (tagViewHeight - vOverMargin);
            }
        }
        // Read again because the overflow branch above may have flipped the arrow.
        isArrowLeft = picTag.isArrowLeft();
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) this.getLayoutParams();
        param.leftMargin = (int) targetX;
        param.topMargin = (int) targetY;
        if (dxRight < 0) {
            param.rightMargin = (int) dxRight;
        }
        if (dyBottom < 0) {
            param.bottomMargin = (int) dyBottom;
        }
        // Child margins and visibility follow the final arrow side before the view is laid out.
        setLayoutParamsByArrow(isArrowLeft, mLLTag1, mLLTag2);
        this.setLayoutParams(param);
        this.setVisibility(VISIBLE);
        // Percentages are rewritten only when clamping or flipping changed the position, or when
        // the tag had no stored x or y. Otherwise the tag's values are left as they were.
        if (targetX != _x || oldX == 0) {
            picTag.setPercentX(targetX, tagViewWidth, pageWidth);
        }
        if (targetY != _y || oldY == 0) {
            picTag.setPercentY(targetY, tagViewHeight, pageHeight);
        }
        setAnimation();
        return true;
    }

    /**
     * A click or long-click listener is installed when an outside listener exists or the container
     * is editable. Touch dragging is installed only when editable. Each branch also clears the
     * listener, so rebinding a reused view resets it.
     */
    private void bindListener() {
        if (mKWImageTagDragableLayout.getOnImageTagClickListener() != null || mKWImageTagDragableLayout.editable()) {
            this.setOnClickListener(mOnClickListener);
        } else {
            this.setOnClickListener(null);
        }
        if (mKWImageTagDragableLayout.getOnImageTagLongClickListener() != null || mKWImageTagDragableLayout.editable()) {
            this.setOnLongClickListener(mOnLongClickListener);
        } else {
            this.setOnLongClickListener(null);
        }
        if (mKWImageTagDragableLayout.editable()) {
            this.setOnTouchListener(mOnTouchListener);
        } else {
            this.setOnTouchListener(null);
        }
    }

    /**
     * For an arrow-left tag both rings get a 14dp left margin and no right margin; otherwise they
     * get 5dp left and 14dp right.
     */
    private void setLayoutParamsByArrow(boolean isArrowLeft, View rlTag1, View rlTag2) {
        resetView(isArrowLeft);
        if (isArrowLeft) {
            setImageViewLayoutParams(mImageView1, mImageBlackMargin2, 0);
            setImageViewLayoutParams(mImageView2, mImageBlackMargin2, 0);
        } else {
            setImageViewLayoutParams(mImageView1, mImageBlackMargin1, mImageBlackMargin2);
            setImageViewLayoutParams(mImageView2, mImageBlackMargin1, mImageBlackMargin2);
        }
    }

    private void setImageViewLayoutParams(ImageView imageView, int left, int right) {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        param.leftMargin = left;
        param.topMargin = 0;
        param.rightMargin = right;
        param.bottomMargin = 0;
        imageView.setLayoutParams(param);
    }

    /**
     * Checked by the animation end callbacks; set by the clear runnable and reset only after a new
     * chain is about to start.
     */
    private boolean animCanceled;

    /**
     * 开始小波动动画
     */
    private void setAnimation() {
        // Posted to the view's message queue, so the chain starts after the current layout change
        // is handled rather than while it is running.
        post(mStartAnimationRunnable);
    }

    private void clearWaveAnimation() {
        // Runs at once on the calling thread; the start runnable relies on this so the old chain
        // is stopped before the new one begins.
        mClearAnimationRunnable.run();
    }

    /**
     * Only normal and product links animate; other link types stay still once cleared.
     */
    private boolean hasAnimation() {
        return mPicTag.getLink_type() == KWGroupPicTag.LINK_TYPE_NORMAL || mPicTag.getLink_type() == KWGroupPicTag.LINK_TYPE_PRODUCT;
    }

    private int getOverHMargin() {
        return mImageMargin;
    }

    /**
     * The vertical overhang is the bottom padding of the first label container.
     */
    private int getOverVMargin() {
        return mLLTag1.getPaddingBottom();
    }

}

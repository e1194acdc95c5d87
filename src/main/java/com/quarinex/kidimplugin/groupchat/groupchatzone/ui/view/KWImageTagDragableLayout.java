/*
 * A square RelativeLayout holding a cover image and four tag views from its layout; a tag view
 * counts as free while it is not VISIBLE. In editable mode, touches record the down point, its
 * time and whether the finger moved over 5 px. performClick lets a click through only if it was
 * short and did not move. The recorded down point is the position addTag gives the next tag, and
 * addTag clears it after use. addTags clears all tag views, then binds up to four tags at position
 * 0,0.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.groupchatzone.model.KWGroupPicTag;

import java.util.ArrayList;
import java.util.List;

public class KWImageTagDragableLayout extends RelativeLayout {
    /**
     * The constant is 4, matching the four tag views added in init. getMaxTagCount reads the list
     * size, not this constant.
     */
    public static final int MAX_TAG_COUNT = 4;

    private boolean mEditable;
    private int mMeasureWidth;

    private ImageView mImageView;
    private List<ImageTagView> mTagViewList;

    private OnImageTagClickListener mOnImageTagClickListener = null;
    private OnImageTagLongClickListener mOnImageTagLongClickListener = null;
    private OnImageTagDragListener mOnImageTagDragListener = null;

    /**
     * Down point relative to this layout, which addTag uses as the new tag's position. Both
     * coordinates at 0 mean no mark.
     */
    private float mDownX;
    private float mDownY;
    private long mDownTime;
    private boolean mIsMove;
    /**
     * Raw screen coordinates of the down event, used for the move threshold.
     */
    private float mStartX = 0;
    private float mStartY = 0;

    public KWImageTagDragableLayout(Context context) {
        super(context);
        init(context);
    }

    public KWImageTagDragableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KWImageTagDragableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setEditable(boolean mEditable) {
        this.mEditable = mEditable;
    }

    public boolean editable() {
        return mEditable;
    }

    public void setMeasureWidth(int mMeasureWidth) {
        this.mMeasureWidth = mMeasureWidth;
    }

    public int getMeasureWidth() {
        return mMeasureWidth;
    }

    public void setOnImageTagClickListener(OnImageTagClickListener mOnImageTagClickListener) {
        this.mOnImageTagClickListener = mOnImageTagClickListener;
    }

    public OnImageTagClickListener getOnImageTagClickListener() {
        return mOnImageTagClickListener;
    }

    public void setOnImageTagLongClickListener(OnImageTagLongClickListener mOnImageTagLongClickListener) {
        this.mOnImageTagLongClickListener = mOnImageTagLongClickListener;
    }

    public OnImageTagLongClickListener getOnImageTagLongClickListener() {
        return mOnImageTagLongClickListener;
    }

    public void setOnImageTagDragListener(OnImageTagDragListener mOnImageTagDragListener) {
        this.mOnImageTagDragListener = mOnImageTagDragListener;
    }

    public OnImageTagDragListener getOnImageTagDragListener() {
        return mOnImageTagDragListener;
    }

    /**
     * Forces a square: both dimensions take the width from the spec, so a width of 1080 gives 1080
     * x 1080.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
    }

    private void init(Context context) {
        mTagViewList = new ArrayList<>();
        // Inflated with this view as the root, so the layout's children attach directly to this
        // view.
        View view = LayoutInflater.from(context).inflate(R.layout.implugin_image_tag_layout, this);
        mImageView = (ImageView) view.findViewById(R.id.img_cover);

        mTagViewList.add((ImageTagView) view.findViewById(R.id.img_tag_0));
        mTagViewList.add((ImageTagView) view.findViewById(R.id.img_tag_1));
        mTagViewList.add((ImageTagView) view.findViewById(R.id.img_tag_2));
        mTagViewList.add((ImageTagView) view.findViewById(R.id.img_tag_3));

        for (ImageTagView tagView : mTagViewList) {
            tagView.setImageTagDragableLayout(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch state is recorded only when editable. super always runs, so the base click and
        // long-click handling works in either mode.
        if (mEditable) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mIsMove = false;
                    mDownTime = System.currentTimeMillis();
                    mDownX = event.getX();
                    mDownY = event.getY();
                    mStartX = event.getRawX();
                    mStartY = event.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    final int x = (int) event.getRawX();
                    final int y = (int) event.getRawY();
                    // The flag is recomputed on every move, so moving back within 5 px of the down
                    // point on both axes clears it again.
                    mIsMove = Math.abs(mStartX - x) > 5 || Math.abs(mStartY - y) > 5;
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The click passes to super only if the time since down is under the long-press timeout and
     * there was no move. Otherwise it returns true without performing the click. Example: with a
     * 500 ms timeout, a 300 ms press with no move clicks.
     */
    @Override
    public boolean performClick() {
        long upTime = System.currentTimeMillis();
        long duration = upTime - mDownTime;
        boolean consume = (ViewConfiguration.getLongPressTimeout() > duration) && !mIsMove;

        if (consume) {

            return super.performClick();
        }
        return true;

    }

    @Override
    public boolean performLongClick() {

        return super.performLongClick();
    }

    public ImageView getImageView() {
        return mImageView;
    }

    /**
     * The first tag view that is not VISIBLE (GONE or INVISIBLE) is free. Returns null when all
     * four are shown.
     */
    private ImageTagView getFreeTagView() {
        for (ImageTagView tagView : mTagViewList) {
            if (tagView.getVisibility() != View.VISIBLE) {
                return tagView;
            }
        }
        return null;
    }

    /**
     * Null or empty input leaves every tag view cleared. Otherwise only the first min(4, size)
     * tags are bound, in order, so six tags bind four.
     */
    public void addTags(ArrayList<KWGroupPicTag> tags) {
        mDownX = 0;
        mDownY = 0;
        clear();

        if (null == tags || tags.isEmpty()) {
            return;
        }

        int count = Math.min(mTagViewList.size(), tags.size());

        for (int index = 0; index < count; ++index) {
            mTagViewList.get(index).bindTag(tags.get(index), 0, 0);
        }
    }

    /**
     * Returns false when all four views are in use, and otherwise bindTag's result. The mark is
     * reset before binding, so a second add without a new touch gets position 0,0.
     */
    public boolean addTag(KWGroupPicTag tag) {
        ImageTagView tagView = getFreeTagView();
        if (tagView == null) {
            return false;
        }

        float downX = mDownX;
        float downY = mDownY;
        mDownX = 0;
        mDownY = 0;
        return tagView.bindTag(tag, downX, downY);
    }

    public boolean isFull() {
        if (getFreeTagView() == null) {
            return true;
        }
        return false;
    }

    public boolean isEmpty() {
        for (View view : mTagViewList) {
            if (view.getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    public int getMaxTagCount() {
        if (null == mTagViewList) return 0;
        return mTagViewList.size();
    }

    /**
     * Hides every tag view and drops the object stored on it with setTag.
     */
    public void clear() {
        if (null == mTagViewList) return;
        for (View view : mTagViewList) {
            view.setTag(null);
            view.setVisibility(GONE);
        }
    }

    /**
     * A mark exists if either coordinate is positive, so a touch exactly at 0,0 counts as no mark.
     */
    public boolean hasMarkPosition() {
        return mDownX > 0 || mDownY > 0;
    }

    public interface OnImageTagClickListener {
        void onClick(View v);
    }

    public interface OnImageTagLongClickListener {
        boolean onLongClick(View v);
    }

    public interface OnImageTagDragListener {
        void onDrag(View v, boolean haveDraged);
    }
}

/*
 * Draws a vertical column of index strings, centred horizontally and as a block vertically, and
 * turns a touch on it into a selected index reported to a listener. setAlphabets stores the
 * strings and requests layout. onLayout then derives the item height from the bounds of "#"
 * measured in init, plus the block's total height and top; onDraw and dispatchTouchEvent both rely
 * on these. The selected item is drawn in white over a filled circle painted with the selected
 * paint.
 */
package com.quarinex.kidimplugin.groupchat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class KWFloatAlphabetSideBar extends View {

    private int mWidth;

    private int mHeight;

    /**
     * Size in sp; init converts it to pixels in mTextScale with sp2px.
     */
    private float mTextSize = 12;

    /**
     * 字母画笔
     */
    private Paint mAlphabetPaint = new Paint();

    /**
     * 选中字母的画笔
     */
    private Paint mAlphabetSelectedPaint = new Paint();

    private String[] mAlphabets;

    private Rect mAlphabetRect;

    /**
     * 字母条目的水平平面中心点
     */
    private float mPosX;

    /**
     * Top edge of the letter block; touches above it, or below it plus mTotalHeight, select
     * nothing.
     */
    private float mPosY;

    // 每个条目的高度
    private float mAlphabetItemHeight;

    private float mTotalHeight;

    private int mSelectedItemPos = 0;

    private OnTouchAlphabetChangedListener mOnTouchAlphabetChangedListener;

    private float mTextScale;

    private int mTextColor;


    public KWFloatAlphabetSideBar(Context context) {
        this(context, null);
    }

    public KWFloatAlphabetSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KWFloatAlphabetSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mAlphabetPaint.setAntiAlias(true);
        mAlphabetPaint.setStyle(Paint.Style.STROKE);
        mAlphabetPaint.setColor(Color.parseColor("#121212"));
        mTextScale = sp2px(context, mTextSize);
        mAlphabetPaint.setTextSize(mTextScale);
        mTextColor = Color.parseColor("#121212");

        mAlphabetSelectedPaint.setColor(Color.parseColor("#FF6EA2"));
        mAlphabetSelectedPaint.setAntiAlias(true);
        mAlphabetSelectedPaint.setStyle(Paint.Style.FILL);

        mAlphabetRect = new Rect();
        // Measures "#" once with the text paint; its height sets the item spacing in onLayout and
        // the circle size in kwDrawAlphabets.
        mAlphabetPaint.getTextBounds("#", 0, 1, mAlphabetRect);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mWidth = getWidth();
        mHeight = getHeight();
        if(mAlphabets !=null && mAlphabets.length > 0){
        // Example: glyph height 20 px gives items of 40 px; 10 strings make a 400 px block, which
        // in a 1000 px tall view starts at 300.
        mAlphabetItemHeight = mAlphabetRect.height() * 2;
        mTotalHeight = mAlphabetItemHeight * mAlphabets.length;
        mPosY = (mHeight - mTotalHeight) / 2;
        mPosX = mWidth / 2.0f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        kwDrawAlphabets(canvas);
    }

    /**
     * 绘制字母列表
     *
     * @param canvas
     */
    private void kwDrawAlphabets(Canvas canvas) {

        if(mAlphabets !=null && mAlphabets.length > 0) {
            for (int i = 0; i < mAlphabets.length; i++) {
                float x = mPosX;
                // Reset on each pass because the selected item turns the paint white; without it
                // every later string would be drawn white too.
                mAlphabetPaint.reset();
                mAlphabetPaint.setAntiAlias(true);
                mAlphabetPaint.setColor(mTextColor);
                mAlphabetPaint.setTextSize(mTextScale);
                mAlphabetPaint.setTextAlign(Paint.Align.CENTER);
                // Baseline at the bottom of item i: with top 300 and items of 40, item 0 sits at
                // 340 and item 2 at 420.
                float y = KWFloatAlphabetSideBar.this.mPosY + i * mAlphabetItemHeight + mAlphabetItemHeight;
                if (i == mSelectedItemPos) {
                    mAlphabetPaint.setColor(Color.WHITE);
                    // The circle is centred half a glyph above the baseline, on the glyph itself,
                    // with a radius of one glyph height.
                    canvas.drawCircle(x, y - mAlphabetRect.height() / 2.0f, mAlphabetRect.height(),
                            mAlphabetSelectedPaint);
                }
                canvas.drawText(mAlphabets[i], x, y, mAlphabetPaint);
            }
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        float posY = event.getY();

        // Overriding dispatch means every event is consumed here, inside or outside the block, and
        // neither an OnTouchListener nor onTouchEvent runs.
        if (posY < mPosY || posY > mPosY + mTotalHeight) {// 在字母列表的范围外
            return true;
        }

        // Example with top 300, height 400 and 10 strings: y = 385 gives 85/400·10 = 2.1, so index
        // 2; y = 700 gives 10, clamped to 9.
        int position = Math.min((int) ((posY - mPosY) / (mTotalHeight) * (mAlphabets.length)), mAlphabets.length - 1);
        int action = event.getAction();
        // Only down and move change the selection, so lifting the finger keeps the last one.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            kwSetAlphabetSelected(position);
            if (mOnTouchAlphabetChangedListener != null) {
                mOnTouchAlphabetChangedListener.onTouchAlphabetChanged(mAlphabets[position]);
            }
        }
        return true;
    }

    public int kwFindAlphabetPosition(String alphabet) {
        // Returns the first match, or -1 when there are no strings, the query is empty, or nothing
        // matches.
        if(mAlphabets !=null && mAlphabets.length > 0 && !TextUtils.isEmpty(alphabet) ) {
            for (int i = 0; i < mAlphabets.length; i++) {
                if (mAlphabets[i].equals(alphabet)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void kwSetAlphabetSelected(int pos) {

        // Indices outside the array are ignored; the array must already be set.
        if (pos >= 0 && pos < mAlphabets.length) {
            mSelectedItemPos = pos;
            invalidate();
        }
    }

    public String[] getAlphabets() {
        return mAlphabets;
    }

    public void setAlphabets(String[] mAlphabets) {
        this.mAlphabets = mAlphabets;
        // New strings change the block's size, so layout must run again before drawing and
        // hit-testing use it.
        requestLayout();
    }

    public OnTouchAlphabetChangedListener getmOnTouchAlphabetChangedListener() {
        return mOnTouchAlphabetChangedListener;
    }

    public void setmOnTouchAlphabetChangedListener(OnTouchAlphabetChangedListener mOnTouchAlphabetChangedListener) {
        this.mOnTouchAlphabetChangedListener = mOnTouchAlphabetChangedListener;
    }

    public int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Rounds to nearest: 12 sp at scaled density 2.0 gives 24.5, cast to 24.
        return (int) (spValue * fontScale + 0.5f);
    }

    public interface OnTouchAlphabetChangedListener {

        void onTouchAlphabetChanged(String alphabet);
    }
}

/*
 * Draws a vertical column of index entries centred in the view and reports which entry the finger
 * is on. setAlphabets stores the entries and requests layout; onLayout derives the row height, the
 * block's total height and its top offset, which onDraw and dispatchTouchEvent both rely on.
 * onDraw paints each entry in its row, with a filled circle behind the selected one. A touch maps
 * its y coordinate to a row, selects it and calls the listener; selection can also be set from
 * outside by index or by entry text.
 */
package com.quarinex.kidim.bi.addressbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录关键字
 */

public class KwImAddressBookSideBarView extends View {
    //关键字画笔
    private Paint mAlphabetPaint;
    //选中项背景画笔
    private Paint mAlphabetSelectedPaint;
    //字体
    private float mTextSize;
    //字体大小(px)
    private float mTextScale;
    //字体颜色
    private int mTextColor;
    //字母表
    private String[] mAlphabets;
    //字母表高度
    private float mTotalHeight;
    //当前选中的项
    private int mSelectedItemPos = 0;
    //宽度
    private int mWidth;
    //高度
    private int mHeight;
    //PosX
    private float mPosX;
    //PosY
    private float mPosY;
    //Item高度
    private float mAlphabetItemHeight;
    //文字范围
    private Rect mAlphabetRect;
    private OnTouchAlphabetChangedListener mOnTouchAlphabetChangedListener;

    public KwImAddressBookSideBarView(Context context) {
        this(context, null);
    }

    public KwImAddressBookSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KwImAddressBookSideBarView(Context context,
                                      AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mAlphabetPaint = new Paint();
        mAlphabetPaint.setAntiAlias(true);
        mAlphabetPaint.setStyle(Paint.Style.STROKE);
        mAlphabetPaint.setColor(Color.parseColor("#121212"));
        // 12 is treated as sp; at scaledDensity 3 this gives (int)(36 + 0.5) = 36 px.
        mTextSize = 12;
        mTextScale = sp2px(context, mTextSize);
        mAlphabetPaint.setTextSize(mTextScale);
        mTextColor = Color.parseColor("#121212");

        mAlphabetSelectedPaint = new Paint();
        mAlphabetSelectedPaint.setColor(Color.parseColor("#FF6EA2"));
        mAlphabetSelectedPaint.setAntiAlias(true);
        mAlphabetSelectedPaint.setStyle(Paint.Style.FILL);

        mAlphabetRect = new Rect();
        // The bounds of "#" are measured once at the same text size onDraw uses, and their height
        // sets the row height in onLayout.
        mAlphabetPaint.getTextBounds("#", 0, 1, mAlphabetRect);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only a first guess; onLayout overwrites it with the real height.
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        mWidth = this.getWidth();
        mHeight = this.getHeight();

        // Without entries the row geometry keeps its previous values, which are 0 before any
        // entries are set.
        if (mAlphabets == null || mAlphabets.length <= 0) {
            return;
        }

        // Example: a glyph height of 26 px gives rows of 52; 27 entries give a total of 1404; a
        // view height of 1600 gives mPosY = 98. mPosY turns negative when the entries don't fit.
        mAlphabetItemHeight = mAlphabetRect.height() * 2;
        mTotalHeight = mAlphabetItemHeight * mAlphabets.length;
        mPosY = (mHeight - mTotalHeight) / 2.0f;
        mPosX = mWidth / 2.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        kwDrawAlphabets(canvas);
    }

    /**
     * 绘制侧边栏关键字
     *
     * @param canvas 画布
     */
    private void kwDrawAlphabets(Canvas canvas) {

        if (mAlphabets == null || mAlphabets.length <= 0) {
            return;
        }

        for (int i = 0; i < mAlphabets.length; i++) {
            // The paint is reset and set up again for each row, so the white colour of the
            // selected row doesn't carry over to the next one.
            mAlphabetPaint.reset();
            mAlphabetPaint.setAntiAlias(true);
            mAlphabetPaint.setColor(mTextColor);
            mAlphabetPaint.setTextSize(mTextScale);
            mAlphabetPaint.setTextAlign(Paint.Align.CENTER);

            // The baseline sits at the bottom of row i; with mPosY 98 and rows of 52, row 0 has
            // its baseline at 150.
            float posY = mPosY + i * mAlphabetItemHeight + mAlphabetItemHeight;

            if (i == mSelectedItemPos) {
                mAlphabetPaint.setColor(Color.WHITE);
                // The circle is centred half a glyph height above the baseline, about the glyph's
                // middle, and its radius of one glyph height fits a row twice that tall.
                canvas.drawCircle(mPosX, posY - mAlphabetRect.height() / 2.0f, mAlphabetRect.height(), mAlphabetSelectedPaint);
            }

            if (!TextUtils.isEmpty(mAlphabets[i])) {
                canvas.drawText(mAlphabets[i], mPosX, posY, mAlphabetPaint);
            } else {
                canvas.drawText("", mPosX, posY, mAlphabetPaint);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Before the entries are set there is no row to pick; the touch is still consumed.
        if (mAlphabets == null || mAlphabets.length <= 0) {
            return true;
        }

        // With y 300, mPosY 98, a total of 1404 and 27 entries, (202 / 1404) * 27 ≈ 3.88 truncates
        // to row 3. Truncation toward zero also maps a touch just above the block, such as y 90
        // (-0.15), to row 0.
        int index = (int) (((event.getY() - mPosY)
                / mTotalHeight) * mAlphabets.length);

        // ACTION_UP changes nothing, so the last row under the finger stays selected; the listener
        // fires on every other event in range, even when the row is unchanged.
        if (event.getAction() != MotionEvent.ACTION_UP
                && index >= 0 && index < mAlphabets.length) {
            kwSetAlphabetSelected(index);
            if (null != mOnTouchAlphabetChangedListener) {
                mOnTouchAlphabetChangedListener.onTouchAlphabetChanged(mAlphabets[index]);
            }
        }
        return true;
    }

    /**
     * 根据关键字查找所在的位置
     *
     * @param target 关键字
     * @return 默认未找到返回-1
     */
    public int kwFindAlphabetPosition(String target) {

        if (mAlphabets == null || mAlphabets.length <= 0 || TextUtils.isEmpty(target)) {
            return -1;
        }

        for (int i = 0; i < mAlphabets.length; i++) {
            // With duplicate entries the first match wins.
            if (mAlphabets[i].equals(target)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 选中索引的item
     *
     * @param pos 索引
     */
    public void kwSetAlphabetSelected(int pos) {

        // This also rejects the -1 returned by kwFindAlphabetPosition, so an unknown entry leaves
        // the selection unchanged.
        if (pos < 0 || pos >= mAlphabets.length) {
            return;
        }

        mSelectedItemPos = pos;
        invalidate();
    }

    /**
     * 选中索引的item
     *
     * @param alphabet 关键字
     */
    public void kwSetAlphabetSelected(String alphabet) {
        int index = kwFindAlphabetPosition(alphabet);
        kwSetAlphabetSelected(index);
    }


    public String[] getAlphabets(){
        return mAlphabets;
    }

    /**
     * The row positions are worked out in onLayout, so new entries ask for a layout pass to place
     * them.
     */
    public void setAlphabets(String[] alphabets){
        // The array is kept as given. mSelectedItemPos is not reset, so if it is beyond the new
        // length no row is highlighted until a new selection is made.
        mAlphabets = alphabets;
        requestLayout();
        invalidate();
    }

    public KwImAddressBookSideBarView.OnTouchAlphabetChangedListener getmOnTouchAlphabetChangedListener() {
        return mOnTouchAlphabetChangedListener;
    }

    public void setmOnTouchAlphabetChangedListener(KwImAddressBookSideBarView.OnTouchAlphabetChangedListener mOnTouchAlphabetChangedListener) {
        this.mOnTouchAlphabetChangedListener = mOnTouchAlphabetChangedListener;
    }

    public interface OnTouchAlphabetChangedListener {
        void onTouchAlphabetChanged(String alphabet);
    }


    public int sp2px(Context context, float spVal) {
        // Adding 0.5 before the int cast rounds to the nearest pixel.
        return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

}

/*
 * Draws a vertical column of section labels beside a PinnedSectionListView and jumps the list to
 * the section under a finger dragged along it. init wires everything once: it hooks the list's
 * touch and scroll listeners, builds a centered popup TextView in an overlay added to the list's
 * parent, and sets up the paint; onDraw and dispatchTouchEvent do nothing useful until init has
 * run and setLetters has supplied labels. A touch maps the finger's y to a label index, asks the
 * ScrollableListener for that label's list position and calls setSelection, while isScrolling
 * makes the list swallow its own drags. When the list scrolls by itself, the popup can show the
 * listener's label for the first visible item, fading out after a delay.
 */
package com.lorlera.customapplication.plugin.toolbox.codescan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlera.customapplication.R;
import com.quarinex.component.view.font.TypeFaceTextView;

public class QuickScrollBar extends View {
    /**
     * Section labels drawn top to bottom in equal slots; null or empty means nothing is drawn and
     * touches do not scroll.
     */
    String[] letters = null;
    protected PinnedSectionListView mListView;

    protected Paint mPaint = null;
    /**
     * Bar background while idle; pressColor replaces it from ACTION_DOWN until ACTION_UP.
     */
    protected int normalColor = Color.parseColor("#00000000");
    protected int pressColor = Color.parseColor("#CCffffff");
    protected final int DEFAULT_POPUP_COLOR = Color.parseColor("#B2000000");
    protected final int DEFAULT_POPUP_BORDER_COLOR = Color.parseColor("#AA000000");
    /**
     * isShowIndicator enables the popup at all; isScrollShowIndicator additionally lets list
     * scrolling, not only bar dragging, update it.
     */
    protected boolean isShowIndicator;
    protected boolean isInitialized;
    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL on the bar; read by the list's touch
     * and scroll listeners.
     */
    protected boolean isScrolling = false;
    protected TextView scrollIndicatorTextView;
    protected ScrollableListener mListener;
    protected float density;
    private int itemCount;
    /**
     * Delay in milliseconds before the fade-out runnable is posted to run.
     */
    private int POPUP_DISMISS_TIME = 500;
    /**
     * Reused by onDraw for text bounds, so drawing allocates no Rect per label.
     */
    private Rect rect = new Rect();
    protected AlphaAnimation fadeInAnimation;
    protected AlphaAnimation fadeOutAnimation;
    protected boolean isScrollShowIndicator;

    /**
     * Passes isScrollShowIndicator as false, so the popup follows only bar drags, not list
     * scrolling.
     */
    public void init(PinnedSectionListView listView, ScrollableListener listener, boolean show_big_popup) {
        init(listView, listener, show_big_popup, false);
    }

    public void init(PinnedSectionListView listView, ScrollableListener listener, boolean show_big_popup, boolean isScrollShowIndicator) {
        // init runs once; later calls are ignored even with different arguments.
        if (isInitialized) return;

        // Cached before any dp conversion, including setPopupStyle and setPopupSize at the end of
        // init.
        this.density = this.getResources().getDisplayMetrics().density;

        mListener = listener;
        mListView = listView;
        isShowIndicator = show_big_popup;
        this.isScrollShowIndicator = isScrollShowIndicator;
        fadeInAnimation = new AlphaAnimation(0.0F, 1.0F);
        // setFillAfter keeps the final alpha after each animation ends.
        fadeInAnimation.setFillAfter(true);

        fadeOutAnimation = new AlphaAnimation(1.0F, 0.0F);
        fadeOutAnimation.setFillAfter(true);

        isScrolling = false;
        // Block list touch handling while the bar is being dragged
        mListView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // Returning true consumes the list's DOWN and MOVE events while the bar is
                // dragged, so the list does not scroll against setSelection; other actions pass
                // through.
                return isScrolling && (ev.getAction() == MotionEvent.ACTION_MOVE || ev.getAction() == MotionEvent.ACTION_DOWN);
            }
        });

        RelativeLayout.LayoutParams fullParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout overlayParent = new RelativeLayout(getContext());
        overlayParent.setBackgroundColor(Color.TRANSPARENT);
        // Aligning top and bottom with this view's id makes the overlay span the bar's height, so
        // the centered popup sits midway along the bar.
        fullParams.addRule(RelativeLayout.ALIGN_TOP, this.getId());
        fullParams.addRule(RelativeLayout.ALIGN_BOTTOM, this.getId());

        overlayParent.setLayoutParams(fullParams);

        RelativeLayout.LayoutParams centerParams;
        scrollIndicatorTextView = new TypeFaceTextView(getContext());
        scrollIndicatorTextView.setTextColor(Color.WHITE);
        scrollIndicatorTextView.setVisibility(View.INVISIBLE);
        scrollIndicatorTextView.setGravity(Gravity.CENTER);
        centerParams = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        scrollIndicatorTextView.setLayoutParams(centerParams);
        // The bar must already have layout params when init runs; its width becomes 30dp, e.g.
        // 90px at density 3.
        this.getLayoutParams().width = (int) (30 * density);
        scrollIndicatorTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
        overlayParent.addView(scrollIndicatorTextView);
        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.main_color_black));
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
        mPaint.setAntiAlias(true);
        ((ViewGroup) mListView.getParent()).addView(overlayParent);

        isInitialized = true;
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Top of the first non-header child at the last update; the popup is refreshed only
            // when it changes.
            int oldY;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (!isScrolling && isShowIndicator && isScrollShowIndicator) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        // Once the list settles, the popup fades out after POPUP_DISMISS_TIME.
                        postDelayed(out, POPUP_DISMISS_TIME);
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!isScrolling && isShowIndicator && isScrollShowIndicator) {
                    // getChildAt counts visible children, so this is the child just past that many
                    // header views.
                    int index = mListView.getHeaderViewsCount();

                    if (null == mListView.getChildAt(index)) {
                        return;
                    }

                    int currentY = mListView.getChildAt(index).getTop();
                    // Skips updates while header rows are still the first visible items.
                    if (currentY != oldY && firstVisibleItem >= index) {
                        oldY = currentY;
                        String indicator = mListener.getIndicatorForPosition(firstVisibleItem);

                        // An empty label leaves the popup unchanged.
                        if (TextUtils.isEmpty(indicator)) {
                            return;
                        }

                        scrollIndicatorTextView.startAnimation(fadeInAnimation);
                        scrollIndicatorTextView.setText(indicator);
                    }
                }
            }
        });
        setPopupStyle(DEFAULT_POPUP_COLOR, DEFAULT_POPUP_BORDER_COLOR, 1, 4, Color.WHITE);
        setPopupSize(110, 110);
    }

    /**
     * Fades the popup out; dispatchTouchEvent removes any pending run at each touch, so a drag is
     * not hidden midway.
     */
    Runnable out = new Runnable() {
        @Override
        public void run() {
            scrollIndicatorTextView.startAnimation(fadeOutAnimation);
        }
    };

    public void setLetters(String[] letters) {
        this.letters = letters;
        // Forces onDraw to lay out the new labels.
        this.invalidate();
    }

    /**
     * Replaces the rounded background from setPopupStyle with a plain color.
     */
    public void setPopupColor(int background, int textcolor) {
        scrollIndicatorTextView.setTextColor(textcolor);
        scrollIndicatorTextView.setBackgroundColor(background);
    }

    public void setPopupStyle(int backgroundColor, int borderColor, int borderWidthInDp, float cornerRadiusInDp, int textColor) {
        GradientDrawable shapeDrawable = new GradientDrawable();
        // Converts dp to pixels, e.g. 4dp at density 2 gives an 8px radius; the stroke width is
        // truncated to int.
        shapeDrawable.setCornerRadius(cornerRadiusInDp * density);
        shapeDrawable.setStroke((int) (borderWidthInDp * density), borderColor);
        shapeDrawable.setColor(backgroundColor);
        // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            scrollIndicatorTextView.setBackgroundDrawable(shapeDrawable);
        } else {
            scrollIndicatorTextView.setBackground(shapeDrawable);
        }
        scrollIndicatorTextView.setTextColor(textColor);
    }

    /**
     * Needs init to have created the popup's layout params; e.g. 110dp at density 3 gives 330px.
     */
    public void setPopupSize(int widthInDp, int heightInDp) {
        scrollIndicatorTextView.getLayoutParams().width = (int) (widthInDp * density);
        scrollIndicatorTextView.getLayoutParams().height = (int) (heightInDp * density);
    }

    public void setPopupTextPadding(int left, int top, int bottom, int right) {
        scrollIndicatorTextView.setPadding((int)(left * density),
                (int)(top * density),
                (int)(right * density),
                (int)(bottom * density));

    }

    /**
     * popup text size
     *
     * @param spValue text size in sp
     */
    public void setPopupTextSize(float spValue) {
        scrollIndicatorTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, spValue);
    }

    public void setQuickScrollBarBackgroudColor(int color, int deepColor) {
        // Both arguments are color resource ids, resolved here to color ints.
        this.normalColor = getResources().getColor(color);
        this.pressColor = getResources().getColor(deepColor);
    }

    /**
     * Supplies the popup label for a list position and the list position for a bar label.
     */
    public interface ScrollableListener {
        /**
         * @return the indicator text for the given list position.
         */
        public String getIndicatorForPosition(int firstVisibleItem);

        /**
         * Determines the start position that corresponds to the specified key.
         *
         * @param key The section key
         * @return The start position of the corresponding section, or -1 if none
         */
        public int getScrollPosition(String key);
    }

    public QuickScrollBar(Context context) {
        super(context);
    }

    public QuickScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public QuickScrollBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before init or without labels.
        if (!isInitialized || letters == null || letters.length == 0) {
            return;
        }
        int height = getHeight();
        int width = getWidth();
        // Integer division, e.g. 520px over 26 labels gives 20px slots; any remainder stays blank
        // at the bottom.
        int singleHeight = height / letters.length;

        for (int i = 0; i < letters.length; i++) {
            String letter = letters[i];
            // A blank label keeps its slot, so the other labels do not shift.
            if (letter == null || letter.isEmpty()) continue;
            mPaint.getTextBounds(letters[i], 0, 1, rect);
            float xPos = width / 2 - mPaint.measureText(letter) / 2;
            // Puts the baseline at the slot's middle plus half the glyph height, e.g. slot 3 of
            // 20px gives 70 plus half the height.
            float yPos = singleHeight * i + singleHeight / 2 + rect.height() / 2;
            canvas.drawText(letters[i], xPos, yPos, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!isInitialized) {
            return super.dispatchTouchEvent(event);
        }
        // Before init the bar behaves as a plain View.
        Adapter adapter = mListView.getAdapter();
        if (adapter == null) {
            // With no adapter the touch is not consumed.
            return false;
        }
        // Unwraps the header adapter so its count excludes header and footer rows.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // Letter count is subtracted from the item count, so when the two are equal the bar
        // ignores touch. Before letters are set, the letter count is taken as zero.
        itemCount = adapter.getCount() - (letters == null ? 0 : letters.length);
        if (itemCount == 0) return false;
        removeCallbacks(out);
        // A cancelled gesture ends dragging and schedules the fade-out; the switch then returns
        // false.
        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            isScrolling = false;
            if (isShowIndicator) {
                postDelayed(out, POPUP_DISMISS_TIME);
            }
        }
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_UP:
                isScrolling = false;
                setBackgroundColor(normalColor);

                if (isShowIndicator) {
                    postDelayed(out, POPUP_DISMISS_TIME);
                }
                // Consuming ACTION_DOWN keeps the MOVE and UP events of the gesture coming to this
                // view.
                return true;
            case MotionEvent.ACTION_DOWN:
                setBackgroundColor(pressColor);
                isScrolling = true;
                if (isShowIndicator) {
                    scrollIndicatorTextView.startAnimation(fadeInAnimation);
                }
                scroll(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                scroll(event.getY());
                return true;
        }

        return false;
    }

    private void scroll(float y) {
        if (letters == null || letters.length == 0) {
            return;
        }
        // Maps y to a slot, e.g. y 250 on a 500px bar with 26 labels gives 13; the clamps cover a
        // finger dragged above or below the bar.
        int index = (int) (y / getHeight() * letters.length);
        if (index < 0) {
            index = 0;
        }
        if (index >= letters.length) {
            index = letters.length - 1;
        }
        String newSection = letters[index];

        // A blank slot leaves the popup and list position unchanged.
        if (TextUtils.isEmpty(newSection)) {
            return;
        }
        if (isShowIndicator) {
            scrollIndicatorTextView.setText(newSection);
        }
        int targetPosition = mListener.getScrollPosition(newSection);
        // -1 means the listener has no section for the label, so the list goes to its top.
        if (targetPosition != -1) {
            mListView.setSelection(targetPosition);
        } else {
            mListView.setSelection(0);
        }
    }
}

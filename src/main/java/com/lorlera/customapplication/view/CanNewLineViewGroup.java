/*
 * Lays out label TextViews from left to right and starts a new row when the next one would pass
 * the group's width. The fill and add methods build TextViews from LableResponse.LableObj entries,
 * tag each with its label id, and set NEED_INVALIDATE. onLayout places the children, and after the
 * last one it stores that child's bottom edge in total_height, which onMeasure reports as the
 * group's height. Each builder also posts a task that removes and re-adds the first child 100 ms
 * later. That requests a new measure and layout, which can report the height recorded by the
 * previous layout.
 */
package com.lorlera.customapplication.view;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.modle.info.model.LableResponse;
import com.lorlera.customapplication.util.DisplayUtil;

import java.util.List;

public class CanNewLineViewGroup extends ViewGroup {

    private static final String TAG = "MyViewGroup";
    /**
     * These margins are static, so every instance shares the values set by the most recent
     * constructor call. VIEW_MARGIN becomes 10dp in pixels.
     */
    private static int VIEW_MARGIN = 0;        //viewGroup中view与view之间的距离
    private static int VIEW_MARGIN_TOP = 0;       //viewGroup顶部与第一行view的顶部之间的距离
    /**
     * Left inset of each row's first child, set to 13dp in pixels.
     */
    private static int VIEW_MARGIN_LEFT_RIGHT = 0;
    /**
     * True while the next layout still has to record the height. It is reset by remove,
     * addSelLable and the fill methods.
     */
    private boolean NEED_INVALIDATE = true;
    /**
     * Each TextView receives the listener current when it is built. Setting a new listener later
     * does not reach labels that already exist.
     */
    View.OnClickListener itemOnClickListener;
    /**
     * Height reported by onMeasure. It is 0 until onLayout records the bottom of the last child,
     * and the fill methods reset it to 0.
     */
    int total_height = 0;
    int height = 0;

    public void setItemOnClickListener(View.OnClickListener listener) {
        this.itemOnClickListener = listener;
    }

    /**
     * Overrides the height onMeasure reports until a later recorded layout replaces it.
     */
    public void setTotal_height(int total_height) {
        this.total_height = total_height;
    }

    /**
     * Only this constructor exists, so the group is created in code rather than inflated from XML
     * with attributes.
     */
    public CanNewLineViewGroup(Context context) {
        super(context);
        this.VIEW_MARGIN = DisplayUtil.dip2px(context, 10);
        VIEW_MARGIN_LEFT_RIGHT = DisplayUtil.dip2px(context, 13);
    }

    /**
     * handleMessage does nothing. The Handler is used only to post delayed Runnables on the thread
     * that created the view.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int commt = msg.what;

        }

        ;
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeWidth = MeasureSpec.getMode(heightMeasureSpec);
        if (modeWidth == MeasureSpec.EXACTLY) //match_parentmatch_parent或者fill_parent
            Log.d(TAG, "widthMeasureSpec = " + widthMeasureSpec + " heightMeasureSpec" + heightMeasureSpec);  //ViewGroup使用完全尺寸
        if (modeWidth == MeasureSpec.UNSPECIFIED)//子视图可以任意大小
            Log.d(TAG, "widthMeasureSpec = " + widthMeasureSpec + " heightMeasureSpec" + heightMeasureSpec);
        if (modeWidth == MeasureSpec.AT_MOST)//wrap_content
            Log.d(TAG, "widthMeasureSpec = " + widthMeasureSpec + " heightMeasureSpec" + heightMeasureSpec); //ViewGroup使用了wrapcontent

        Log.d(TAG, "widthMeasureSpec = " + widthMeasureSpec + " heightMeasureSpec" + heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) { //通过测量，计算出ViewGroup的总高度
            View view = getChildAt(i);
            // measure(0, 0) passes UNSPECIFIED specs, so each child takes its natural size
            // whatever the group width is. onLayout uses these measured sizes.
            view.measure(0, 0);
            height += view.getMeasuredHeight();
        }
        // Width follows the parent's spec, while height is total_height from the last recorded
        // layout. So the first pass after a reset measures 0 tall.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), total_height);
    }


    /**
     * l, t, r, b are relative to the parent, so r - l is this group's own width. Children are
     * placed in the group's own coordinates.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //ViewGroup置于0，0点的位置
        Log.d(TAG, "changed = " + changed + " left = " + l + " top = " + t + " right = " + r + " botom = " + b);
        int top = 0;
        int leftY;   //找出View的坐标
        // leftX tracks the right edge of the current child. For example, with margins of 13
        // and 10 and widths of 100, the first child ends at 113 and the second at 223.
        int leftX = 0;
        int w, h;
        int count = 0;
        int line = 0;//记录行数
        count = getChildCount();//获取子View的数目
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            w = view.getMeasuredWidth();
            h = view.getMeasuredHeight();

            if (i == 0) {
                leftX = leftX + VIEW_MARGIN_LEFT_RIGHT + w;
            } else {
                leftX = leftX + VIEW_MARGIN + w;
            }
            // leftY is the bottom edge of the row: the row index times (margin + h), plus the top
            // inset and one h. With h 40 and margin 10, row 0 ends at 40 and row 1 at 90. Each
            // child uses its own h, so rows line up only when the children are equally tall.
            leftY = line * (VIEW_MARGIN + h) + VIEW_MARGIN_TOP + h + top; //VIEW_MARGIN_TOP为顶部的距离
            // Example with width 300, inset 13, margin 10 and widths of 100: the third child would
            // end at 333, which is past 300. It moves to row 1 and ends at 113.
            if (leftX > r - l) { //超过屏幕，换行
                leftX = VIEW_MARGIN_LEFT_RIGHT + w;//归零，从下一行第一个开始
                line++;
                leftY = line * (VIEW_MARGIN + h) + VIEW_MARGIN_TOP + h + top; //VIEW_MARGIN_TOP为顶部的距离
            }
            // View.layout takes left, top, right, bottom, so the box is derived back from the
            // right and bottom edges.
            view.layout(leftX - w, leftY - h, leftX, leftY);//给view在viewGroup中定位
            // The height is recorded only once after each NEED_INVALIDATE reset. Later layouts,
            // even at another width, keep the stored total_height.
            if ((i == count - 1) && NEED_INVALIDATE) {//最后一个条目
                NEED_INVALIDATE = false;
                total_height = leftY;
                invalidate();
            }
        }

    }

    /**
     * removeView requests a layout, and that layout records the new bottom edge. The delayed
     * re-add of the first child requests another layout, so onMeasure can report the new height.
     */
    public void remove(View view) {
        NEED_INVALIDATE = true;
        removeView(view);
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Removing and re-adding at index 0 keeps the child order. An empty group is left
                // untouched.
                View view = getChildAt(0);
                if (view != null) {
                    removeViewAt(0);
                    addView(view, 0);
                }
            }
        }, 100);
    }


    /**
     * Replaces all children with unselected-style labels: main_color_black text on the
     * lable_unsel_word background, all sharing itemOnClickListener. A null or empty list leaves
     * the group empty with total_height at 0, and no relayout task is posted.
     */
    public void fillDataFoUnSel(List<LableResponse.LableObj> lables) {
        NEED_INVALIDATE = true;
        total_height = 0;
        removeAllViews();
        if (lables == null || lables.size() == 0) {
            return;
        }
        for (int i = 0; i < lables.size(); i++) {
            TextView textView = new TextView(AppContextWrapper.getAppContextWrapper().getApplication());
            textView.setText(lables.get(i).getLabel_name());
            // The tag carries the label id, so a click listener can tell from the view which label
            // was tapped.
            textView.setTag(lables.get(i).getLabel_id());
            textView.setTextColor(AppContextWrapper.getAppContextWrapper().getApplication().getResources().
                    getColor(R.color.main_color_black));
            textView.setTextSize(15);
            // Sets 6dp of padding, converted to pixels, on every side.
            int space = DisplayUtil.dip2px(AppContextWrapper.getAppContextWrapper().getApplication(), 6);
            textView.setPadding(space, space, space, space);
            textView.setBackgroundResource(R.drawable.lable_unsel_word);
            textView.setOnClickListener(itemOnClickListener);
            addView(textView);
            //将组件放ViewGroup中
        }
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = getChildAt(0);
                if (view != null) {
                    removeViewAt(0);
                    addView(view, 0);
                }
            }
        }, 100);

    }

    /**
     * Appends one selected-style label without clearing the others. total_height is not reset, but
     * NEED_INVALIDATE lets the next layout overwrite it.
     */
    public void addSelLable(LableResponse.LableObj lable) {
        NEED_INVALIDATE = true;
        TextView textView = new TextView(AppContextWrapper.getAppContextWrapper().getApplication());
        textView.setText(lable.getLabel_name());
        textView.setTag(lable.getLabel_id());
        textView.setTextColor(AppContextWrapper.getAppContextWrapper().getApplication().getResources().
                getColor(R.color.activity_background_color));
        textView.setTextSize(15);
        int space = DisplayUtil.dip2px(AppContextWrapper.getAppContextWrapper().getApplication(), 6);
        textView.setPadding(space, space, space, space);
        textView.setBackgroundResource(R.drawable.lable_sel_word);
        textView.setOnClickListener(itemOnClickListener);
        addView(textView);
        // addView has already requested a layout; invalidate only asks for a redraw.
        invalidate();
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = getChildAt(0);
                if (view != null) {
                    removeViewAt(0);
                    addView(view, 0);
                }
            }
        }, 100);

    }

    /**
     * Same as fillDataFoUnSel but with selected styling. The empty case is handled by the if
     * instead of an early return, with the same outcome.
     */
    public void fillDataFoSel(List<LableResponse.LableObj> lables) {
        NEED_INVALIDATE = true;
        total_height = 0;
        removeAllViews();
        if (lables != null && lables.size() != 0) {
            for (int i = 0; i < lables.size(); i++) {
                TextView textView = new TextView(AppContextWrapper.getAppContextWrapper().getApplication());
                textView.setText(lables.get(i).getLabel_name());
                textView.setTag(lables.get(i).getLabel_id());
                textView.setTextColor(AppContextWrapper.getAppContextWrapper().getApplication().getResources().
                        getColor(R.color.activity_background_color));
                textView.setTextSize(15);
                int space = DisplayUtil.dip2px(AppContextWrapper.getAppContextWrapper().getApplication(), 6);
                textView.setPadding(space, space, space, space);
                textView.setBackgroundResource(R.drawable.lable_sel_word);
                textView.setOnClickListener(itemOnClickListener);
                addView(textView);
            }
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View view = getChildAt(0);
                    if (view != null) {
                        removeViewAt(0);
                        addView(view, 0);
                    }
                }
            }, 100);

        }
    }

    /**
     * Builds labels with main_color_red text on the unselected background. No click listener is
     * set on these labels.
     */
    public void fillDataForMine(List<LableResponse.LableObj> lables) {
        NEED_INVALIDATE = true;
        total_height = 0;
        removeAllViews();
        if (lables == null || lables.size() == 0) {
            return;
        }
        for (int i = 0; i < lables.size(); i++) {
            TextView textView = new TextView(AppContextWrapper.getAppContextWrapper().getApplication());
            textView.setText(lables.get(i).getLabel_name());
            textView.setTag(lables.get(i).getLabel_id());
            textView.setTextColor(AppContextWrapper.getAppContextWrapper().getApplication().getResources().
                    getColor(R.color.main_color_red));
            textView.setTextSize(15);
            int space = DisplayUtil.dip2px(AppContextWrapper.getAppContextWrapper().getApplication(), 6);
            textView.setPadding(space, space, space, space);
            textView.setBackgroundResource(R.drawable.lable_unsel_word);
            addView(textView);
        }
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = getChildAt(0);
                if (view != null) {
                    removeViewAt(0);
                    addView(view, 0);
                }
            }
        }, 100);

    }
}

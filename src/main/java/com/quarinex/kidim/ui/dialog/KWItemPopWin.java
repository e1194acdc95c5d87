/*
 * Shows a popup list of strings and reports which row the user taps. The constructor inflates the
 * layout, sets up the window and, if there are items, binds them to the ListView through an
 * adapter built here. A tap passes the row index and its string to the listener, then closes the
 * popup. The show method works as a toggle: it places the popup horizontally centred just above
 * the anchor's top edge, or closes it if it is already open. While the popup is open, an optional
 * source view is kept in its selected state, and dismiss() clears it.
 */
package com.quarinex.kidim.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarinex.component.base.adapter.KWBaseAdapter;
import com.quarinex.kidim.R;

import java.util.ArrayList;

/**
 * 多功能选项PopWindow
 */

public class KWItemPopWin extends PopupWindow {


    //选项点击回调
    private OnItemClickListener mOnItemClickListener;
    private ArrayList<String> mItems;
    private Context mContext;
    private float mItemHeight;

    /**
     * Receives the tapped row's index together with the string at that index in the list passed to
     * the constructor.
     */
    public interface OnItemClickListener {
        void onItemClick(int position,String item);
    }

    /**
     * Passes a null source view, so no view's selected state is changed on show or dismiss.
     */
    public KWItemPopWin(Activity context, ArrayList<String> items, OnItemClickListener onItemClickListener) {
        this(context, null, items, onItemClickListener);
    }

    private View contentView;
    /**
     * Distance in pixels that the popup's top is lifted above the anchor's top, taken from the
     * 20dp resource and truncated to an int.
     */
    private int mRectUpOffset;
    /**
     * May be null; when it is not, it is marked selected on show and unselected on dismiss.
     */
    private View mFromRootView;
    private boolean mUseAlpha = false;

    /**
     * @param context             上下文对象
     * @param fromRootView        弹出时置为选中状态的View
     * @param items               表列
     * @param onItemClickListener 每条目点击
     */
    public KWItemPopWin(Activity context, View fromRootView, ArrayList<String> items, OnItemClickListener onItemClickListener) {
        mContext = context;
        mItems = items;
        mOnItemClickListener = onItemClickListener;
        mFromRootView = fromRootView;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the popup's size comes from the setWidth and setHeight
        // calls below.
        contentView = layoutInflater.inflate(R.layout.kidim_popwin_multioper, null);
        // 设置PopupWindow的View
        this.setContentView(contentView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        // With focusable true and the background drawable set below, touches outside the popup
        // close it.
        this.setOutsideTouchable(true);
        this.update();

        // 设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置popUpWindow出现和消失动画
        this.setAnimationStyle(R.style.KiDimStyleAnimationPreview);

        mRectUpOffset = (int) context.getResources().getDimension(R.dimen.kidim_20dp);
        mItemHeight = context.getResources().getDimension(R.dimen.kidim_58dp);
        // Runs last so that contentView and mItems are already assigned when the list is bound.
        initData();
    }

    private ListView lvPop;

    private void initData() {
        // A null or empty list leaves the ListView without an adapter, and the show method also
        // refuses to open in that case.
        if (mItems != null && mItems.size() > 0) {
            lvPop = (ListView) contentView.findViewById(R.id.lv_kidim_pop);
            KWBaseAdapter<String> mAdapter = ItemPopAdapter();
            mAdapter.setData(mItems);
            lvPop.setAdapter(mAdapter);
            lvPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(mOnItemClickListener!=null){
                        // The position indexes mItems directly, because the same list was handed
                        // to the adapter through setData.
                        mOnItemClickListener.onItemClick(position,mItems.get(position));
                    }
                    // Runs after the callback, and the overridden dismiss also clears the source
                    // view's selected state.
                    dismiss();
                }
            });
        }
    }

    private KWBaseAdapter<String> ItemPopAdapter() {
        return new KWBaseAdapter<String>(mContext) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A fresh row is inflated on every call and convertView is not reused.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.kidim_item_popwindow, parent, false);
                TextView textView = (TextView) convertView.findViewById(R.id.tv_kidim_pop_item);
                textView.setText(mItems.get(position));
                return convertView;
            }
        };
    }

    /**
     * 展示PopupWindow在屏幕的中央,x坐标居中，y轴是contentView的top-20dp
     *
     * @param contentView
     */
    public void kwShowCenterPopupWindow(View contentView) {
        // Uses screen coordinates, so only the y value matters for the vertical offset applied in
        // the overload.
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);
        kwShowCenterPopupWindow(contentView, location);
    }

    /**
     * 展示PopupWindow在屏幕的中央,x坐标居中，y轴是contentView的top-20dp
     *
     * @param contentView
     */
    public void kwShowCenterPopupWindow(View contentView, int[] locationOnScreen) {
        // With no items, nothing is shown and the source view stays unselected.
        if (isEmptyDatas()) {
            return;
        }
        // Calling this again while the popup is open closes it instead of opening a second one.
        if (!isShowing()) {
            // x is 0 with CENTER_HORIZONTAL, so the popup is centred. For example, an anchor top
            // at y=400px with a 60px offset (20dp at 3x density) puts the popup top at y=340.
            showAtLocation(contentView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, locationOnScreen[1] - mRectUpOffset);
            if (null != mFromRootView) {
                mFromRootView.setSelected(true);
            }
        } else {
            dismiss();
        }
    }

    /**
     * 是否空的数据
     *
     * @return 空-true,不为空-false
     */
    private boolean isEmptyDatas() {
        return (mItems == null || mItems.size() <= 0);
    }

    @Override
    public void dismiss() {
        // Item taps and the show toggle both end here, so the source view's selection is always
        // cleared when the popup closes.
        super.dismiss();
        if (mUseAlpha) {
            backgroundAlpha(1f);
        }
        if (null != mFromRootView) {
            mFromRootView.setSelected(false);
        }
    }

    /**
     * 半透明化父布局
     */
    private void backgroundAlpha(float bgAlpha) {
        // Window alpha can only be changed through an Activity's window; any other context is
        // ignored.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // 1f is fully opaque, which undoes an earlier dimming value.
            lp.alpha = bgAlpha;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
            mUseAlpha = true;
        }
    }
}

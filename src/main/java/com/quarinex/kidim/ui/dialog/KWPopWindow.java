/*
 * Shows a popup list of KWPopViewItem rows, each drawn in its own text colour. There are two
 * display modes. In the centred mode the popup sits just above the anchor's top. In the bottom
 * mode it spans the full width at the screen bottom, dims the activity window and limits its
 * height when the list is long. A tap reports the index and text of the row, then closes the
 * popup. dismiss() restores the window alpha once the bottom mode has dimmed it.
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
import com.quarinex.kidim.model.KWPopViewItem;

import java.util.ArrayList;

/**
 * PopupWindow样式的弹出框
 */
public class KWPopWindow extends PopupWindow {
    /**
     * Height of one row in pixels, from the 58dp resource, used to cap the popup's height in
     * bottom mode.
     */
    private float mItemHeight;

    public interface OnItemClickListener {
        void onItemClick(int position,String text);
    }

    private View contentView;
    private ListView lvPop;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private ArrayList<KWPopViewItem> mItems;
    /**
     * Distance in pixels that the centred popup is lifted above the anchor's top, from the 20dp
     * resource.
     */
    private int mRectUpOffset;

    public  KWPopWindow(Activity context, ArrayList<KWPopViewItem> items, OnItemClickListener onItemClickListener) {
        mContext = context;
        mItems = items;
        mOnItemClickListener = onItemClickListener;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = layoutInflater.inflate(R.layout.kidim_popwin_multioper, null);
        // 设置PopupWindow的View
        this.setContentView(contentView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        // 设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置popUpWindow出现和消失动画
        this.setAnimationStyle(R.style.KiDimStyleAnimationPreview);

        mRectUpOffset = (int) context.getResources().getDimension(R.dimen.kidim_20dp);
        mItemHeight = context.getResources().getDimension(R.dimen.kidim_58dp);
        initData();
    }

    private void initData() {
        if (mItems != null && mItems.size() > 0) {
            lvPop = (ListView) contentView.findViewById(R.id.lv_kidim_pop);
            KWBaseAdapter<KWPopViewItem> mAdapter = ItemPopAdapter();
            mAdapter.setData(mItems);
            lvPop.setAdapter(mAdapter);
            lvPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(mOnItemClickListener!=null){
                        // Passes the item's text, not the item itself, together with its position
                        // in mItems.
                        mOnItemClickListener.onItemClick(position,mItems.get(position).getItemText());
                    }
                    dismiss();
                }
            });
        }
    }

    private KWBaseAdapter<KWPopViewItem> ItemPopAdapter() {
        return new KWBaseAdapter<KWPopViewItem>(mContext) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.kidim_item_popwindow, parent, false);
                TextView textView = (TextView) convertView.findViewById(R.id.tv_kidim_pop_item);
                // The colour is taken from the item on every bind, so rows can have different
                // colours.
                textView.setTextColor(mItems.get(position).getItemTextColor());
                textView.setText(mItems.get(position).getItemText());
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
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);
        kwShowCenterPopupWindow(contentView, location);
    }

    /**
     * 展示PopupWindow在屏幕的中央,x坐标居中，y轴是contentView的top-20dp
     *
     * @param contentView
     */
    public void kwShowCenterPopupWindow(View contentView, int[] location) {
        if (isEmptyDatas()) {
            return;
        }
        if (!isShowing()) {
            // Same placement as the centred mode: horizontally centred, with its top offset above
            // the anchor's top.
            showAtLocation(contentView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] - mRectUpOffset);
        }else {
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

    /**
     * 展示PopupWindow在屏幕的底部,x坐标居中
     *
     * @param contentView
     */
    public void kwShowBottomPopupWindow(View contentView) {
        if (isEmptyDatas()) {
            return;
        }
        if (!isShowing()) {
            //背景设置透明度
            backgroundAlpha(0.5f);
            //处理PopupWindow的高和宽
            handleWidthAndHeight();
            // With BOTTOM gravity and a y of 0, the popup sits flush with the bottom of the
            // window.
            showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }else {
            dismiss();
        }
    }

    /**
     * 处理PopupWindow的高和宽
     */
    private void handleWidthAndHeight() {
        if (isEmptyDatas()) {
            return;
        }
        // Four rows or fewer wrap their content. Longer lists are capped at 5.1 rows so part of
        // the next row shows. For example, 58dp at 3x density is 174px, and 174×5.1=887.4, which
        // truncates to 887px.
        if (mItems.size() <= 4) {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            int heightVisible = (int) (mItemHeight * 5.1);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(heightVisible);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // After one bottom show the flag stays true, so every later dismiss, including one from
        // the centred mode, writes alpha 1f back.
        if(mUseAlpha){
            backgroundAlpha(1f);
        }
    }

    /**
     * 半透明化父布局
     */
    private void backgroundAlpha(float bgAlpha) {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Sets the opacity of the whole activity window, so 0.5f makes it half transparent
            // behind the popup.
            lp.alpha = bgAlpha;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
            mUseAlpha = true;
        }
    }

    /**
     * False until backgroundAlpha first runs, so dismiss does not touch the window before that.
     */
    private boolean mUseAlpha=false;
}

/*
 * Shows a fixed-width dropdown menu whose rows each have an icon and a label. The constructor sets
 * up the window and, if there are menu items, binds them to the ListView with a divider under
 * every row except the last. A tap reports only the row index, then closes the menu. The show
 * method toggles the menu: it places the menu just below the anchor view and shifts it left when
 * it would run past the right edge of the screen.
 */
package com.quarinex.kidim.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarinex.component.base.adapter.KWBaseAdapter;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.util.DeviceUtil;

import java.util.ArrayList;

/**
 * @功能描述 菜单样式的PopWinMenu
 */

public class KWPopWinMenu extends PopupWindow {

    private View mContentView;
    private ListView mLvPopWin;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    /**
     * Kept by reference and shared by the adapter, the click handler and the empty-list check in
     * the show method.
     */
    private ArrayList<KWPopWinMenuItem> mMenuItems;
    /**
     * Width in pixels from the 154dp resource, used both as the window width and in the right-edge
     * clamp when showing.
     */
    private int mPopWinWidth;


    /**
     * 构造函数
     */
    public KWPopWinMenu(Activity context, ArrayList<KWPopWinMenuItem> items, OnItemClickListener onItemClickListener) {
        mContext = context;
        mMenuItems = items;
        mOnItemClickListener = onItemClickListener;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = layoutInflater.inflate(R.layout.kidim_dialog_popwin_menu_list, null);
        mPopWinWidth = (int) context.getResources().getDimension(R.dimen.kidim_154dp);
        // 设置PopupWindow的View
        this.setContentView(mContentView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(mPopWinWidth);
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

        kwInitData();
    }

    private void kwInitData() {
        // With no items, nothing is bound, and kwShowBottomPopupWindow refuses to show.
        if (null == mMenuItems || mMenuItems.isEmpty()) {
            return;
        }
        if (null != mContentView) {
            mLvPopWin = (ListView) mContentView.findViewById(R.id.lv_kidim_popwin);
            KWBaseAdapter<KWPopWinMenuItem> mAdapter = kwPopWinMenuItemAdapter();
            mAdapter.setData(mMenuItems);
            mLvPopWin.setAdapter(mAdapter);
            mLvPopWin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (null != mOnItemClickListener) {
                        // The listener gets only the index and has to look the item up in the list
                        // it passed to the constructor.
                        mOnItemClickListener.onItemClick(position);
                    }
                    dismiss();
                }
            });
        }
    }

    private KWBaseAdapter<KWPopWinMenuItem> kwPopWinMenuItemAdapter() {
        return new KWBaseAdapter<KWPopWinMenuItem>(mContext) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.kidim_item_menu_popwindow, parent, false);
                TextView tvItemName = (TextView) convertView.findViewById(R.id.tv_kidim_popwin_item_name);
                ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_kidim_popwin_popwin_icon);
                View v_line = convertView.findViewById(R.id.v_kidim_popvin_item_underline);
                // Hides the divider under the last row only, so the menu has no trailing line at
                // its bottom.
                if (position == mMenuItems.size() - 1) {
                    v_line.setVisibility(View.GONE);
                } else {
                    v_line.setVisibility(View.VISIBLE);
                }
                KWPopWinMenuItem item = mMenuItems.get(position);
                // A null entry leaves the row with the layout's default text and icon.
                if (item != null) {
                    tvItemName.setText(item.getmItemName());
                    KWIMImageLoadUtils.displayImage(ivIcon,item.getmItemImageUrl());
                }
                return convertView;
            }
        };
    }

    /**
     * popwindow的菜单项目
     */
    public static class KWPopWinMenuItem {
        private String mItemName;
        private String mItemImageUrl;
        private String mItemLinkUrl;

        public String getmItemName() {
            return mItemName;
        }

        public void setmItemName(String mItemName) {
            this.mItemName = mItemName;
        }

        public String getmItemImageUrl() {
            return mItemImageUrl;
        }

        public void setmItemImageUrl(String mItemImageUrl) {
            this.mItemImageUrl = mItemImageUrl;
        }

        public String getmItemLinkUrl() {
            return mItemLinkUrl;
        }

        public void setmItemLinkUrl(String mItemLinkUrl) {
            this.mItemLinkUrl = mItemLinkUrl;
        }
    }

    /**
     * Receives only the index of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 展示PopupWindow在指定View的左下角，1.如果PopupWindow的宽度+5dp右边距+
     * 指定View的x坐标超过屏幕的宽度，则按(屏幕的宽度 - 5dp右边距 - PopupWindow的宽度)
     * 设置x坐标；2.否则，按(指定View的x坐标 - 5dp左边距)设置x坐标
     *
     * @param contentView
     */
    public void kwShowBottomPopupWindow(View contentView) {
        if (null == mMenuItems || mMenuItems.isEmpty()) {
            return;
        }
        // A second call while the menu is open closes it.
        if (!isShowing()) {
            int[] location = new int[2];
            // Uses window coordinates, which with NO_GRAVITY become offsets from the window's
            // top-left corner.
            contentView.getLocationInWindow(location);
            int height = contentView.getHeight();
            int marginGap = (int) contentView.getResources().getDimension(R.dimen.kidim_5dp);
            int screenWidth = DeviceUtil.getScreenWidth(mContext);
            // Example with screen width 1080, popup width 462 and margin 15: an anchor at x=700
            // gives 700+462+15=1177≥1080, so x becomes 1080-15-462=603. An anchor at x=100 gives
            // 577<1080, so x becomes 85.
            if (location[0] + mPopWinWidth + marginGap >= screenWidth) {
                location[0] = screenWidth - marginGap - mPopWinWidth;
            } else {
                location[0] = location[0] - marginGap;
            }
            // Adding the anchor's height puts the menu's top directly under the anchor's bottom
            // edge.
            showAtLocation(contentView, Gravity.NO_GRAVITY, location[0], location[1] + height);
        } else {
            dismiss();
        }
    }
}

/*
 * Shows a fixed-width popup list of RightMenuItem entries. Each row has a name, an image loaded
 * through GlideLoader, and a divider under every row but the last. The constructor inflates the
 * layout and reads the width, top offset and row height from dimensions. It wires up the list only
 * when items are present, and with a null or empty list both show methods return without showing
 * anything. A row tap reports the position and item to the listener, if one was given, then
 * dismisses the popup. Both show methods toggle: called while the popup is showing, they dismiss
 * it instead.
 */
package com.lorlera.customapplication.modle.chat.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.util.DeviceUtil;
import com.quarinex.component.base.adapter.KWBaseAdapter;
import com.quarinex.component.glide.GlideLoader;

import java.util.ArrayList;

public class KWMenuRightItemPopWin extends PopupWindow {
    private ArrayList<RightMenuItem> mItems;
    private ListView lvPop;

    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private float mItemHeight;
    private boolean mUseAlpha = false;
    private int mRectUpOffset;
    private int mPopWinWidth;
    private View contentView;

    public KWMenuRightItemPopWin(Activity context, ArrayList<RightMenuItem> items, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.mItems = items;
        this.mOnItemClickListener = onItemClickListener;

        // 加载弹出菜单布局
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        /* 获取弹出菜单引用 */
        contentView = inflater.inflate(R.layout.rk_dialog_menu_right_pop, null);
        // 弹出窗宽度
        mPopWinWidth = (int) (context.getResources().getDimension(R.dimen.rk_140dp));

        setContentView(contentView);
        setWidth(mPopWinWidth);
        // WRAP_CONTENT lets the list's rows decide the popup height.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设定可获焦
        setFocusable(true);
        // 允许点击外部消失
        setOutsideTouchable(true);
        // 刷新状态
        update();
        //设置弹出窗体可点击
        setBackgroundDrawable(new BitmapDrawable());
        // 弹出动画
        setAnimationStyle(R.style.KiDimStyleAnimationPreview);
        // 距离上方的偏移量
        mRectUpOffset = (int) context.getResources().getDimension(R.dimen.kidim_20dp);

        mItemHeight = context.getResources().getDimension(R.dimen.rk_40dp);
        // Runs last because it reads contentView and mItems, which are set above.
        initData();
    }

    private void initData() {
        // On a null or empty list lvPop stays null and no adapter is attached; the show methods
        // guard the same case through isEmptyDatas.
        if (mItems == null || mItems.size()<=0) {
            return;
        }
        lvPop = (ListView) contentView.findViewById(R.id.lv_rk_menu_right_pop);
        KWBaseAdapter<String> mAdapter = ItemPopAdapter();
        // The raw cast lets the RightMenuItem list pass as ArrayList<String>; getView below reads
        // entries from mItems as RightMenuItem, so no element is used as a String in this class.
        mAdapter.setData((ArrayList<String>) (ArrayList) mItems);
        lvPop.setAdapter(mAdapter);
        lvPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mOnItemClickListener != null){
                    // The adapter's rows come from mItems, so this is the same entry the tapped
                    // row was drawn from.
                    mOnItemClickListener.onItemClick(position,mItems.get(position));
                }
                KWMenuRightItemPopWin.this.dismiss();

            }
        });
    }

    private KWBaseAdapter<String> ItemPopAdapter() {
        return new KWBaseAdapter<String>(mContext) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated on every call and convertView is not reused, so each row
                // is built from scratch.
                View view = LayoutInflater.from(mContext).inflate(R.layout.rk_item_right_menu_popwindow, parent, false);
                TextView tvName = view.findViewById(R.id.tv_rk_right_menu);
                View line = view.findViewById(R.id.line);
                RightMenuItem item = mItems.get(position);
                tvName.setText(item.getItemName());

                ImageView ivIcon = view.findViewById(R.id.iv_rk_right_menu);
                GlideLoader.INSTANCE.displayAsBitmap(mContext,item.getItemImageUrl(),ivIcon);

                //当集合大于0且是最后一项隐藏分割线
                if ( mItems != null && position == mItems.size() - 1){
                    line.setVisibility(View.GONE);
                }else {
                    line.setVisibility(View.VISIBLE);
                }
                return view;
            }
        };

    }

    /**
     * 显示popupWindow
     */
    public void kwShowCenterPopupWindow(android.view.View parentAnchorView) {
        // Screen coordinates of the anchor; the overload below uses only location[1].
        int[] location = new int[2];
        parentAnchorView.getLocationOnScreen(location);

        kwShowCenterPopupWindow(parentAnchorView, location);
    }

    /**
     * @param location         当前控件的坐标
     */
    public void kwShowCenterPopupWindow(android.view.View parentAnchorView, int[] location) {
        if (isEmptyDatas()) {
            return;
        }
        if (!isShowing()) {
            // Centred horizontally, with the top placed mRectUpOffset above the anchor's y. For
            // example, an anchor at y=300 with a 60px offset puts the popup at y=240.
            showAtLocation(parentAnchorView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] - mRectUpOffset);
        } else {
            dismiss();
        }
    }

    private boolean isEmptyDatas() {
        if (mItems == null || mItems.size() <= 0) {
            return true;
        }
        return false;
    }

    public void kwShowBottomPopupWindow(android.view.View parentAnchorView) {
        if (isEmptyDatas()) {
            return;
        }
        if (!isShowing()) {
            backgroundAlpha(0.5f);
            int[] location = new int[2];
            // Window coordinates of the anchor's top-left corner.
            parentAnchorView.getLocationInWindow(location);
            int xPos, yPos;

            // 锚点控件的高度
            int anchorHeight = parentAnchorView.getHeight();

            int gapX = (int) (parentAnchorView.getResources().getDimension(R.dimen.implugin_5dp));

            int screenWidth = DeviceUtil.getScreenWidth();
            // The popup normally starts gapX left of the anchor; if it would reach the right edge
            // it is pinned gapX from that edge. Example: screen 1080, width 420, gap 15, anchor x
            // 700 gives 700+420+15=1135 ≥ 1080, so xPos=1080−15−420=645; anchor x 300 gives 735 <
            // 1080, so xPos=285.
            if (location[0] + mPopWinWidth + gapX >= screenWidth) {
                xPos = screenWidth - gapX - mPopWinWidth;
            } else {
                xPos = location[0] - gapX;
            }

            // The popup's top sits directly under the anchor's bottom edge.
            yPos = location[1] + anchorHeight;
            showAtLocation(parentAnchorView, Gravity.NO_GRAVITY, xPos, yPos);
        } else {
            dismiss();
        }
    }

    private void backgroundAlpha(float bgAlpha) {
    }

    private void handleWidthAndHeight() {
        if (isEmptyDatas()) {
            return;
        }
        if (mItems.size() <= 4) {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            int height = (int) (mItemHeight * 5.1);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(height);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mUseAlpha) {
            backgroundAlpha(1.0f);
        }

    }



    /**
     * Holds one menu entry; this class reads only itemName and itemImageUrl, and itemMenuUrl
     * reaches callers only through the item passed to onItemClick.
     */
    public static class RightMenuItem {
        private String itemName;
        private String itemMenuUrl;
        private String itemImageUrl;


        public RightMenuItem() {
            super();
        }

        public RightMenuItem(String itemName, String itemMenuUrl,String itemImageUrl) {
            this.itemName = itemName;
            this.itemMenuUrl = itemMenuUrl;
            this.itemImageUrl = itemImageUrl;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getItemMenuUrl() {
            return itemMenuUrl;
        }

        public void setItemMenuUrl(String itemMenuUrl) {
            this.itemMenuUrl = itemMenuUrl;
        }

        public String getItemImageUrl() {
            return itemImageUrl;
        }

        public void setItemImageUrl(String itemImageUrl) {
            this.itemImageUrl = itemImageUrl;
        }
    }


    /**
     * Called just before the popup dismisses itself, with the tapped position and the matching
     * entry of the list given to the constructor.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, RightMenuItem item);
    }
}

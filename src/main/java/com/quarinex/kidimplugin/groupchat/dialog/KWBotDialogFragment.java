/*
 * Shows a bottom-anchored dialog that lists KWItem rows as checkboxes and reports a tap to an
 * OnItemClickListener. showDialog is the entry point: it reuses the fragment registered under TAG
 * or creates one, stores the list, listener, preselected index and gap flag, and adds the fragment
 * to the activity. onCreateDialog builds the AlertDialog and wires the RecyclerView to
 * ItemAdapter, and onResume sizes the window from the item count. Selection is single-choice and
 * mutates the caller's KWItem objects in place.
 */
package com.quarinex.kidimplugin.groupchat.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.kidimplugin.R;

import java.util.ArrayList;
import java.util.List;

public class KWBotDialogFragment extends DialogFragment {
    /**
     * showDialog looks this tag up so it can reuse an existing instance instead of creating a
     * second one.
     */
    private static final String TAG = "KWBottomWithCancelDialogFragment";
    private RecyclerView mRecyclerView;
    private ItemAdapter mItemAdapter;
    private List<KWItem> mItems = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private KWItem mSelectItem;
    //选择的位置
    private int mSelectPosition;
    //最后一个选择的位置
    private int mLastPosition = -1;
    //显示间隔
    private boolean mShowSpcGap;

    public static KWBotDialogFragment newInstance() {
        Bundle bundle = new Bundle();
        KWBotDialogFragment launchDialog = new KWBotDialogFragment();
        launchDialog.setArguments(bundle);
        return launchDialog;
    }

    public KWBotDialogFragment() {
    }

    /**
     * Up to four items wrap their content. With five or more, the height is capped at five times
     * the kidim_50p5dp dimension; with eight items, for example, the window is still five of those
     * dimensions tall and the RecyclerView scrolls within it. An empty list leaves the window size
     * untouched.
     */
    private void handleWidthAndHeight() {
        if (isEmptyDatas()) {
            return;
        }
        if (mItems.size() <= 4) {
            setDialogWidAndHei(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            setDialogWidAndHei(ViewGroup.LayoutParams.MATCH_PARENT, (int) (getResources().getDimension(R.dimen.kidim_50p5dp) * 5));
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The view is inflated with no parent because setView attaches it to the dialog. initView
        // creates mItemAdapter over the current mItems, which is why showDialog refreshes the
        // adapter only once this method has run.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.BottomDialog);
        @SuppressLint("InflateParams") View view = View.inflate(getContext(), R.layout.implugin_dialog_bottom, null);
        initView(view);
        builder.setView(view);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Needs getDialog() to be non-null, which holds when this is called from onResume after the
     * dialog exists. It anchors the window at the bottom-left with the given width and height.
     */
    private void setDialogWidAndHei(int width, int height) {
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        params.width = width;
        params.height = height;
        dialogWindow.setAttributes(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        handleWidthAndHeight();
    }

    /**
     * 初始化view
     *
     * @param view
     */
    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rlv_kidim);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mItemAdapter = new ItemAdapter(mItems);
        mRecyclerView.setAdapter(mItemAdapter);
    }


    /**
     * 列表是否为空
     *
     * @return true:没有列表数据 false:有列表数据
     */
    private boolean isEmptyDatas() {
        return mItems == null || mItems.size() <= 0;
    }

    /**
     * 单例弹出pop方法
     *
     * @param activity        宿主
     * @param itemList        itemsList列表
     * @param clickListener   类别点击监听
     * @param lastPos         最后一个位置
     * @param isShowSpcGap    最后一个item下是否要加空白间隔
     * @return 返回KWBotDialogFragment
     */
    public static KWBotDialogFragment showDialog(AppCompatActivity activity, List<KWItem> itemList,
                                                 int lastPos, OnItemClickListener clickListener, boolean isShowSpcGap) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // Reusing the tagged fragment means a second call replaces its list, listener, preselected
        // index and gap flag. If the adapter already exists, the new list is pushed into it and
        // redrawn; otherwise initView picks up mItems when the dialog is created.
        KWBotDialogFragment launchDialog = (KWBotDialogFragment) fm.findFragmentByTag(TAG);
        if (launchDialog == null) {
            launchDialog = KWBotDialogFragment.newInstance();
        }
        launchDialog.mItems = itemList;
        launchDialog.mOnItemClickListener = clickListener;
        launchDialog.mLastPosition = lastPos;
        launchDialog.mShowSpcGap = isShowSpcGap;
        if (launchDialog.mItemAdapter != null) {
            launchDialog.mItemAdapter.items = itemList;
            launchDialog.mItemAdapter.notifyDataSetChanged();
        }
        // The fragment is added only when the activity is not finishing and the fragment is not
        // already added. commitAllowingStateLoss lets the add run even after the activity saved
        // its state, but that add is then not restored.
        if (!activity.isFinishing() && launchDialog != null && !launchDialog.isAdded()) {
            fm.beginTransaction().add(launchDialog, TAG).commitAllowingStateLoss();
        }
        return launchDialog;
    }

    /**
     * 单例弹出pop方法
     * 默认：最后一个item下不显示间隔；
     * 若要显示需要调用重载方法
     *
     * @param activity        宿主
     * @param itemList        itemsList列表
     * @param clickListener   类别点击监听
     * @param lastPos         最后一个位置
     * @return 返回KWBotDialogFragment
     */

    public static KWBotDialogFragment showDialog(AppCompatActivity activity, List<KWItem> itemList,
                                                 int lastPos, OnItemClickListener clickListener) {
        return showDialog(activity, itemList, lastPos, clickListener, false);
    }

    /**
     * 单例弹出pop方法
     *
     * @param activity        宿主
     * @param itemList        itemsList列表
     * @param clickListener   类别点击监听
     * @return 返回KWBotDialogFragment
     */
    public static KWBotDialogFragment showDialog(AppCompatActivity activity, List<KWItem> itemList,
                                                 OnItemClickListener clickListener) {
        // Passing -1 means no row counts as preselected, so the first tap clears no other item,
        // even if the list marked one as selected.
        return showDialog(activity, itemList, -1, clickListener, false);
    }

    public interface OnItemClickListener {
        /**
         * item点击回调
         *
         * @param dialog pop
         * @param item   点击item
         * @param pos    点击的itemPosition
         */
        void onItemClick(KWBotDialogFragment dialog, KWItem item, int pos);
    }


    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {

        private LayoutInflater mInflater = LayoutInflater.from(KWBotDialogFragment.this.getContext());
        /**
         * Held separately from mItems. showDialog points both at the same list; binding reads this
         * field, while the click handler reads mItems.
         */
        private List<KWItem> items;

        ItemAdapter(List<KWItem> items) {
            this.items = items;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.implugin_item_bottom, parent, false);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            if (items == null || position >= items.size()) {
                return;
            }
            KWItem item = this.items.get(position);
            holder.handleItem(item, position);
            //如果当前是最后一个item则显示间隔
            if (mShowSpcGap) {
                if (position == getItemCount() - 1) {
                    holder.mSpcGap.setVisibility(View.VISIBLE);
                } else {
                    holder.mSpcGap.setVisibility(View.GONE);
                }
            } else {
                holder.mSpcGap.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

    /**
     * color is a color resource id, and -1 means the checkbox keeps its default text color.
     */
    public static class KWItem {
        //名字
        private String name;
        //是否是选中条目
        private boolean selected;
        //文字颜色
        private int color;

        public KWItem(String name, boolean selected, int color) {
            this.name = name;
            this.selected = selected;
            this.color = color;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * itemHolder
     */
    private class ItemHolder extends RecyclerView.ViewHolder {
        private CheckBox mCbKidimPopItem;
        private Space mSpcGap;

        ItemHolder(View itemView) {
            super(itemView);
            mCbKidimPopItem = itemView.findViewById(R.id.cb_kidim_item_buttom);
            //最后一个item的分隔控件
            mSpcGap = itemView.findViewById(R.id.spc_gap);
        }

        public void handleItem(final KWItem item, final int position) {
            mCbKidimPopItem.setText(item.getName());
            //设置条目颜色
            if (-1 != item.getColor()) {
                int color = getResources().getColor(item.getColor());
                mCbKidimPopItem.setTextColor(color);
            }
            //设置选中状态
            mCbKidimPopItem.setChecked(item.isSelected());
            mCbKidimPopItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Trace: with mLastPosition 2 and a tap on row 0, row 0 is marked selected,
                    // row 2 is cleared, both rows are rebound, and mLastPosition becomes 0. The
                    // position is the one captured at bind time. The dialog stays open; closing it
                    // is left to the listener, which receives this dialog.
                    mSelectItem = mItems.get(position);
                    mSelectPosition = position;
                    item.setSelected(true);
                    if (-1 != mLastPosition && mLastPosition != position) {
                        mItems.get(mLastPosition).setSelected(false);
                        mItemAdapter.notifyItemChanged(mLastPosition);
                    }
                    mItemAdapter.notifyItemChanged(mSelectPosition);
                    // A CheckBox toggles itself before its click listener runs, so tapping an
                    // already checked box would uncheck it; this forces it back to checked.
                    mCbKidimPopItem.setChecked(true);
                    mLastPosition = position;
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(KWBotDialogFragment.this, mSelectItem, mSelectPosition);
                    }
                }
            });
        }
    }

}

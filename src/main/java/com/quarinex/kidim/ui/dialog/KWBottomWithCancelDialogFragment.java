/*
 * Bottom-anchored choice list with only a Cancel button. A row tap selects the item and calls the
 * listener at once, passing the fragment so the listener can dismiss it; the dialog stays open
 * otherwise. Compared with the OK/Cancel variant it adds an optional spacer under the last row and
 * an optional item text colour. showDialog reuses the fragment under TAG or creates one and
 * injects all settings before adding it. The shorter overloads fill in -1 for position and colour
 * and false for the spacer. The window is sized in onResume once the dialog exists.
 */
package com.quarinex.kidim.ui.dialog;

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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.kidim.R;

import java.util.ArrayList;
import java.util.List;

public class KWBottomWithCancelDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "KWBottomWithCancelDialogFragment";
    private RecyclerView mRecyclerView;
    private List<KWItem> mItems = new ArrayList<>();
    private ItemAdapter mItemAdapter;
    private int mLastPosition = -1;
    private OnItemClickListener mOnItemClickListener;
    private KWItem mSelectItem;
    private int mSelectPosition;
    /**
     * When true, only the last row shows its spacer view.
     */
    private boolean mShowSpcGap;
    /**
     * Colour as an ARGB int; -1 keeps the layout's text colour. Because opaque white (0xFFFFFFFF)
     * also equals -1, that colour is treated as "no override".
     */
    private int mItemTextColor = -1;

    public KWBottomWithCancelDialogFragment() {
    }

    public static KWBottomWithCancelDialogFragment newInstance() {
        Bundle args = new Bundle();
        KWBottomWithCancelDialogFragment fragment = new KWBottomWithCancelDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Up to 4 items wraps content; 5 or more fixes the height at five times the kidim_50p5dp
     * dimension, truncated to int. It returns early with no items.
     */
    private void handleWidthAndHeight() {
        if (isEmptyDatas()) {
            return;
        }
        if (mItems.size() <= 4) {
            setDialogWidAndHei(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            float screenWidth = getResources().getDimension(R.dimen.kidim_50p5dp) * 5;
            setDialogWidAndHei(WindowManager.LayoutParams.MATCH_PARENT, (int) screenWidth);
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity(), R.style.BottomDialog);
        View dialogView = View.inflate(getContext(), R.layout.kidim_dialog_bottom_with_cancel, null);
        initView(dialogView);
        alertBuilder.setView(dialogView);
        Dialog dialog = alertBuilder.create();
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    private void setDialogWidAndHei(int width, int height) {
        // getDialog() is non-null only after onCreateDialog, so this is reached only from
        // onResume.
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        win.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        params.width = width;
        params.height = height;
        win.setAttributes(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        handleWidthAndHeight();
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.rlv_kidim);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mItemAdapter = new ItemAdapter(mItems);
        mRecyclerView.setAdapter(mItemAdapter);
        // Only Cancel is wired here; choosing an item is handled by the row listener.
        view.findViewById(R.id.tv_kidim_cancel).setOnClickListener(this);
    }

    private boolean isEmptyDatas() {
        return null == mItems || mItems.size() <= 0;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_kidim_cancel) {
            dismissAllowingStateLoss();
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {

        private LayoutInflater mInflater = LayoutInflater.from(getContext());
        private List<KWItem> items;

        public ItemAdapter(List<KWItem> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.kidim_item_bottom_with_cancel, parent, false);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            if (items != null && position < items.size()) {
                holder.handleItem(items.get(position), position);
                // Both branches set visibility explicitly because holders are recycled; a holder
                // that showed the spacer at the end could be reused for a middle row. Example: 6
                // items with the flag on shows the spacer only at position 5.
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
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {

        private CheckBox mCbKidimPopItem;
        private Space mSpcGap;

        public ItemHolder(View itemView) {
            super(itemView);
            this.mCbKidimPopItem = itemView.findViewById(R.id.cb_kidim_item_buttom);
            this.mSpcGap = itemView.findViewById(R.id.spc_gap);
        }

        public void handleItem(KWItem item, int position) {
            this.mCbKidimPopItem.setText(item.getName());
            // The colour is applied only when set, so rows keep the layout colour by default.
            if (-1 != mItemTextColor) {
                this.mCbKidimPopItem.setTextColor(mItemTextColor);
            }
            this.mCbKidimPopItem.setChecked(item.isSelected());
            this.mCbKidimPopItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectItem = mItems.get(position);
                    mSelectPosition = position;
                    item.setSelected(true);
                    // Example: with mLastPosition 1 and a tap on row 3, item 1 is unselected and
                    // rows 1 and 3 are redrawn before the listener runs.
                    if (-1 != mLastPosition && mLastPosition != position) {
                        mItems.get(mLastPosition).setSelected(false);
                        mItemAdapter.notifyItemChanged(mLastPosition);
                    }
                    mItemAdapter.notifyItemChanged(position);
                    // A CheckBox toggles on click, so this keeps a re-tapped row checked.
                    mCbKidimPopItem.setChecked(true);
                    mLastPosition = position;
                    // The listener runs after selection state is updated, so it sees the new item
                    // and position.
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemClick(KWBottomWithCancelDialogFragment.this, mSelectItem, mSelectPosition);
                    }

                }
            });
        }
    }

    /**
     * Values are applied before the add transaction, so onCreateDialog and the first binds already
     * use them. An already added fragment gets its adapter redrawn with the new list instead.
     */
    public static KWBottomWithCancelDialogFragment showDialog(AppCompatActivity appCompatActivity, List<KWItem> items, int selectPos, OnItemClickListener onItemClickListener,
                                                                    boolean showSpcGap,int itemTextColor) {

        FragmentManager fragmentManager = appCompatActivity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        KWBottomWithCancelDialogFragment dialogFragment = (KWBottomWithCancelDialogFragment) fragment;
        if (dialogFragment == null) {
            dialogFragment = newInstance();
        }
        dialogFragment.mItems = items;
        if (null != dialogFragment.mItemAdapter) {
            dialogFragment.mItemAdapter.items = items;
            dialogFragment.mItemAdapter.notifyDataSetChanged();
        }
        dialogFragment.mOnItemClickListener = onItemClickListener;
        dialogFragment.mLastPosition = selectPos;
        dialogFragment.mShowSpcGap = showSpcGap;
        dialogFragment.mItemTextColor = itemTextColor;
        if (!appCompatActivity.isFinishing() && null != dialogFragment && !dialogFragment.isAdded()) {
            fragmentManager.beginTransaction().add(dialogFragment, TAG).commitAllowingStateLoss();
        }

        return dialogFragment;
    }

    /**
     * No spacer and no colour override.
     */
    public static KWBottomWithCancelDialogFragment showDialog(AppCompatActivity appCompatActivity, List<KWItem> items, int selectPos, OnItemClickListener onItemClickListener) {
        return showDialog(appCompatActivity, items, selectPos, onItemClickListener, false,-1);
    }

    /**
     * Also starts with no previous position, so the first tap clears nothing.
     */
    public static KWBottomWithCancelDialogFragment showDialog(AppCompatActivity appCompatActivity, List<KWItem> items, OnItemClickListener onItemClickListener) {
        return showDialog(appCompatActivity, items, -1, onItemClickListener, false,-1);
    }

    /**
     * itemColorRes is a colour resource id, resolved to an ARGB int here through the activity's
     * resources.
     */
    public static KWBottomWithCancelDialogFragment showDialog(AppCompatActivity appCompatActivity, List<KWItem> items, OnItemClickListener onItemClickListener,int itemColorRes) {
        return showDialog(appCompatActivity, items, -1, onItemClickListener, false,null != appCompatActivity ? appCompatActivity.getResources().getColor(itemColorRes) : -1);
    }

    /**
     * Row model; selected drives each check box on bind and is updated in place by taps.
     */
    public static class KWItem {
        private String name;
        private boolean selected;

        public KWItem(String name, boolean isChecked) {
            this.name = name;
            this.selected = isChecked;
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

    public interface OnItemClickListener {
        /**
         * Receives the fragment so the listener can dismiss it after a choice.
         */
        void onItemClick(KWBottomWithCancelDialogFragment fragment, KWItem item, int pos);
    }
}

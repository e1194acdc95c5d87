/*
 * Shows a bottom-anchored single-choice list dialog: a RecyclerView of check boxes with OK and
 * Cancel buttons. Callers go through showDialog, which reuses the fragment registered under TAG or
 * makes a new one, injects the item list, listener and starting position, then adds it to the
 * activity. A row tap marks that item selected, unmarks the item at mLastPosition and records
 * mSelectItem and mSelectPosition; OK passes those two to the listener and dismisses, while Cancel
 * only dismisses. The window is sized in onResume, after onCreateDialog has built the dialog.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.kidim.R;

import java.util.ArrayList;
import java.util.List;

public class KWBottomDialogFragment extends DialogFragment implements View.OnClickListener{

    private static final String TAG = "KWBottomDialogFragment";
    private RecyclerView mRecyclerView;
    private List<KWItem> mItems = new ArrayList<>();
    private ItemAdapter mItemAdapter;
    /**
     * Position whose item gets unselected on the next row tap; -1 means there is nothing to clear.
     * showDialog overwrites it with the caller's selectPos.
     */
    private int mLastPosition = -1;
    private OnItemClickListener mOnItemClickListener;
    /**
     * mSelectItem and mSelectPosition are set only by a row tap, so until then they hold null and
     * 0 even when a selectPos was passed.
     */
    private KWItem mSelectItem;
    private int mSelectPosition;

    public KWBottomDialogFragment() {
    }

    public static KWBottomDialogFragment newInstance() {
        Bundle args = new Bundle();
        KWBottomDialogFragment fragment = new KWBottomDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Up to 4 items the window wraps its content; from 5 items on the height is fixed at five
     * times the kidim_50p5dp dimension in pixels, truncated to int. With no items it returns early
     * and the window keeps its default size.
     */
    private void handleWidthAndHeight() {
        if(isEmptyDatas()){
            return;
        }
        if(mItems.size() <= 4){
            setDialogWidAndHei(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }else{
            // Despite its name, this value is used as the window height, not a width.
            float screenWidth = getResources().getDimension(R.dimen.kidim_50p5dp) * 5;
            setDialogWidAndHei(WindowManager.LayoutParams.MATCH_PARENT, (int) screenWidth);
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The content view is inflated and wired here instead of in onCreateView, because the
        // AlertDialog built from it is the whole UI.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity(), R.style.BottomDialog);
        View dialogView = View.inflate(getContext(), R.layout.kidim_dialog_bottom, null);
        initView(dialogView);
        alertBuilder.setView(dialogView);
        Dialog dialog = alertBuilder.create();
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    private void setDialogWidAndHei(int width, int height) {
        // getDialog() is non-null only after onCreateDialog, which is why the only caller runs
        // from onResume.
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
        // The adapter holds the same list reference as mItems; showDialog replaces both references
        // together when it swaps lists.
        mItemAdapter = new ItemAdapter(mItems);
        mRecyclerView.setAdapter(mItemAdapter);
        view.findViewById(R.id.tv_kidim_ok).setOnClickListener(this);
        view.findViewById(R.id.tv_kidim_cancel).setOnClickListener(this);
    }

    private boolean isEmptyDatas(){
        // The null check matters because showDialog assigns the caller's list as given, which may
        // be null.
        return null == mItems || mItems.size() <= 0;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_kidim_ok){
            if(null != mOnItemClickListener){
                mOnItemClickListener.onItemClick(mSelectItem, mSelectPosition);
            }
            // dismissAllowingStateLoss does not throw if the activity has already saved its state.
            dismissAllowingStateLoss();
        }else if(v.getId() == R.id.tv_kidim_cancel){
            dismissAllowingStateLoss();
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {

        /**
         * Built when the adapter is created inside onCreateDialog, so getContext() returns the
         * attached host's context.
         */
        private LayoutInflater mInflater = LayoutInflater.from(getContext());
        private List<KWItem> items;

        public ItemAdapter(List<KWItem> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.kidim_item_bottom, parent, false);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            if (items != null && position < items.size()) {
                holder.handleItem(items.get(position), position);
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {

        private CheckBox mTvKidimPopItem;


        public ItemHolder(View itemView) {
            super(itemView);
            this.mTvKidimPopItem = itemView.findViewById(R.id.tv_kidim_item_buttom);
        }

        /**
         * The click listener is replaced on every bind and captures the position and item of that
         * bind.
         */
        public void handleItem(KWItem item, int position) {
            this.mTvKidimPopItem.setText(item.getName());
            this.mTvKidimPopItem.setChecked(item.isSelected());
            this.mTvKidimPopItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectItem = mItems.get(position);
                    mSelectPosition = position;
                    item.setSelected(true);
                    // Example: with mLastPosition 2 and a tap on row 4, item 2 is unselected and
                    // rows 2 and 4 are redrawn. Tapping row 2 again skips this block because the
                    // position matches.
                    if (-1 != mLastPosition && mLastPosition != position) {
                        mItems.get(mLastPosition).setSelected(false);
                        mItemAdapter.notifyItemChanged(mLastPosition);
                    }
                    mItemAdapter.notifyItemChanged(position);
                    // A CheckBox toggles itself on click, so tapping an already checked row would
                    // uncheck it; this forces it back to checked.
                    mTvKidimPopItem.setChecked(true);
                    mLastPosition = position;
                }
            });
        }
    }

    /**
     * Settings are written into the fragment before it is added, so onCreateDialog already sees
     * the new items. If the fragment is already added, its adapter is pointed at the new list and
     * redrawn instead. commitAllowingStateLoss lets the add go through after the activity has
     * saved its state.
     */
    public static KWBottomDialogFragment showDialog(AppCompatActivity appCompatActivity, List<KWItem> items, int selectPos, OnItemClickListener onItemClickListener) {
        FragmentManager fragmentManager = appCompatActivity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        KWBottomDialogFragment dialogFragment = (KWBottomDialogFragment) fragment;
        if (dialogFragment == null) {
            dialogFragment = newInstance();
        }
        dialogFragment.mItems = items;
        if (dialogFragment.mItemAdapter != null) {
            dialogFragment.mItemAdapter.items = items;
            dialogFragment.mItemAdapter.notifyDataSetChanged();
        }
        dialogFragment.mOnItemClickListener = onItemClickListener;
        // This only chooses which item a first tap unselects. Whether a box is checked comes from
        // each KWItem's selected flag.
        dialogFragment.mLastPosition = selectPos;
        if (!appCompatActivity.isFinishing() && null != dialogFragment && !dialogFragment.isAdded()) {
            fragmentManager.beginTransaction().add(dialogFragment, TAG).commitAllowingStateLoss();
        }
        return dialogFragment;
    }

    /**
     * Mutable row model; selected drives the check box on each bind, and taps update it in place.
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
        void onItemClick(KWItem item, int pos);
    }
}

/*
 * Shows a bottom-anchored dialog with a list of SingleWheelModle entries on a WheelView showing
 * five rows, and on confirm reports the entry under the wheel to a listener. The list, start index
 * and listener are passed to getInstance and kept only on fields. After system recreation
 * onActivityCreated finds the list null and dismisses. bindView, run from onActivityCreated,
 * attaches the adapter, marks the dialog prepared and moves the wheel to the start index. Every
 * click handled by onClick ends in dismissal, and confirm reports an item only after preparation.
 */
package com.lorlera.outcomm.zxing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorlera.outcomm.R;
import com.lorlera.outcomm.zxing.wheelview.OnWheelChangedListener;
import com.lorlera.outcomm.zxing.wheelview.WheelView;
import com.lorlera.outcomm.zxing.wheelview.adapters.ListWheelAdapter;
import com.lorlera.outcomm.zxing.wheelview.adapters.WheelViewAdapter;
import com.quarinex.component.dialog.KidDialogFragment;

import java.util.List;

public class SingleWheelDialog extends KidDialogFragment implements OnWheelChangedListener, View.OnClickListener {


    /**
     * Set only in bindView, so a confirm before an adapter is attached reports nothing.
     */
    private boolean               mPrepared;
    private WheelView             singleWheelView;
    private List<SingleWheelModle> singleWheelModleList;
    private TextView              mTvConfirm;
    private int currentItemIndex;

    public void setOnWheelListener(OnSingleWheelListener onWheelListener) {
        this.onWheelListener = onWheelListener;
    }

    private OnSingleWheelListener onWheelListener;

    /**
     * The list is kept by reference, so the caller's cached list and this dialog share the same
     * objects.
     */
    public static SingleWheelDialog getInstance(int currentItemIndex, List<SingleWheelModle> singleWheelModleList, OnSingleWheelListener onWheelListener) {

        SingleWheelDialog dialog = new SingleWheelDialog();
        dialog.singleWheelModleList = singleWheelModleList;
        dialog.currentItemIndex = currentItemIndex;
        dialog.setOnWheelListener(onWheelListener);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_single_wheel, null, false);
        // Minimum width is the full screen width.
        rootView.setMinimumWidth(getResources().getDisplayMetrics().widthPixels);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        singleWheelView = view.findViewById(R.id.singleWheelView);
        mTvConfirm = view.findViewById(R.id.tv_confirm);
        singleWheelView.setVisibleItems(5);
        singleWheelView.addChangingListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(wlp);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After the system recreates the fragment the list and listener are gone, so close instead.
        if (singleWheelModleList == null) {
            dismissAllowingStateLoss();
            return;
        }
        bindView();
    }

    private void bindView() {
        SingleWheelAdapter singleWheelAdapter = new SingleWheelAdapter(getActivity(), singleWheelModleList);
        singleWheelView.setViewAdapter(singleWheelAdapter);
        mPrepared = true;
        // Moves the wheel to the caller's index, which KidScanAddCartDialog derives from the
        // quantity shown.
        singleWheelView.setCurrentItem(currentItemIndex,true);

    }

    private void onSelectItem(WheelView wheel, int newValue) {
        ListWheelAdapter adapter = (ListWheelAdapter) wheel.getViewAdapter();
        SingleWheelModle charSequence = (SingleWheelModle) adapter.getItemAtPosition(newValue);
        if (TextUtils.isEmpty(charSequence.getShowText())) {
        }
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_confirm) {
            if(!mPrepared) {
                return;
            }

            // The cast below relies on bindView having attached a SingleWheelAdapter, which is a
            // ListWheelAdapter.
            WheelViewAdapter adapter = singleWheelView.getViewAdapter();
            // skip the case when none item is selected
            if (adapter.getItemsCount() > 0) {
                // position of currently selected wheel item
                int position = singleWheelView.getCurrentItem();
                // The position is bounds-checked before lookup. For example, in a 21-entry list,
                // position 20 is the enter_max_num entry, which makes the caller switch to typing.
                if (position >= 0 && position < adapter.getItemsCount()) {
                    SingleWheelModle item = (SingleWheelModle) ((ListWheelAdapter) adapter).getItemAtPosition(position);
                    if (onWheelListener!=null){
                        onWheelListener.onWheelSelected(item);
                    }
                }
            }


        }
        // Runs for any clicked view, whether or not an item was reported.
        dismissAllowingStateLoss();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        onSelectItem(wheel, newValue);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        singleWheelView.removeChangingListener(this);
        singleWheelView = null;
    }


    /**
     * Each row's text is the entry's showText.
     */
    private static class SingleWheelAdapter extends ListWheelAdapter<SingleWheelModle> {

        private SingleWheelAdapter(Context context,List<SingleWheelModle> titleList) {
            super(context,titleList);
        }

        @Override
        protected CharSequence getItemText(SingleWheelModle item) {
            return item.getShowText();
        }
    }

    /**
     * showText is what the wheel shows and what callers compare against; extraData stays null
     * unless the two-argument constructor or setter fills it.
     */
    public static class SingleWheelModle {
        //展示内容
        private String showText;
        //其他数据
        private String extraData;

        public SingleWheelModle(String showText, String extraData) {
            this.showText = showText;
            this.extraData = extraData;
        }

        public SingleWheelModle(String showText) {
            this.showText = showText;
        }


        public SingleWheelModle() {
        }


        public String getShowText() {
            return showText;
        }

        public void setShowText(String showText) {
            this.showText = showText;
        }

        public String getExtraData() {
            return extraData;
        }

        public void setExtraData(String extraData) {
            this.extraData = extraData;
        }
    }

    public interface OnSingleWheelListener{

        void onWheelSelected(SingleWheelModle singleWheelModle);
    }

}

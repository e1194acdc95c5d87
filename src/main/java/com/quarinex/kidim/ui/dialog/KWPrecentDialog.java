/*
 * Shows a loading dialog with a percentage line built from a format string resource. showDialog
 * reuses the fragment registered under TAG or creates a new one, then adds it only when it is not
 * already added and the activity is not finishing. setPrecent writes new progress text only while
 * the fragment is added. The text starts at 0% when the dialog is built.
 */
package com.quarinex.kidim.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quarinex.kidim.R;

/**
 * 自定义dialog在IM模块，用于展示进度加载，loading..
 */

public class KWPrecentDialog extends DialogFragment {

    /**
     * Used both to look up an existing instance and as the tag when adding, which lets showDialog
     * reuse it.
     */
    private static final String TAG = "KWPrecentDialog";
    private TextView mTvKidimPrecent;

    public KWPrecentDialog() {
    }

    /**
     * Private, so callers get instances only through showDialog.
     */
    private static KWPrecentDialog newInstance() {
        KWPrecentDialog fragment = new KWPrecentDialog();
        return fragment;
    }

    /**
     * 设置loading进度
     *
     * @param precent 进度
     */
    public void setPrecent(String precent) {
        // Calls made while the fragment is not added are dropped, and the text stays at its last
        // value.
        if (isAdded()) {
            // The string passed in fills the resource's format placeholder, so callers supply text
            // such as "45%".
            String currPrecent = String.format(getString(R.string.im_tip_loading_precent), precent);
            mTvKidimPrecent.setText(currPrecent);
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.kidim_dialog_precent_loading, null);
        // Only this inner layout is used as the dialog's content, with MATCH_PARENT parameters.
        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.kidim_dialog_loading_view);
        mTvKidimPrecent = (TextView) contentView.findViewById(R.id.tv_kidim_precent);
        // Starts at "0%" so the dialog shows a value before the first setPrecent call.
        String currPrecent = String.format(getString(R.string.im_tip_loading_precent), "0%");
        mTvKidimPrecent.setText(currPrecent);

        Dialog dialog = new Dialog(getActivity(), R.style.KiDimMyDialogStyle);
        // The back key can close the dialog, but touches outside it cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        // Full width, wrapped height and centred gravity are written back to the window in a
        // single setAttributes call.
        window.setAttributes(lp);

        // 设置window动画
        window.setWindowAnimations(R.style.KidimPopWindowAnimStyle);
        return dialog;
    }

    public static KWPrecentDialog showDialog(FragmentActivity activity) {
        if (activity == null) {
            return null;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Reusing the tagged instance stops repeated calls from stacking several loading dialogs.
        KWPrecentDialog fragment = (KWPrecentDialog) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = newInstance();
        }
        // The fragment is still returned when the activity is finishing, but in that case it has
        // not been added.
        if (!activity.isFinishing()) {
            // Skips the add when the fragment is already added. Adding an already-added fragment
            // again would throw.
            if (fragment != null && !fragment.isAdded()) {
                // commitAllowingStateLoss does not throw if state has already been saved, but the
                // add can then be lost when the activity is restored.
                fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            }
        }
        return fragment;
    }
}

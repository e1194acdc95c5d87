/*
 * Builds the loading view in code: a FrameLayout with a ProgressBar centred in it, plus a
 * bottom-centred text when tips are set.
 */
package com.quarinex.component.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner in the middle of the screen while something loads.
 */
public class LoadingDialog extends BaseLoadingDialog {

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Both children are built from the inflater's context, so they take the theme that context
        // carries.
        FrameLayout root = new FrameLayout(inflater.getContext());
        ProgressBar progressBar = new ProgressBar(inflater.getContext());
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Tips are read only while the view is built, so setTips needs to come before that to
        // show.
        if (tips != null) {
            android.widget.TextView tipsView = new android.widget.TextView(inflater.getContext());
            tipsView.setText(tips);
            root.addView(tipsView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        }
        return root;
    }

    /**
     * Null by default, in which case only the spinner is added.
     */
    private String tips;

    /** A text shown under the spinner. */
    public void setTips(String tips) {
        this.tips = tips;
    }
}

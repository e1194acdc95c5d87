/*
 * Wraps an indeterminate ProgressDialog showing the loading string. It can always be cancelled
 * with back, and outside-touch cancelling can be set before it is shown.
 */
package com.lorlera.customapplication.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.lorlera.customapplication.R;

public class RkLoadingDialog extends DialogFragment {
	
	private Context mContext;
    private boolean mCanceledOnTouchOutside = true;

	/**
	 * Keeps the host activity as the context; onCreateDialog runs after attach, so the context is
	 * set by then.
	 */
	@Override
    public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    this.mContext = activity;
   }

	
	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setMessage(mContext.getString(R.string.loading));
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        return dialog;
	}

    /**
     * Read only in onCreateDialog, so it must be set before show(). It is a plain field and falls
     * back to true if the fragment is recreated.
     */
    public void setCanceledOnTouchOutside(boolean canceled){
        mCanceledOnTouchOutside = canceled;
    }
}

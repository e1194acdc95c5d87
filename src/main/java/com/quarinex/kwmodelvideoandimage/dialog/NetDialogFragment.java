/*
 * Builds an alert dialog with the no-Wi-Fi tip and two buttons. The caller passes the button
 * actions to getInstance, which keeps them in plain fields, and onCreateDialog wires them to the
 * buttons when the dialog is shown.
 */
package com.quarinex.kwmodelvideoandimage.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.quarinex.kwmodelvideoandimage.R;

/** Asks whether to play a video without Wi-Fi: confirm plays, cancel does not. */
public class NetDialogFragment extends DialogFragment {
    private DialogInterface.OnClickListener confirmListener;
    private DialogInterface.OnClickListener cancelListener;

    /**
     * Either listener may be null; the AlertDialog button then only dismisses the dialog.
     */
    public static NetDialogFragment getInstance(DialogInterface.OnClickListener confirm, DialogInterface.OnClickListener cancel) {
        NetDialogFragment fragment = new NetDialogFragment();
        fragment.confirmListener = confirm;
        fragment.cancelListener = cancel;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Positive is ok with the confirm action and negative is cancel with the cancel action;
        // tapping outside runs neither listener.
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.no_wifi_tip)
                .setPositiveButton(R.string.ok, confirmListener)
                .setNegativeButton(R.string.cancel, cancelListener)
                .create();
    }
}

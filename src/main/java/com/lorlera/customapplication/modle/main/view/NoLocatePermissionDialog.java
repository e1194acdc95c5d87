package com.lorlera.customapplication.modle.main.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lorlera.customapplication.R;

/**
 * Tells that the location permission is off: "go to settings" opens the app's system settings page,
 * where it can be granted; the screen checks again when it comes back.
 */
public class NoLocatePermissionDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.no_locate_permission_tip)
                .setPositiveButton(R.string.no_locate_permission_go_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", requireContext().getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.no_locate_permission_cancel, null)
                .create();
    }
}

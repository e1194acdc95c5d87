/*
 * Asks the system only for the permissions not yet granted and reports the outcome to one
 * listener. requestPermissions either answers at once when nothing is missing or stores the
 * listener and starts a request; onRequestPermissionsResult then checks the request code, hands
 * the listener the granted or denied result and forgets it.
 */
package com.quarinex.component.base.permissions;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity that asks for runtime permissions and reports the answer to a listener.
 */
public class CheckPermissionsActivity extends AppCompatActivity {

    private static final int REQUEST_CODE_PERMISSIONS = 0x7a01;

    private IPermissionListener permissionListener;

    public void requestPermissions(String[] permissions, IPermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Nothing missing: the listener is called right away and no system dialog appears.
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onGranted();
            }
            return;
        }
        // Only one listener is held; a second request before the answer replaces the first
        // listener, which is then never called.
        permissionListener = listener;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSIONS || permissionListener == null) {
            return;
        }
        IPermissionListener listener = permissionListener;
        // Cleared before the call, so a listener that starts a new request keeps its own listener.
        permissionListener = null;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no result, as when grantResults is empty after a cancelled dialog,
            // counts as denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(denied);
        }
    }
}

/*
 * Asks an Activity's user for runtime permissions and reports the outcome through one callback.
 * checkPermissions filters out granted permissions and either reports at once or starts a request.
 * The request shows either a dialog pointing to app settings or the system prompt, whose result
 * the Activity must forward to onRequestPermissionsResult. A denial that the callback does not
 * handle opens the app's settings page. mHavePermission and mChecked carry state between calls to
 * decide whether callbacks or requests repeat.
 */
package com.quarinex.album.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;

import com.quarinex.album.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 权限处理
 */

public class AlbumPermissionHelper {

    private final String PACKAGE = "package:";
    private final int REQUEST_CODE = 12;
    private Activity mContext;
    private AlertDialog mConfirmDialog;
    /**
     * Readable descriptions for permissions named in the settings dialog; only camera and external
     * storage have one.
     */
    private Map<String, String> dangerousPermissions;
    private OnPermissionCallback mOnPermissionCallback;
    /**
     * Last known overall grant state, used to suppress repeated success callbacks.
     */
    private boolean mHavePermission;
    /**
     * Set after the first checkPermissions call. With mAlwaysCheck false, later checks that still
     * find missing permissions report failure without asking again.
     */
    private boolean mChecked;
    private boolean mAlwaysCheck = true;
    private boolean mAlwaysSuccessCallback = true;

    public AlbumPermissionHelper(Activity context, OnPermissionCallback onPermissionCallback) {
        if (context == null || onPermissionCallback == null) {
            throw new IllegalArgumentException();
        }
        mContext = context;
        mOnPermissionCallback = onPermissionCallback;

        dangerousPermissions = new HashMap<>();
        dangerousPermissions.put(Manifest.permission.CAMERA, context.getString(R.string.album_permission_camera));
        dangerousPermissions.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getString(R.string.album_permission_external_storage));

        mAlwaysCheck = true;

    }

    public void setAlwaysProperty(boolean alwaysCheck, boolean alwaysSuccessCallback){
        mAlwaysCheck = alwaysCheck;
        mAlwaysSuccessCallback = alwaysSuccessCallback;
    }

    /**
     * When nothing is missing, success is reported every time if mAlwaysSuccessCallback is set,
     * and otherwise only on the change from not granted to granted.
     */
    public void checkPermissions(String... permission) {
        List<String> permissions = new ArrayList<>();
        for (String str : permission) {
            if (!checkPermission(str)) {
                permissions.add(str);
            }
        }
        if (permissions.size() > 0) {
            if (!mAlwaysCheck && mChecked) {
                if (mOnPermissionCallback != null) {
                    mOnPermissionCallback.onPermissionResult(false);
                }
            } else {
                mHavePermission = false;
                requestPermissions(permissions, REQUEST_CODE);
            }
        } else {
            if (mAlwaysSuccessCallback||!mHavePermission) {
                if (mOnPermissionCallback != null) {
                    mOnPermissionCallback.onPermissionResult(true);
                }
            }
            mHavePermission = true;
        }
        mChecked = true;
    }

    public boolean checkPermission(String permission) {
        boolean success = (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED);
        return success;
    }

    public void requestPermissions(List<String> permissions, int requestCode) {
        if (permissions == null || permissions.isEmpty()) {
            return;
        }
        List<String> missionPermissions = new ArrayList<>();
        for (int i = 0; i < permissions.size(); i++) {
            String permission = permissions.get(i);
            // true=一次拒绝, false=首次请求不拒绝(跳过)或不再提示(返回false提示授权窗口)
            if (!ActivityCompat.shouldShowRequestPermissionRationale(mContext, permission)) {
                missionPermissions.add(permissions.get(i));
            }
        }
        // If any missing permission gets no rationale, the whole list goes to the settings dialog;
        // the system prompt appears only when every one of them would show a rationale.
        int size = missionPermissions.size();
        if (size > 0) {
            // 提示去设置
            showMissingPermissionDialog(missionPermissions);
        } else {
            ActivityCompat.requestPermissions(mContext, permissions.toArray(new String[permissions.size()]),
                    requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                boolean success = false;
                // Success needs every entry granted. The loop stops at the first denial, and empty
                // arrays count as denial; for example, [GRANTED, DENIED] gives false.
                if (permissions.length > 0 && grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            success = true;
                        } else {
                            success = false;
                        }
                        if (!success) {
                            break;
                        }
                    }
                }
                mHavePermission = success;
                boolean handle = false;
                if (mOnPermissionCallback != null) {
                    // The callback returns true when it has dealt with the outcome itself, which
                    // skips the settings jump below.
                    handle = mOnPermissionCallback.onPermissionResult(success);
                }
                if (!success && !handle) {
                    // 跳转到权限设置
                    startAppSettings();
                }
                break;
        }
    }

    public void showMissingPermissionDialog(List<String> permissions) {
        // Skips when a dialog from this helper is still showing or the Activity is finishing, so
        // repeated checks do not stack dialogs.
        if (mConfirmDialog == null || !mConfirmDialog.isShowing()) {
            if (!mContext.isFinishing()) {
                StringBuilder sb = new StringBuilder();
                String perDesc = "";
                if (permissions != null) {
                    // Joins the descriptions of known permissions with "|", so camera and storage
                    // give their two texts separated by "|"; unknown permissions are left out.
                    for (String key : permissions) {
                        perDesc = dangerousPermissions.get(key);
                        if (!TextUtils.isEmpty(perDesc)) {
                            if (sb.length() > 0) {
                                sb.append("|");
                            }
                            sb.append(perDesc);
                        }
                    }
                }
                mConfirmDialog = new AlertDialog.Builder(mContext).setTitle(mContext.getString(R.string.album_permission_apply))
                        .setMessage(String.format(mContext.getString(R.string.album_permission_msg), sb.toString()))
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                startAppSettings();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Cancel reports failure without opening settings.
                                if (mOnPermissionCallback != null) {
                                    mOnPermissionCallback.onPermissionResult(false);
                                }
                            }
                        }).create();
                mConfirmDialog.show();
            }
        }
    }

    public void startAppSettings() {
        // Opens this app's system details page through a package: Uri, where the user can grant
        // permissions by hand.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse(PACKAGE + mContext.getPackageName()));
        mContext.startActivity(intent);
    }

    public void destroy() {
        // Drops the Activity reference; methods that use the Activity must not be called
        // afterwards.
        mContext = null;
    }

    /**
     * Implemented by the caller to receive every result: immediate checks, the system prompt and
     * the dialog's cancel button.
     */
    public interface OnPermissionCallback {

        /**
         * @param granted true=有权限, false=未授权
         * @return true=已处理(不跳转权限设置), false=未处理(未授权时跳转权限设置)
         */
        boolean onPermissionResult(boolean granted);
    }
}

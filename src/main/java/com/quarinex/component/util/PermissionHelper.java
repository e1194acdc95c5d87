/*
 * Runs Android runtime permission checks for one AppCompatActivity and reports the outcome through
 * OnPermissionCallback. checkPermissions gathers the ungranted permissions and passes them to
 * requestPermissions, which either asks the system or, when one was already asked for and no
 * rationale is offered, shows a dialog leading to the app settings page. The activity must forward
 * its onRequestPermissionsResult here, and only REQUEST_CODE is handled. mHavePermission and
 * mRequestedPermissions carry state between calls.
 */
package com.quarinex.component.util;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;

import com.quarinex.component.R;
import com.quarinex.component.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PermissionHelper {
    private final String PACKAGE = "package:";
    private AppCompatActivity mContext;
    private OnPermissionCallback mOnPermissionCallback;
    // 所需的全部权限
    private Map<String, String> dangerousPermissions;
    private boolean mAlwaysCheck = true;
    private boolean mAlwaysSuccessCallback = true;
    private boolean mHaveChecked;
    /**
     * Last known outcome: whether every checked permission was granted.
     */
    private boolean mHavePermission;
    // 权限请求码
    private final int REQUEST_CODE = 12;
    private ConfirmDialog mConfirmDialog;
    // Permissions this helper has already asked the system for.
    private final Set<String> mRequestedPermissions = new HashSet<>();

    /**
     * Both arguments are required, and a null throws IllegalArgumentException with no message. The
     * four named permissions get display names from string resources.
     */
    public PermissionHelper(AppCompatActivity context, OnPermissionCallback onPermissionCallback) {
        if (context == null || onPermissionCallback == null) {
            throw new IllegalArgumentException();
        }
        this.mContext = context;
        this.mOnPermissionCallback = onPermissionCallback;
        this.dangerousPermissions = new HashMap<>();
        this.dangerousPermissions.put(Manifest.permission.CAMERA, context.getString(R.string.permission_camera));
        this.dangerousPermissions.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getString(R.string.permission_external_storage));
        this.dangerousPermissions.put(Manifest.permission.ACCESS_FINE_LOCATION, context.getString(R.string.permission_location));
        this.dangerousPermissions.put(Manifest.permission.CALL_PHONE, context.getString(R.string.permission_call));
    }

    /**
     * 是否总是回调成功
     */
    public void setAlwaysProperty(boolean alwaysCallback) {
        // With false, checkPermissions reports success only when the permissions were not already
        // known to be granted, so repeated successful checks stay silent.
        this.mAlwaysSuccessCallback = alwaysCallback;
    }

    /**
     * 检测权限
     */
    public void checkPermissions(String... permissions) {
        List<String> missingPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkPermission(permission)) {
                missingPermissions.add(permission);
            }
        }

        // When anything is missing, the result arrives later from onRequestPermissionsResult or
        // the dialog, not from this call.
        if (missingPermissions.size() > 0) {
            if (mAlwaysCheck || !mHaveChecked) {
                mHavePermission = false;
                requestPermissions(missingPermissions, REQUEST_CODE);
            } else {
                if (mOnPermissionCallback != null) {
                    mOnPermissionCallback.onPermissionResult(false);
                }
            }
        } else {
            // With the property set false, a first successful check calls back true and sets
            // mHavePermission; a second successful check finds it true and calls back nothing.
            if ((mAlwaysSuccessCallback || !mHavePermission) && mOnPermissionCallback != null) {
                mOnPermissionCallback.onPermissionResult(true);
            }
            mHavePermission = true;
        }
        mHaveChecked = true;
    }

    /**
     * 检测权限
     */
    public boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请权限
     */
    public void requestPermissions(List<String> permissions, int requestCode) {
        // A null or empty list does nothing and calls back nothing.
        if (permissions == null || permissions.isEmpty()) return;
        List<String> missingPermissions = new ArrayList<>();
        for (String permission : permissions) {
            // A permission already asked for with no rationale to show has been denied for good;
            // the settings dialog is shown instead of the system prompt.
            if (mRequestedPermissions.contains(permission)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(mContext, permission)) {
                missingPermissions.add(permission);
            }
        }
        // If even one permission needs the settings dialog, none of the list is sent to the
        // system.
        if (missingPermissions.size() > 0) {
            showMissingPermissionDialog(missingPermissions);
        } else {
            // Reached only when no permission has been denied for good, and the whole list is requested.
            mRequestedPermissions.addAll(permissions);
            ActivityCompat.requestPermissions(mContext, permissions.toArray(new String[permissions.size()]), requestCode);
        }
    }

    /**
     * 请求权限结果，对应Activity中的onRequestPermissionsResult()方法。
     *
     * @param requestCode  请求码
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // Starts false, so empty result arrays, as when the request is interrupted, count
                // as not granted; the loop stops at the first denied entry.
                boolean hasAllPermission = false;
                if (permissions.length > 0 && grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            hasAllPermission = false;
                            break;
                        } else {
                            hasAllPermission = true;
                        }
                    }
                }
                mHavePermission = hasAllPermission;
                boolean isHandle = false;
                if (mOnPermissionCallback != null) {
                    isHandle = mOnPermissionCallback.onPermissionResult(hasAllPermission);
                }
                // A denial the callback does not claim by returning true opens the app settings
                // page.
                if (!hasAllPermission && !isHandle) {
                    startAppSettings();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 显示提示跳转权限管理对话框
     */
    public void showMissingPermissionDialog(List<String> missingPermissions) {
        // Avoids stacking a second dialog while one is attached, and showing one on a finishing
        // activity.
        if (mConfirmDialog != null && mConfirmDialog.isAdded()) {
            return;
        }
        if (mContext.isFinishing()) {
            return;
        }
        // Known names are joined with "|": camera plus location gives the camera name, a bar, then
        // the location name; unknown permissions are skipped, so the text can be empty.
        StringBuilder builder = new StringBuilder();
        if (missingPermissions != null) {
            for (String permission : missingPermissions) {
                String name = dangerousPermissions.get(permission);
                if (!TextUtils.isEmpty(name)) {
                    if (builder.length() > 0) {
                        builder.append("|");
                    }
                    builder.append(name);
                }
            }
        }
        mConfirmDialog = ConfirmDialog.getInstance(mContext.getString(R.string.permission_apply),
                String.format(mContext.getString(R.string.permission_msg), builder.toString()),
                mContext.getString(R.string.permission_set), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings();
                    }
                }, mContext.getString(R.string.permission_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel reports false, and the callback's return value is ignored here,
                        // so settings are not opened.
                        if (mOnPermissionCallback != null) {
                            mOnPermissionCallback.onPermissionResult(false);
                        }
                    }
                });
        mConfirmDialog.show(mContext.getSupportFragmentManager(), null);
    }

    /**
     * 启动应用的设置
     */
    public void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" scheme plus this app's package name opens its own details page in system
        // settings.
        intent.setData(Uri.parse(PACKAGE + mContext.getPackageName()));
        mContext.startActivity(intent);
    }

    public interface OnPermissionCallback {
        /**
         * Receives whether every permission was granted; returning true after a denial tells
         * onRequestPermissionsResult the caller handled it, so settings are not opened.
         */
        boolean onPermissionResult(boolean hasAllPermission);
    }

}

/*
 * Requests runtime permissions through a builder: with picks the activity, permissions and result
 * set up the request, and request checks each permission. If none is missing, or the device is
 * below Android 6.0, onGranted fires at once. If the activity cannot host a fragment, onDenied
 * fires instead. Otherwise a headless RequestFragment is added, asks the system, reports the
 * outcome and removes itself.
 */
package com.quarinex.component.util.permissionreq;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：PermissionReq.with(activity).permissions(...).result(...).request()。
 * 已全部授予时直接回调 onGranted；否则通过一个无界面的 Fragment 申请并在结果返回时回调。
 */
public class PermissionReq {
    private static final String TAG = "kw_permission_req";

    public enum RequestResult {
        granted, denied
    }

    private final Activity activity;
    private String[] permissions = new String[0];
    private PermissionResult result;

    private PermissionReq(Activity activity) {
        this.activity = activity;
    }

    public static PermissionReq with(@NonNull Activity activity) {
        return new PermissionReq(activity);
    }

    public static PermissionReq with(@NonNull Fragment fragment) {
        // requireActivity throws if the fragment is not attached to an activity.
        return new PermissionReq(fragment.requireActivity());
    }

    public PermissionReq permissions(String... permissions) {
        // A null list becomes empty, which makes request report granted at once with empty arrays.
        this.permissions = permissions == null ? new String[0] : permissions;
        return this;
    }

    public PermissionReq result(PermissionResult result) {
        this.result = result;
        return this;
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // A new int array holds only zeros, and PERMISSION_GRANTED is 0, so every permission
            // is reported as granted.
            int[] codes = new int[permissions.length];
            if (result != null) {
                result.onGranted(permissions, codes);
            }
            return;
        }
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            if (result != null) {
                int[] codes = new int[permissions.length];
                for (int i = 0; i < permissions.length; i++) {
                    // The codes mark only the missing permissions as denied and keep the caller's
                    // order. For example, [CAMERA, RECORD_AUDIO] with only RECORD_AUDIO missing
                    // gives [GRANTED, DENIED].
                    codes[i] = missing.contains(permissions[i]) ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
                }
                result.onDenied(permissions, codes);
            }
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.result = result;
        // The fragment must be attached synchronously, because a fragment that is not added cannot
        // call requestPermissions. The state-loss variant lets the add go through even after
        // onSaveInstanceState.
        fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(permissions, 1);
    }

    /**
     * 承接系统权限结果的无界面 Fragment，回调后移除自身
     */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionResult result;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
            // An empty result array counts as denied, and a single entry that is not granted
            // denies the whole request.
            boolean allGranted = grantResults.length > 0;
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            if (result != null) {
                if (allGranted) {
                    result.onGranted(perms, grantResults);
                } else {
                    result.onDenied(perms, grantResults);
                }
            }
            // Removal is skipped if the fragment is no longer added, for example after the
            // activity has gone.
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}

/*
 * Collects permissions for an Activity or Fragment, requests only those not yet granted, and
 * delivers the outcome through OnPermissionCallback. start stores the listener weakly in a static
 * SparseArray under a random request code before asking the system. The host must pass its
 * onRequestPermissionsResult to the static method here, which looks up and removes that callback.
 * It then sorts the results: permanent denials open a settings dialog, ordinary denials report
 * denied, empty arrays report cancel, and anything else reports success. When every permission is
 * already granted, success is reported synchronously inside start.
 */
package com.quarinex.component.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.quarinex.component.R;
import com.quarinex.component.dialog.ConfirmDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionHelperCompat {

    /**
     * Shared by all helper instances. Because the references are weak, a listener not referenced
     * anywhere else can be collected before the result arrives, and then no callback runs.
     */
    private static SparseArray<WeakReference<OnPermissionCallback>> sCallback = new SparseArray<>();
    /**
     * Fragment tag used to find an already showing dialog so that a second one is not opened.
     */
    private static final String DIALOG_TAG = "KW_PERMISSION_DIALOG_TAG";

    private List<String> mPermissionsList;
    /**
     * The Activity or Fragment that issues the request; it is null for the deprecated no-argument
     * instance, which makes start(listener) return without doing anything.
     */
    private Object mTarget;

    /**
     * Display names for the dialog text; a denied permission missing from this map is left out of
     * the message.
     */
    private static Map<String, String> PERMISSION_NAME_MAP = new HashMap<>();

    static {
        PERMISSION_NAME_MAP.put(Manifest.permission.CAMERA, "相机");
        PERMISSION_NAME_MAP.put(Manifest.permission.RECORD_AUDIO, "录音");
        PERMISSION_NAME_MAP.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "读写手机存储");
        PERMISSION_NAME_MAP.put(Manifest.permission.ACCESS_FINE_LOCATION, "定位");
        PERMISSION_NAME_MAP.put(Manifest.permission.CALL_PHONE, "打电话");
    }

    //生成随机数作为每次的请求码,防止不同地方的权限回调产生相同的请求码,导致任务回调异常
    private int genRequestCode() {
        // The code is drawn from 1 to 10000; a collision with a code still pending replaces that
        // earlier callback in sCallback.
        return createRandomBetween(1, 10000);
    }

    @Deprecated
    private PermissionHelperCompat() {
        mPermissionsList = new ArrayList<>();
    }

    private PermissionHelperCompat(Object object) {
        mTarget = object;
        mPermissionsList = new ArrayList<>();
    }

    @Deprecated
    public static PermissionHelperCompat instance() {
        return new PermissionHelperCompat();
    }

    public static PermissionHelperCompat instance(Activity activity) {
        return new PermissionHelperCompat(activity);
    }

    public static PermissionHelperCompat instance(Fragment fragment) {
        return new PermissionHelperCompat(fragment);
    }

    /**
     * Permissions accumulate until start; the list is never cleared, so repeated calls keep
     * earlier entries.
     */
    public PermissionHelperCompat permission(String perm) {
        mPermissionsList.add(perm);
        return this;
    }

    /**
     * An empty list or a missing context returns without any callback.
     */
    public void start(@Nullable OnPermissionCallback listener) {

        if( mPermissionsList==null || mPermissionsList.isEmpty() ){
            return;
        }

        int reqCode = genRequestCode();
        Context context = getContext(mTarget);
        if (context == null) return;

        List<String> deniedPermissions = new ArrayList<>(); // 被拒绝的权限，空表示都允许

        for (String perm : mPermissionsList) {
            // 检查权限
            if (!checkPermission(context, perm)) {
                deniedPermissions.add(perm);
            }
        }

        if (deniedPermissions.size() > 0) {// 需要申请权限
            // The callback has to be stored before requesting, because the static result handler
            // finds it only by request code.
            sCallback.put(reqCode, new WeakReference<>(listener));
            requestPermissions(mTarget, deniedPermissions, reqCode);
        } else {// 设备允许所有申请的权限
            if (listener != null) {
                listener.onPermissionSuccess();
            }
        }
    }

    @Deprecated
    public void start(@Nullable Activity activity, @Nullable OnPermissionCallback listener) {
        if (activity == null) return;
        if (mPermissionsList != null && !mPermissionsList.isEmpty()) {
            int reqCode = genRequestCode();

            List<String> deniedPermissions = new ArrayList<>(); // 被拒绝的权限，空表示都允许
            for (String perm : mPermissionsList) {
                // 检查权限
                if (!checkPermission(activity, perm)) {
                    deniedPermissions.add(perm);
                }
            }

            if (deniedPermissions.size() > 0) {// 需要申请权限
                sCallback.put(reqCode, new WeakReference<>(listener));
                requestPermissions(activity, deniedPermissions, reqCode);
            } else {// 设备允许所有申请的权限
                if (listener != null) {
                    listener.onPermissionSuccess();
                }
            }
        }
    }

    public static boolean checkPermission(Context context, String perm) {
        return ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissions(Object object, List<String> deniedPermissions, int reqCode) {
        if (deniedPermissions == null || deniedPermissions.isEmpty()) {
            return;
        }
        String[] perms = deniedPermissions.toArray(new String[deniedPermissions.size()]);
        // Any target that is not an Activity is cast to Fragment.
        if (object instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) object, perms, reqCode);
        } else {
            ((Fragment) object).requestPermissions(perms, reqCode);
        }
    }


    /**
     * applyPermission相关的对应的onRequestPermissionsResult方法, AppCompatActivity 和 Fragment 均可在此调用
     *
     * @param activity    当前 activity
     * @param code        requestCode
     * @param permissions 权限
     * @param results     结果
     */
    public static void onRequestPermissionsResult(final AppCompatActivity activity, int code,
                                                  @NonNull String[] permissions, @NonNull int[] results) {
        List<String> deniedPermissionList = new ArrayList<>();
        List<String> deniedPermissionList_never = new ArrayList<>();
        // Empty arrays mean the request was interrupted; they skip the loop and lead to
        // onPermissionCancel below.
        if (permissions.length > 0 && results.length > 0) {
            for (int i = 0; i < results.length; i++) {
                // The i < permissions.length check keeps a results array longer than permissions
                // from indexing past its end.
                if (i < permissions.length && results[i] != PackageManager.PERMISSION_GRANTED) {
                    // A denial with no rationale to show is treated as permanent and goes to the
                    // settings dialog; other denials go to onPermissionDenied.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                        deniedPermissionList_never.add(permissions[i]);
                    } else {
                        deniedPermissionList.add(permissions[i]);
                    }
                }
            }
        }
        WeakReference<OnPermissionCallback> weakReference = sCallback.get(code);
        OnPermissionCallback listener = null;
        if (weakReference != null) {
            listener = weakReference.get();
        }
        // Removing the entry before dispatch means each request code delivers at most once.
        sCallback.remove(code);
        if (!deniedPermissionList_never.isEmpty()) {
            // Permanent denials take precedence. The listener then hears onPermissionCancel only
            // if the user taps cancel, and nothing when they choose settings.
            showMissingPermissionDialog(activity, deniedPermissionList_never, listener, code);
        } else if (!deniedPermissionList.isEmpty()) {// 权限不足
            if (listener != null) {
                listener.onPermissionDenied();
            }
        } else if (permissions.length == 0 || results.length == 0) {
            if (listener != null) {
                listener.onPermissionCancel();
            }
        } else {
            if (listener != null) {
                listener.onPermissionSuccess();
            }
        }
    }


    public interface OnPermissionCallback {

        void onPermissionSuccess();

        void onPermissionCancel();

        void onPermissionDenied();

    }

    public static void showMissingPermissionDialog(AppCompatActivity activity, List<String> deniedPermissionList, final OnPermissionCallback listener, int code) {
        // A finishing activity, or a dialog already added below, returns without notifying the
        // listener.
        if (activity.isFinishing()) {
            return;
        }
        Fragment dialogFragment = activity.getSupportFragmentManager().findFragmentByTag(DIALOG_TAG);
        if (dialogFragment != null && dialogFragment.isAdded()) {// 防止弹框多次弹出
            return;
        }
        StringBuilder permissionStr = new StringBuilder();
        if (deniedPermissionList != null && deniedPermissionList.size() > 0) {
            for (String permission_never : deniedPermissionList) {
                String permissionName = PERMISSION_NAME_MAP.get(permission_never);
                if (!TextUtils.isEmpty(permissionName)) {
                    if (permissionStr.length() > 0) {
                        // Names are joined with "、", and unnamed permissions are skipped.
                        permissionStr.append("、");
                    }
                    permissionStr.append(permissionName);
                }
            }
        }
        final ConfirmDialog mMissingPermissionDialog = ConfirmDialog.getInstance(activity.getString(R.string.permission_apply), String.format(activity.getString(R.string.permission_msg), permissionStr.toString()), activity.getString(R.string.permission_set),
                (dialog1, which) -> startAppSettings(activity, activity.getPackageName())
                , activity.getString(R.string.permission_cancel), (dialog1, which) -> {
                    if (listener != null) {
                        listener.onPermissionCancel();
                    }
                });

        // Back presses and outside taps do not close it, so the user has to pick a button.
        mMissingPermissionDialog.setCancelable(false);
        mMissingPermissionDialog.show(activity.getSupportFragmentManager(), DIALOG_TAG);
    }

    public static void startAppSettings(Context context, String pkg) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI opens this app's details page in system settings.
        intent.setData(Uri.parse("package:" + pkg));
        context.startActivity(intent);
    }

    public static int createRandomBetween(int min, int max) {
        // Math.random() lies in [0,1), so scaling by max - min + 1 and truncating gives min to max
        // inclusive; for 1 to 10000, 0.99999 gives 9999 + 1 = 10000.
        return (int) (Math.random() * (max - min + 1)) + min;
    }

    private Context getContext(Object object) {
        if (object == null) return null;
        if (object instanceof Activity) {
            return (Activity) object;
        } else if (object instanceof Fragment) {
            // getActivity() can be null for a fragment that is not attached, and start then
            // returns silently.
            return ((Fragment) object).getActivity();
        } else {
            return null;
        }
    }
}

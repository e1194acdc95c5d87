/*
 * A share channel with code "13" that saves the shared video to the device album instead of
 * sending it to another app. share() reports completion to the callback at once, checks the
 * activity and the network, and on a non-Wi-Fi connection asks the user through a confirm dialog
 * before going on. checkedDownLoad then requests storage permission, and execSave copies share
 * text to the clipboard and downloads on an IO thread, with toasts on the main thread. The video
 * URL is added to the KwSingleInstance list when a save starts and removed if it fails. Title and
 * icon come from the optional skin, falling back to module resources.
 */
package com.quarinex.kwmoduleshare.impl;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.share.IKwShare;
import com.quarinex.component.util.DeviceUtils;
import com.quarinex.component.util.permissionreq.PermissionReq;
import com.quarinex.component.util.permissionreq.PermissionResult;
import com.quarinex.component.util.permissionreq.Permissions;
import com.quarinex.kwmoduleshare.IKWShareCallback;
import com.quarinex.kwmoduleshare.IKWShareChannel;
import com.quarinex.kwmoduleshare.KwSingleInstance;
import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.ShareUtil;
import com.quarinex.kwmoduleshare.ShareUtils;
import com.quarinex.kwmoduleshare.model.KwShareParamBox;
import com.quarinex.kwmoduleshare.model.ShareEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ShareSaveVideoImpl extends IKWShareChannel {

    /**
     * May be null, in which case getTitle and getIcon use the module's own resources.
     */
    private IKwShare.IKwShareSkin shareSkin;
    /**
     * Set to true when the user confirms the non-Wi-Fi dialog, so later shares through this same
     * instance skip the dialog; cancelling sets it back to false.
     */
    private boolean allowPlayNonWifi = false;

    public ShareSaveVideoImpl(IKwShare.IKwShareSkin skin) {
        this.shareSkin = skin;
    }

    @Override
    public void share(Fragment fragment, KwShareParamBox paramBox, String appCode, IKWShareCallback callback) {
        final Activity activity = fragment.getActivity();
        // Called before any check, so the caller sees the share as done even when the activity is
        // gone, the device is offline, or the save later fails.
        callback.onShareDone();
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        // Returning here also skips the share event posted at the end of the method.
        if (!DeviceUtils.hasInternet(activity)) {
            Toast.makeText(activity, "请检查您的网络", Toast.LENGTH_LONG).show();
            return;
        }
        final ShareEntity shareEntity = paramBox.getShareEntity();
        if (!DeviceUtils.isWifi(activity) && !allowPlayNonWifi) {
            ConfirmDialog dialog = ConfirmDialog.getInstance(activity.getString(R.string.share_no_wifi_tip),
                    activity.getString(R.string.share_ok_tip), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            allowPlayNonWifi = true;
                            checkedDownLoad(activity, shareEntity);
                        }
                    }, activity.getString(R.string.share_cancel_tip), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            allowPlayNonWifi = false;
                        }
                    });
            // Not cancelable, so the dialog closes only through one of its two buttons.
            dialog.setCancelable(false);
            // Requires the hosting activity to be a KidBaseActivity; any other activity type makes
            // this cast throw ClassCastException.
            dialog.show(((KidBaseActivity) activity).getSupportFragmentManager(), null);
        } else {
            checkedDownLoad(activity, shareEntity);
        }
        // Posted on both branches, before the user answers the dialog or the save finishes.
        ShareUtil.postShareEvent(getTitle());
    }

    private void execSave(Activity activity, ShareEntity shareEntity) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        // The download URL is carried in the entity's extras under "share_video_url".
        final String url = shareEntity.getExtras().getString("share_video_url");
        // The application context is used for the toasts and clipboard, so the async callbacks
        // below do not hold the activity.
        final Context context = activity.getApplicationContext();
        // Added before the download starts and removed only on failure, so URLs of successful
        // saves stay in the list.
        KwSingleInstance.getInstance().getVideoList().add(url);
        ShareUtil.kwToast(context, context.getString(R.string.share_video_download_start));
        clipboardShareText(context, shareEntity);
        // A null or empty path from the save is treated as a failure, the same as an error.
        ShareUtil.saveVideo2Album(url, context).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String path) throws Exception {
                if (!TextUtils.isEmpty(path)) {
                    ShareUtil.kwToast(context, context.getString(R.string.share_video_download_success));
                } else {
                    ShareUtil.kwToast(context, context.getString(R.string.share_video_download_failure));
                    KwSingleInstance.getInstance().getVideoList().remove(url);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                ShareUtil.kwToast(context, context.getString(R.string.share_video_download_failure));
                KwSingleInstance.getInstance().getVideoList().remove(url);
            }
        });
    }

    private void checkedDownLoad(final Activity activity, final ShareEntity shareEntity) {
        // onDenied is empty, so a refused permission ends the flow with no message.
        PermissionReq.with(activity).permissions(Permissions.STORAGE).result(new PermissionResult() {
            @Override
            public void onGranted(String[] permissionId, int[] result) {
                execSave(activity, shareEntity);
            }

            @Override
            public void onDenied(String[] permissionId, int[] result) {
            }
        }).request();
    }

    @Override
    public int getTitle() {
        int title = 0;
        if (shareSkin != null) {
            title = shareSkin.kwGetShareTitle("13");
        }
        // A skin value of 0 or below means no override, so the default string is used.
        return title > 0 ? title : R.string.share_share_save_video;
    }

    @Override
    public int getIcon() {
        int icon = 0;
        if (shareSkin != null) {
            icon = shareSkin.kwGetShareDrawable("13");
        }
        // Same rule as getTitle: only a positive drawable id from the skin replaces the default
        // icon.
        return icon > 0 ? icon : R.drawable.share_icon_save_video;
    }

    @Override
    public int getType() {
        return TYPE_OTHER;
    }

    @Override
    public int getSequence() {
        return OTHER_SAVE_VIDEO;
    }

    @Override
    public String getChannel() {
        return "13";
    }

    private void clipboardShareText(Context context, ShareEntity shareEntity) {
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Text set by the caller in extras wins; only when it is null or empty is text built from
        // the entity's title, sub text and formatted link.
        String text = shareEntity.getExtras().getString("key_share_rk_copy_content");
        if (TextUtils.isEmpty(text)) {
            text = ShareUtils.generateVideoText(context, shareEntity.getTitle(), shareEntity.getSubText(), shareEntity.getFormatLink());
        }
        // The same text is used as both the clip label and its content.
        clip.setPrimaryClip(ClipData.newPlainText(text, text));
    }

    @Override
    public boolean isChannelValid(Context context) {
        // Offered on every device, with no check of the context.
        return true;
    }
}

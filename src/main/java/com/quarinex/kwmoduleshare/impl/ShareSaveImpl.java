/*
 * Saves the current share image to device storage once storage permission is granted. share()
 * requests the permission, and execSave runs only on a grant. When the host is one of the two
 * long-bitmap sheets and its poster is a KwSharePosterOptionFragment with empty content, execSave
 * first crops the entity's bytes through ShareUtil.cropBitmap. The save runs on the io scheduler
 * and the outcome toast on the main thread; onShareDone is called only when the save reports
 * success.
 */
package com.quarinex.kwmoduleshare.impl;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.component.share.IKwShare;
import com.quarinex.component.util.permissionreq.PermissionReq;
import com.quarinex.component.util.permissionreq.PermissionResult;
import com.quarinex.component.util.permissionreq.Permissions;
import com.quarinex.kwmoduleshare.IKWShareCallback;
import com.quarinex.kwmoduleshare.IKWShareChannel;
import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.ShareNeedCopyContent;
import com.quarinex.kwmoduleshare.ShareUtil;
import com.quarinex.kwmoduleshare.fragment.KwRkShareLongBitmapFragmentKt;
import com.quarinex.kwmoduleshare.fragment.KwShareLongBitmapFragment;
import com.quarinex.kwmoduleshare.fragment.KwSharePosterOptionFragment;
import com.quarinex.kwmoduleshare.model.KwShareParamBox;
import com.quarinex.kwmoduleshare.model.ShareEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ShareSaveImpl extends IKWShareChannel implements ShareNeedCopyContent {
    private IKwShare.IKwShareSkin shareSkin;

    public ShareSaveImpl(IKwShare.IKwShareSkin shareSkin) {
        this.shareSkin = shareSkin;
    }

    @Override
    public void share(final Fragment fragment, final KwShareParamBox shareParamBox, String shareKey, final IKWShareCallback callback) {
        // Permission is requested against the passed fragment, which the save step later also uses
        // for context, strings and lifecycle.
        PermissionReq.with(fragment)
                .permissions(Permissions.STORAGE)
                .result(new PermissionResult() {
                    @Override
                    public void onGranted(String[] strings, int[] ints) {
                        execSave(fragment, shareParamBox.getShareEntity(), callback);
                    }

                    @Override
                    public void onDenied(String[] strings, int[] ints) {
                        // A denial only shows a toast; the callback is not called.
                        Context context = fragment.getContext();
                        if (context != null) {
                            ShareUtil.kwToast(context, context.getString(R.string.share_save_permission_error));
                        }
                    }
                })
                .request();

        // 生产新的分享事件触发
        ShareUtil.postShareEvent(getTitle());
    }

    /**
     * The fragment must be a KidDialogFragment because of the lifecycle cast below.
     */
    private void execSave(final Fragment fragment, final ShareEntity entity, final IKWShareCallback callback) {
        ShareUtil.kwToast(fragment.getContext(), fragment.getString(R.string.share_save_image_ing));
        // A failed crop only shows a toast; the save still runs with the uncropped bytes.
        try {
            if (fragment instanceof KwShareLongBitmapFragment||fragment instanceof KwRkShareLongBitmapFragmentKt) {
                Fragment fragmentExtra;
                if (fragment instanceof KwShareLongBitmapFragment)
                    fragmentExtra = ((KwShareLongBitmapFragment) fragment).getFragmentExtra();
                else
                    fragmentExtra = ((KwRkShareLongBitmapFragmentKt) fragment).getFragmentExtra();
                // Cropping happens only for an option poster with empty content, and the cropped
                // bytes replace the entity's image before saving.
                if (fragmentExtra instanceof KwSharePosterOptionFragment) {
                    if (TextUtils.isEmpty(((KwSharePosterOptionFragment) fragmentExtra).getContent())) {
                        entity.setImageBytes(ShareUtil.cropBitmap(fragment.getContext(), entity, entity.getImageBytes()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ShareUtil.kwToast(fragment.getContext(), fragment.getString(R.string.share_save_save_error));
        }
        Observable.just(entity)
                .map(new Function<ShareEntity, Boolean>() {
                    @Override
                    public Boolean apply(ShareEntity target) throws Exception {
                        // Each check only shows a toast and does not stop the save call below.
                        if (target == null) {
                            ShareUtil.kwToast(fragment.getContext(), fragment.getString(R.string.share_save_entity_null));

                        } else if (target.getImageBytes() == null) {
                            ShareUtil.kwToast(fragment.getContext(), fragment.getString(R.string.share_save_entity_image_null));

                        } else if (target.getImageBytes().length <= 0) {
                            ShareUtil.kwToast(fragment.getContext(), fragment.getString(R.string.share_save_entity_image_empty));

                        }

                        return ShareUtil.saveBitmap2Sdcard(fragment.getContext(), target.getImageBytes());
                    }
                })
                .compose(((KidDialogFragment) fragment).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                               @Override
                               public void accept(Boolean success) {
                                   Context context = fragment.getContext();
                                   if (context != null) {
                                       ShareUtil.kwToast(context.getApplicationContext(),
                                               context.getString(success ? R.string.share_save_success : R.string.share_save_fail));
                                   }
                                   // A false result shows the failure toast but does not call
                                   // onShareDone.
                                   if (success) {
                                       callback.onShareDone();
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable tx) {
                                // Errors thrown while saving show a toast that includes the
                                // exception message, with no callback.
                                Context context = fragment.getContext();
                                if (context != null) {
                                    ShareUtil.kwToast(context.getApplicationContext(),
                                            context.getString(R.string.share_save_error, tx.getMessage()));
                                }
                            }
                        });
    }

    @Override
    public int getTitle() {
        int data = 0;
        if (shareSkin != null) {
            data = shareSkin.kwGetShareTitle("9");
        }
        // A skin value of zero or less falls back to the module's save title.
        return data<=0 ? R.string.share_share_save : data;
    }

    @Override
    public int getIcon() {
        int data = 0;
        if (shareSkin != null) {
            data = shareSkin.kwGetShareDrawable("9");
        }
        return data<=0 ? R.drawable.share_icon_save_image : data;
    }


    @Override
    public int getType() {
        return TYPE_OTHER;
    }

    @Override
    public int getSequence() {
        return OTHER_SAVE_IMAGE;
    }

    @Override
    public String getChannel() {
        // "9" is also the key used for the skin title and icon lookups.
        return "9";
    }

    @Override
    public boolean isChannelValid(Context context) {
        // Saving is offered in every context, with no check on the device.
        return true;
    }
}

/*
 * Shares a link card to QQ through the QQ SDK and turns the SDK's answer into IKWShareCallback
 * events. execQqShare builds the parameter bundle and launches the share with mUiListener. Results
 * come back through the host dialog fragment's activity results, which share() forwards to
 * Tencent.onActivityResultData. mCallback and mTencent are instance fields shared between share(),
 * the listener and the disposal action, so a later share() replaces the callback used by the
 * listener. The SDK instance is released when the subscription is disposed at the fragment's
 * DESTROY.
 */
package com.quarinex.kwmoduleshare.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.component.share.IKwShare;
import com.quarinex.component.share.ShareActivityResult;
import com.quarinex.component.util.Utils;
import com.quarinex.kwmoduleshare.IKWShareCallback;
import com.quarinex.kwmoduleshare.IKWShareChannel;
import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.ShareUtil;
import com.quarinex.kwmoduleshare.model.KwShareParamBox;
import com.quarinex.kwmoduleshare.model.ShareEntity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

public class ShareQqImpl extends IKWShareChannel {

    private String mAppId;
    private Tencent mTencent;
    private IKwShare.IKwShareSkin shareSkin;
    /**
     * Despite the name this is a string, used as the image URL when the entity has no icon.
     */
    private String defaultDrawable;
    private IKWShareCallback mCallback;

    /**
     * mCallback stays null until share() sets it, hence each branch checks it before reporting.
     */
    private IUiListener mUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            if (mCallback != null) {
                mCallback.onShareSuccess();
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (mCallback != null) {
                mCallback.onShareFail();
            }
        }

        @Override
        public void onCancel() {
            if (mCallback != null) {
                mCallback.onShareCancel();
            }
        }
    };


    public ShareQqImpl(String appId, String mDefaultDrawable, IKwShare.IKwShareSkin shareSkin) {
        this.mAppId = appId;
        this.shareSkin = shareSkin;
        this.defaultDrawable = mDefaultDrawable;
    }

    @Override
    public void share(Fragment fragment, KwShareParamBox shareParamBox, String shareKey, IKWShareCallback callback) {
        // bindLifeActivityResult and bindUntilEvent come from KidDialogFragment, so other
        // fragments get no share and no callback.
        if (!(fragment instanceof KidDialogFragment)) {
            return;
        }
        // Set before launching so that results routed through mUiListener reach this share's
        // callback.
        this.mCallback = callback;

        execQqShare(fragment.getContext(), shareParamBox.getShareEntity());

        PublishSubject<ShareActivityResult> eventNotify = PublishSubject.create();
        KidDialogFragment lifeFragment = (KidDialogFragment) fragment;
        lifeFragment.bindLifeActivityResult(eventNotify)
                .compose(lifeFragment.bindUntilEvent(FragmentEvent.DESTROY))
                .doOnDispose(new Action() {
                    @Override
                    public void run() {
                        if (mTencent != null) {
                            mTencent.releaseResource();
                        }
                    }
                })
                .subscribe(new Consumer<ShareActivityResult>() {
                               @Override
                               public void accept(ShareActivityResult result) {
                                   // Every activity result is forwarded; the SDK call decides
                                   // whether it belongs to a QQ share and reports through
                                   // mUiListener.
                                   Tencent.onActivityResultData(result.getRequestCode(), result.getResultCode(), result.getData(), mUiListener);
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // error
                            }
                        });

        // 生产新的分享事件触发
        ShareUtil.postShareEvent(getTitle());
    }

    private void execQqShare(Context context, ShareEntity entity) {
        // A fresh SDK instance per share; it is stored in mTencent only after shareToQQ returns.
        Tencent tencent = Tencent.createInstance(mAppId, context);
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", entity.getTitle());
        params.putString("summary", entity.getContent());
        params.putString("targetUrl", entity.getFormatLink());
        // An empty icon falls back to the default string, and either value then goes through
        // Utils.formatImage.
        String iconUrl = TextUtils.isEmpty(entity.getIcon()) ? defaultDrawable : entity.getIcon();
        params.putString("imageUrl", Utils.formatImage(iconUrl));
        // The cast requires the fragment's context to be an Activity.
        tencent.shareToQQ((Activity) context, params, mUiListener);
        mTencent = tencent;
    }

    @Override
    public int getTitle() {
        int data = 0;
        if (shareSkin != null) {
            data = shareSkin.kwGetShareTitle("3");
        }
        // A skin value of zero or less falls back to the module's QQ title.
        return data<=0 ? R.string.share_share_qq : data;
    }

    @Override
    public int getIcon() {
        int data = 0;
        if (shareSkin != null) {
            data = shareSkin.kwGetShareDrawable("3");
        }
        return data<=0 ? R.drawable.share_icon_qq : data;
    }

    @Override
    public int getType() {
        return TYPE_CHANNEL;
    }

    @Override
    public boolean isChannelValid(Context context) {
        // An empty app id makes the channel invalid without creating an SDK instance.
        if (TextUtils.isEmpty(mAppId)) {
            return false;
        }
        // Otherwise validity depends only on whether the QQ app is installed.
        Tencent tencent = Tencent.createInstance(mAppId, context);
        if (!tencent.isQQInstalled(context)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int getSequence() {
        return CHANNEL_QQ;
    }

    @Override
    public String getChannel() {
        // "3" is also the key used for the skin title and icon lookups.
        return "3";
    }
}

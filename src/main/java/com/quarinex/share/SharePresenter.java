/*
 * Fetches a share key for the attached share view. getShareKey packs the link fields and the
 * signed-in user's uid into a ParamForKey, sends it as one JSON string under jsonobj, and reports
 * back through IShareViews. The view is held in a plain field between attach and detach. Every
 * callback checks that field, so replies arriving after detach are dropped.
 */
package com.quarinex.share;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.internal.IAuthAccount;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.share.model.KeyRespModel;
import com.quarinex.share.model.ParamForKey;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享页取分享 key；callback 为 true 时拿到结果（成功或失败）后通知页面继续分享
 */
public class SharePresenter {

    private final ShareApiService mShareApiService = new ShareApiService();
    private IShareViews mViews;

    public void attach(IShareViews views) {
        this.mViews = views;
    }

    public void detach() {
        this.mViews = null;
    }

    public void getShareKey(final int channel, String title, String linktype, String linkid, String secondtype,
                            final boolean callback, String link, String remark) {
        ParamForKey paramForKey = new ParamForKey();
        paramForKey.setLinktype(linktype);
        paramForKey.setLinkcontentid(linkid);
        paramForKey.setSecondtype(secondtype);
        paramForKey.setLinkcontenttitle(title);
        IAuthAccount account = KWInternal.getInstance().getAuthAccount();
        // With no signed-in account the uid is left unset.
        if (account != null) {
            paramForKey.setUid(account.getUid());
        }
        Map<String, String> param = new HashMap<>();
        // The whole object is sent as a single form value, not as separate fields.
        param.put("jsonobj", JSON.toJSONString(paramForKey));
        mShareApiService.getKey(param, new IKWApiClient.Callback<KeyRespModel>() {
            @Override
            public void onStart() {
                // With callback false the request runs silently: no progress, no onKeyReceived,
                // only the stored model on success.
                if (callback && mViews != null) {
                    mViews.showProgress();
                }
            }

            @Override
            public void onSuccess(KeyRespModel keyRespModel) {
                if (mViews != null) {
                    // The model is stored even when callback is false, so a later share can use a
                    // key fetched in advance.
                    mViews.setKeyModel(keyRespModel);
                    if (callback) {
                        mViews.onKeyReceived(channel);
                        mViews.hideProgress();
                    }
                }
            }

            @Override
            public void onFail(KidException exception) {
                // A failure stores no new key, but with callback true the view is still told to go
                // on. onKeyReceived can therefore run without a fresh key.
                if (callback && mViews != null) {
                    mViews.onKeyReceived(channel);
                    mViews.hideProgress();
                }
            }
        });
    }
}

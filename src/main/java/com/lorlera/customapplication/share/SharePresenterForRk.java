/*
 * Requests a share key over the network and reports it to the attached IShareViews. attach and
 * detach set and clear the view, and each callback checks for null, so a detached view is skipped.
 * getShareKey does nothing unless callback is true. In that case it builds the jsonobj parameter
 * through ShareKeyRuleForRk and calls getKey, showing progress on start. On success or failure it
 * calls onKeyReceived for the channel and hides progress.
 */
package com.lorlera.customapplication.share;

import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.share.IShareViews;
import com.quarinex.share.ShareApiService;
import com.quarinex.share.SharePresenter;
import com.quarinex.share.model.KeyRespModel;

import java.util.HashMap;
import java.util.Map;

public class SharePresenterForRk extends SharePresenter {

    private ShareApiService mShareApiService = new ShareApiService();
    private IShareViews mViews;

    @Override
    public void attach(IShareViews iMineViews) {
        this.mViews = iMineViews;
    }

    @Override
    public void detach() {
        this.mViews = null;
    }

    @Override
    public void getShareKey(final int channel, final String title, final String linktype, final String linkid, final String secondtype, final boolean callback, final String link, final String remark) {
        if (callback) {
            // The empty uid is ignored by buildShareKeyParamForRk, since ShareKeyRuleForRk reads
            // the uid itself. Mind the argument order: title becomes linkcontenttitle and linkid
            // becomes linkcontentid.
            String value = buildShareKeyParamForRk("", title,linktype,linkid,secondtype, link, remark);
            Map<String, String> param = new HashMap<>();
            param.put("jsonobj", value);
            mShareApiService.getKey(param, new IKWApiClient.Callback<KeyRespModel>() {
                @Override
                public void onStart() {
                    if (callback && mViews != null) {
                        mViews.showProgress();
                    }
                }

                @Override
                public void onSuccess(KeyRespModel keyRespModel) {
                    if (mViews != null) {
                        mViews.setKeyModel(keyRespModel);
                        if (callback) {
                            mViews.onKeyReceived(channel);
                            mViews.hideProgress();
                        }
                    }
                }

                @Override
                public void onFail(KidException exception) {
                    if (callback && mViews != null) {
                        mViews.onKeyReceived(channel);
                        mViews.hideProgress();
                    }
                }
            });
        }
    }

    private String buildShareKeyParamForRk(String uid, String title,String linktype, String linkid, String secondtype, String link, String remark) {
        return ShareKeyRuleForRk.getShareKeyRequestJson(linktype, link, remark,linkid,secondtype,title);
    }
}

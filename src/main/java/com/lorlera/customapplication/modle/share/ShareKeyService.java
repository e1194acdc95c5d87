/*
 * Builds a share request from a page URL and asks the server for a share key, then hands the
 * URL-encoded key to a callback. share fills the request with the remark, the stored employee
 * number, and a link type plus content id chosen by which marker substring the URL contains, then
 * calls getShareKey. getShareKey reports its outcomes through the callback, with an empty string
 * standing for failure.
 */
package com.lorlera.customapplication.modle.share;

import android.text.TextUtils;

import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.modle.main.service.AppService;
import com.lorlera.customapplication.modle.share.model.ShareKeyResponse;
import com.lorlera.customapplication.util.ShareCallBack;
import com.lorlera.customapplication.util.StringUtils;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.framework.log.LogUtils;

import java.net.URLEncoder;

/**
 * 分享文字包装上传服务器服务
 */

public class ShareKeyService {
    /**
     * Marker substrings that share looks for inside the URL to classify the page.
     */
    public static final String SHARE_SIGN = "cmd=share";
    public static final String PRODCUT_DETAIL_SIGN = "w.shop-one.example/detail.htm";
    public static final String PRODCUT_DETAIL_SIGN_CEKID = "shop-two.example/detail.htm";
    public static final String PRODUCT_LIST_SIGN = "cmd=productList";
    public static final String SEARCH_SIGN = "search-list";
    public static final String ACTIVITY_SIGN = "w.shop-one.example/active";
    public static final String ACTIVITY_SIGN_CEKID = "shop-two.example/active";


    public static void share(final String url, final ShareCallBack shareCallBack, String remark) {
        RequestShareKeyBean requestShareKeyBean = new RequestShareKeyBean();
        requestShareKeyBean.setRemark(remark);
        String uid = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).getEmpleeNo();
        requestShareKeyBean.setUid(uid);
        // Read up front, but only used by the share-entry branch below.
        String linkType = StringUtils.getUriParamValue(url, "link_type");

        if (url != null) {
            // Checks run in a fixed order, so a URL containing the product-list marker is classed
            // as a list even if it also matches another marker.
            if (url.contains(PRODUCT_LIST_SIGN)) {//商品列表
                String linktype = StringUtils.getUriParamValue(url, "linktype");
                String secondtype = StringUtils.getUriParamValue(url, "secondtype");
                requestShareKeyBean.setLinktype(linktype);
                requestShareKeyBean.setSecondtype(secondtype);
            } else {
                // A share-entry URL is used only when it also carries a non-empty link_type, which
                // becomes the type, with content_id as the id.
                if (url.contains(SHARE_SIGN) && !TextUtils.isEmpty(linkType)) {//config提供某些入口  1.必须有link_type参数 2.linkttype需要送主类，也是link_type
                    requestShareKeyBean.setLinktype(linkType);
                    String contentid = StringUtils.getUriParamValue(url, "content_id");
                    requestShareKeyBean.setLinkcontentid(contentid);
                } else {
                    if (url.contains(ACTIVITY_SIGN) || url.contains(ACTIVITY_SIGN_CEKID)) {
                        // Activity pages use type "1" and take the id from the activeId parameter.
                        requestShareKeyBean.setLinktype("1");//活动
                        String activityId = StringUtils.getUriParamValue(url, "activeId");
                        requestShareKeyBean.setLinkcontentid(activityId);
                    } else if (url.contains(PRODCUT_DETAIL_SIGN) || url.contains(PRODCUT_DETAIL_SIGN_CEKID)) {
                        requestShareKeyBean.setLinktype(ShareLinkType.MALL_DETAIL);//商品详情2
                        String productId = StringUtils.getUriParamValue(url, "id");
                        requestShareKeyBean.setLinkcontentid(productId);
                    } else if (url.contains(SEARCH_SIGN)) {
                        requestShareKeyBean.setLinktype(ShareLinkType.SEARCH);//搜索列表
                        // Search pages send the whole URL as the content id.
                        requestShareKeyBean.setLinkcontentid(url);
                    }
                }
            }
        }

        // When no branch set a type, the raw URL is sent as both the type and the content id.
        if (TextUtils.isEmpty(requestShareKeyBean.getLinktype())) {
            requestShareKeyBean.setLinktype(url);
            requestShareKeyBean.setLinkcontentid(url);
        }
        getShareKey(requestShareKeyBean, shareCallBack);
    }

    /**
     * Answers through shareCallBack with the key encoded as UTF-8 URL text on success, or with an
     * empty string on a failed request or on any throwable while encoding.
     */
    public static void getShareKey(RequestShareKeyBean requestShareKeyBean, final ShareCallBack shareCallBack) {
        AppService appService = new AppService();
        appService.getShareKey(requestShareKeyBean, new SimpleCallback<ShareKeyResponse>() {
            @Override
            public void onSuccess(ShareKeyResponse o) {
                String key = o.getData();

                try {
                    shareCallBack.onGetShareKey(URLEncoder.encode(key, "UTF-8"));
                } catch (Throwable throwable) {
                    shareCallBack.onGetShareKey("");
                    LogUtils.e("onGetShareKey", throwable);
                }
            }

            @Override
            public void onFail(KidException ex) {
                shareCallBack.onGetShareKey("");
            }
        });
    }

}

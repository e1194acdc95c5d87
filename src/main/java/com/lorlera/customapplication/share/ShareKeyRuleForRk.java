/*
 * Builds the fastjson request body for a share-key call, either from explicit link fields or from
 * rules applied to a link URL. The uid always comes from the stored employee number in
 * SharePreferenceUtil. When linktype is given, the caller's fields go in unchanged. Otherwise the
 * link is matched against the marker constants in a fixed order, and query parameters fill
 * linktype and linkcontentid, with the raw link as fallback for both.
 */
package com.lorlera.customapplication.share;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.modle.share.RequestShareKeyBean;
import com.lorlera.customapplication.util.StringUtils;

public class ShareKeyRuleForRk {


    /**
     * These markers are plain substrings matched with contains; none is parsed as a URL.
     */
    public static final String ACTIVITY_SIGN = "w.mall-one.example/active";

    public static final String PRODUCT_LIST_SIGN = "cmd=productList";

    public static final String PRODCUT_DETAIL_SIGN = "w.mall-one.example/detail.htm";

    public static final String SEARCH_SIGN = "search-list";

    public static final String SHARE_SIGN = "cmd=share";

    public static final String PRODCUT_DETAIL_SIGN_CEKID = "mall-two.example/detail.htm";

    public static final String ACTIVITY_SIGN_CEKID = "mall-two.example/active";


    public static String getShareKeyRequestJson(String linktype, String link, String remark, String linkcontentid, String secondtype, String linkcontenttitle) {
        RequestShareKeyBean requestShareKeyBean = new RequestShareKeyBean();
        requestShareKeyBean.setRemark(remark);
        String uid = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).getEmpleeNo();
        requestShareKeyBean.setUid(uid);
        // Remark and uid are set in both paths, but the caller's linkcontentid, secondtype and
        // linkcontenttitle are used only here.
        if (!TextUtils.isEmpty(linktype)) {
            requestShareKeyBean.setLinktype(linktype);
            requestShareKeyBean.setLinkcontentid(linkcontentid);
            requestShareKeyBean.setSecondtype(secondtype);
            requestShareKeyBean.setLinkcontenttitle(linkcontenttitle);
            return JSON.toJSONString(requestShareKeyBean);
        } else {
            // link_type is read before the null check and is used only by the share-marker branch.
            String type = StringUtils.getUriParamValue(link, "link_type");
            if (link != null) {
                // Order matters, because a link containing several markers takes the first match.
                // For example, a product-list link that also contains cmd=share still takes
                // linktype and secondtype from its own parameters.
                if (link.contains(ShareKeyRuleForRk.PRODUCT_LIST_SIGN)) {
                    String linkType = StringUtils.getUriParamValue(link, "linktype");
                    String secondType = StringUtils.getUriParamValue(link, "secondtype");
                    requestShareKeyBean.setLinktype(linkType);
                    requestShareKeyBean.setSecondtype(secondType);
                } else if (link.contains(ShareKeyRuleForRk.SHARE_SIGN) && !TextUtils.isEmpty(type)) {
                    requestShareKeyBean.setLinktype(type);
                    String contentId = StringUtils.getUriParamValue(link, "content_id");
                    requestShareKeyBean.setLinkcontentid(contentId);
                } else if (link.contains(ShareKeyRuleForRk.ACTIVITY_SIGN) || link.contains(ShareKeyRuleForRk.ACTIVITY_SIGN_CEKID)) {// 活动
                    // Fixed type codes: 1 for either activity marker with activeId, 2 for either
                    // detail marker with id, and 8 for search links, where the whole link becomes
                    // the content id.
                    requestShareKeyBean.setLinktype("1");
                    String activeId = StringUtils.getUriParamValue(link, "activeId");
                    requestShareKeyBean.setLinkcontentid(activeId);
                } else if (link.contains(ShareKeyRuleForRk.PRODCUT_DETAIL_SIGN) || link.contains(ShareKeyRuleForRk.PRODCUT_DETAIL_SIGN_CEKID)) {//商品
                    requestShareKeyBean.setLinktype("2");
                    String id = StringUtils.getUriParamValue(link, "id");
                    requestShareKeyBean.setLinkcontentid(id);
                } else if (link.contains(ShareKeyRuleForRk.SEARCH_SIGN)) { //关键字查询
                    requestShareKeyBean.setLinktype("8");
                    requestShareKeyBean.setLinkcontentid(link);
                }
            }
            // When no rule matched, or the matched parameter was empty, the raw link fills the
            // field. For example, an unrecognised URL becomes both linktype and linkcontentid,
            // while a null link leaves both null.
            if (TextUtils.isEmpty(requestShareKeyBean.getLinktype())) {
                requestShareKeyBean.setLinktype(link);
            }
            if (TextUtils.isEmpty(requestShareKeyBean.getLinkcontentid())) {
                requestShareKeyBean.setLinkcontentid(link);
            }
            return JSON.toJSONString(requestShareKeyBean);

        }
    }

}

/*
 * Turns an H5 page's share data into a configured native share. invokeShareScript produces
 * JavaScript that runs in the page. That script reads window.getAppShareInfo, and
 * window.getAppVideoShareInfo when the page has it, renames the page's properties to the SHARE_*
 * keys, and passes the result as a JSON string to window.localjs.invokeShare. When the page has no
 * share info it calls window.localjs.shareDefault instead. On the native side, kwExecShare parses
 * that JSON into an IKwShare, a Bundle of extras and a set of channels, while kwExecShareVideo
 * fills one IKwShareEntity and registers it as a single channel. Both parsers read every field
 * through kwOptString, so an empty value and the text "undefined" both count as absent.
 */
package com.quarinex.component.h5;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.quarinex.component.R;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.share.IKwShare;
import com.quarinex.component.share.IKwShareEntity;
import com.quarinex.component.share.ShareScene;
import com.quarinex.component.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Every member is static, so the class keeps no state between shares and each call works only on
 * the JSON and share objects it is given.
 */
public class ShareUtils {

    /**
     * JSON keys shared by both sides: scriptShareInfo writes these names into the object it
     * builds, and the parsers read them back, so renaming a key here needs the same change in the
     * script text.
     */
    public static final String SHARE_TITLE = "title";
    public static final String SHARE_CONTENT = "content";
    public static final String SHARE_IMAGE_URL = "imageUrl";
    public static final String SHARE_LINK = "link";
    public static final String SHARE_PROMOTION = "promotion";
    public static final String SHARE_COPY_CONTENT = "shareCopyContent";
    public static final String SHARE_SHORT_LINK = "shortLink";
    public static final String SHARE_COPY_SWITCH = "copySwitch";
    public static final String SHARE_SUBTEXT = "subText";
    public static final String SHARE_LABEL = "label";
    public static final String SHARE_LINK_TYPE = "linkType";
    public static final String SHARE_LINK_ID = "linkId";
    public static final String SHARE_PRICE_LABEL = "priceLabel";
    public static final String SHARE_PROMOTION_LABEL = "promotionLabel";
    public static final String SHARE_IMAGE_BYTE = "imageByte";
    /**
     * scene, path, userName and page drive the mini program share; userName and path must both be
     * non-empty before any of them is applied.
     */
    public static final String SHARE_SCENE = "scene";
    public static final String SHARE_PATH = "path";
    public static final String SHARE_USER_NAME = "userName";
    public static final String SHARE_PAGE = "page";
    public static final String SHARE_WEB_PAGE_URL = "webPageUrl";
    public static final String SHARE_MINI_TITLE = "miniTitle";
    public static final String SHARE_MINI_CONTENT = "miniContent";
    public static final String SHARE_MINI_THUMB_URL = "miniThumbUrl";
    public static final String SHARE_MINI_TYPE = "miniType";
    public static final String SHARE_DP = "dp";
    public static final String SHARE_DP_INFO = "dpInfo";
    public static final String SHARE_BIZ_TYPE = "bizType";
    public static final String SHARE_SECOND_TYPE = "secondType";
    public static final String SHARE_DP_H5 = "dpH5";
    public static final String SHARE_DP_H5_INFO = "dpInfoH5";
    public static final String SHARE_CHANNEL = "channel";
    public static final String SHARE_EARN_INFO = "earnInfo";
    public static final String SHARE_ACTIVITY_NO = "activityNo";
    public static final String SHARE_WIPE_SWITCH = "wipeSwitch";
    public static final String SHARE_PROGRAM_MARK = "programMark";
    public static final String SHARE_SKU_IDS = "skuIds";
    public static final String SHARE_VIDEO_INFO = "videoInfo";
    public static final String SHARE_IM_INFO = "imInfo";
    public static final String SHARE_CODE_TYPE = "codeType";
    public static final String SHARE_CODE_WORD_CODE = "codeWordCode";
    public static final String SHARE_CODE_STORE_TYPE = "codeStoreType";
    public static final String SHARE_CODE_ENTITY_ID = "codeEntityId";
    public static final String SHARE_CODE_CITY_CODE = "codeCityCode";
    public static final String SHARE_EARN_TIME_INFO = "earnTimeInfo";
    public static final String SHARE_MINI_CARD_FLAG = "miniCardFlag";
    /**
     * The script fills this from window.isActivePage(), or 0 when that function is absent; the
     * parsers react only to the exact text "1".
     */
    public static final String SHARE_POSTER_SWITCH = "posterSwitch";
    public static final String SHARE_MATERIAL_PIC_ARR = "materialPicArr";
    public static final String SHARE_MATERIAL_PIC_URL = "materialPicUrl";
    public static final String SHARE_MATERIAL_VIDEO_URL = "materialVideoUrl";
    public static final String SHARE_VIDEO_URL = "videoUrl";
    public static final String SHARE_REMARK = "remark";

    /**
     * The text a missing JavaScript value can turn into after string conversion; kwOptString
     * treats it the same as an empty value.
     */
    private static final String JS_UNDEFINED = "undefined";

    /**
     * 生成读取页面分享信息并回调 window.localjs 的脚本
     */
    public static String invokeShareScript(final String videoShareStr) {
        // videoShareStr is spliced into the script verbatim as a JavaScript expression, so it must
        // already be valid script, and a string value needs its own quotes. It becomes the channel
        // unless the page's info has a truthy channel of its own. The guard on
        // window.getAppShareInfo chooses between invokeShare and shareDefault, so a page without
        // that function never reaches the parsers. When the video function is absent, videoJson
        // stays undefined and JSON.stringify leaves out the videoInfo key; when it is present,
        // videoInfo is a JSON string nested inside the outer JSON, not an object.
        String script = "if (window.getAppShareInfo) {"
                + "var isActive = 0;"
                + "if(window.isActivePage) {"
                + "isActive = window.isActivePage()"
                + "};"
                + "var normalShareInfo = window.getAppShareInfo();"
                + "var channel = " + videoShareStr + ";"
                + "if(normalShareInfo.channel) {"
                + "channel = normalShareInfo.channel"
                + "};"
                + "var videoJson;"
                + "if (window.getAppVideoShareInfo) {"
                + "var videoShareInfo = window.getAppVideoShareInfo();"
                + "videoJson = JSON.stringify({"
                + scriptShareInfo("videoShareInfo")
                + ",posterSwitch: isActive"
                + "});"
                + "}"
                + "window.localjs.invokeShare(JSON.stringify({"
                + scriptShareInfo("normalShareInfo")
                + ","
                + "channel: channel,"
                + "posterSwitch: isActive,"
                + "videoInfo: videoJson"
                + "}));"
                + "} else {"
                + "window.localjs.shareDefault();"
                + "}";
        return script;
    }

    /**
     * Returns comma-separated object-literal entries that map page property names onto the SHARE_*
     * keys, for example desc to content, kwsharescenetype to linkType and wordCode to
     * codeWordCode. There is no trailing comma, so a caller must add one before appending more
     * entries, as invokeShareScript does. Properties the page omits evaluate to undefined and are
     * dropped by JSON.stringify, so the parsers see them as missing keys.
     */
    private static String scriptShareInfo(final String var) {
        return "title: " + var + ".title," +
                "content: " + var + ".desc," +
                "imageUrl: " + var + ".imgUrl," +
                "link: " + var + ".link," +
                "promotion: " + var + ".promotion," +
                "linkType: " + var + ".kwsharescenetype," +
                "linkId: " + var + ".linkid," +
                "subText: " + var + ".subtext," +
                "label: " + var + ".label," +
                "priceLabel: " + var + ".priceLabel," +
                "copySwitch: " + var + ".copyFlag," +
                "shortLink: " + var + ".shortLink," +
                "promotionLabel: " + var + ".promotionLabel," +
                "webPageUrl: " + var + ".webpageUrl," +
                "userName: " + var + ".userName," +
                "path: " + var + ".path," +
                "page: " + var + ".page," +
                "scene: " + var + ".scene," +
                "miniTitle: " + var + ".mpTitle," +
                "miniContent: " + var + ".mpDescription," +
                "miniThumbUrl: " + var + ".thumbUrl," +
                "miniType: " + var + ".mpType," +
                "bizType: " + var + ".bizType," +
                "dp: " + var + ".dp," +
                "dpInfo: " + var + ".dpinfo," +
                "dpH5: " + var + ".dpH5," +
                "dpInfoH5: " + var + ".dpinfoH5," +
                "earnInfo: " + var + ".shareEarnInfo," +
                "earnTimeInfo: " + var + ".shareEarnTimeInfo," +
                "secondType: " + var + ".secondtype," +
                "wipeSwitch: " + var + ".wipeflag," +
                "programMark: " + var + ".programMark," +
                "activityNo: " + var + ".activityNo," +
                "codeType: " + var + ".codeType," +
                "codeWordCode: " + var + ".wordCode," +
                "codeStoreType: " + var + ".storeType," +
                "codeEntityId: " + var + ".entityId," +
                "codeCityCode: " + var + ".cityCode," +
                "skuIds: " + var + ".skuIds," +
                "miniCardFlag: " + var + ".miniCardFlag," +
                "imageByte: " + var + ".imageByte," +
                "remark: " + var + ".remark," +
                "materialPicArr: " + var + ".materialPicArr," +
                "materialPicUrl: " + var + ".materialPicUrl," +
                "materialVideoUrl: " + var + ".materialVideoUrl," +
                "shareCopyContent: " + var + ".shareCopyContent," +
                "videoUrl: " + var + ".videoUrl";
    }

    /**
     * Reads the share JSON and configures share directly with its basic fields, a Bundle of extras
     * and the channels to offer. Fallbacks: title comes from the fragment's webview listener for
     * the current URL when the JSON has none, or is null when there is no listener, and link
     * defaults to the current URL.
     */
    public static void kwExecShare(KidH5Fragment kidH5Fragment, IKwShare share, JSONObject json) {

        String title = kwOptString(json, SHARE_TITLE, kidH5Fragment.mWebviewListener != null
                ? kidH5Fragment.mWebviewListener.getShareTitle(kidH5Fragment.getCurrentUrl())
                : null);
        String content = kwOptString(json, SHARE_CONTENT);
        String imageUrl = kwOptString(json, SHARE_IMAGE_URL);
        String link = kwOptString(json, SHARE_LINK, kidH5Fragment.getCurrentUrl());
        String copySwitch = kwOptString(json, SHARE_COPY_SWITCH);

        String shortLink = kwOptString(json, SHARE_SHORT_LINK);
        String promotion = kwOptString(json, SHARE_PROMOTION);
        String subText = kwOptString(json, SHARE_SUBTEXT);
        String label = kwOptString(json, SHARE_LABEL);
        String priceLabel = kwOptString(json, SHARE_PRICE_LABEL);
        String promotionLabel = kwOptString(json, SHARE_PROMOTION_LABEL);

        String linkType = kwOptString(json, SHARE_LINK_TYPE);
        String linkId = kwOptString(json, SHARE_LINK_ID);

        String userName = kwOptString(json, SHARE_USER_NAME);
        String path = kwOptString(json, SHARE_PATH);
        String page = kwOptString(json, SHARE_PAGE);
        String scene = kwOptString(json, SHARE_SCENE);

        // These defaults are resolved after title, content, imageUrl and link, so they inherit
        // those fallbacks too: with no webPageUrl and no link in the JSON, webPageUrl becomes the
        // current URL.
        String webPageUrl = kwOptString(json, SHARE_WEB_PAGE_URL, link);
        String miniTitle = kwOptString(json, SHARE_MINI_TITLE, title);
        String miniContent = kwOptString(json, SHARE_MINI_CONTENT, content);
        String miniThumbUrl = kwOptString(json, SHARE_MINI_THUMB_URL, imageUrl);
        String miniType = kwOptString(json, SHARE_MINI_TYPE);

        String imageByte = kwOptString(json, SHARE_IMAGE_BYTE);

        String channel = kwOptString(json, SHARE_CHANNEL);

        String sceneAppId = kwOptString(json, SHARE_BIZ_TYPE);

        String secondType = kwOptString(json, SHARE_SECOND_TYPE);

        // True for a JSON boolean true, for a string that optBoolean reads as true, or for "1"
        // given either as a string or as the number 1, which optString renders as "1". Anything
        // else, including a missing key, gives false.
        boolean h5open = json.optBoolean(SHARE_DP, false) || "1".equals(json.optString(SHARE_DP, ""));
        String dp_info = kwOptString(json, SHARE_DP_INFO);
        // Same parsing for the dpH5 flag, which is written to extras as share_h5_dp_open.
        boolean h5openThird = json.optBoolean(SHARE_DP_H5, false) || "1".equals(json.optString(SHARE_DP_H5, ""));
        String dp_info_h5 = kwOptString(json, SHARE_DP_H5_INFO);

        String earnTimeInfo = kwOptString(json, SHARE_EARN_TIME_INFO);
        String earnInfo = kwOptString(json, SHARE_EARN_INFO);
        String activityNo = kwOptString(json, SHARE_ACTIVITY_NO);

        String wipeflag = kwOptString(json, SHARE_WIPE_SWITCH);

        String programMark = kwOptString(json, SHARE_PROGRAM_MARK);

        String codeType = kwOptString(json, SHARE_CODE_TYPE);
        String codeWordCode = kwOptString(json, SHARE_CODE_WORD_CODE);
        String codeStoreType = kwOptString(json, SHARE_CODE_STORE_TYPE);
        String ids = kwOptString(json, SHARE_SKU_IDS);
        String codeEntityId = kwOptString(json, SHARE_CODE_ENTITY_ID);
        String codeCityCode = kwOptString(json, SHARE_CODE_CITY_CODE);

        String miniCardFlag = kwOptString(json, SHARE_MINI_CARD_FLAG);

        String shareCopyContent = kwOptString(json, SHARE_COPY_CONTENT);
        String remark = kwOptString(json, SHARE_REMARK);

        // Null when the key is missing; see kwOptStrToArray.
        ArrayList<String> materialPicArr = kwOptStrToArray(json, SHARE_MATERIAL_PIC_ARR);
        String materialPicUrl = kwOptString(json, SHARE_MATERIAL_PIC_URL);
        String materialVideoUrl = kwOptString(json, SHARE_MATERIAL_VIDEO_URL);

        // Only the exact text "b2c" in bizType counts here, and the same test is repeated below as
        // isCodeScene for the mini code switch.
        boolean isB2cScene = TextUtils.equals(sceneAppId, "b2c");
        // 非 b2c 场景或取不到配置时默认开启
        boolean isOpenWxShare = isB2cScene && KWInternal.getInstance() != null
                && KWInternal.getInstance().getAppProxy() != null
                ? KWInternal.getInstance().getAppProxy().isMiniWechatShareOpen() : true;
        // A mini program share needs both userName and path. If either is empty, or the b2c switch
        // is off, the plain link share is used and the mini fields below are ignored.
        boolean hasWeChatMini = (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(path) && isOpenWxShare);

        Bundle extras = new Bundle();

        // Each setter takes the mini program value when hasWeChatMini holds. The big icon is set
        // only in that case and is null otherwise, while the small icon switches from imageUrl to
        // miniThumbUrl. setMiniIcon always gets miniThumbUrl, which already falls back to
        // imageUrl.
        share.setTitle(hasWeChatMini ? miniTitle : title)
                .setContent(hasWeChatMini ? miniContent : content)
                .setBigIcon(hasWeChatMini ? imageUrl : null)
                .setIcon(hasWeChatMini ? miniThumbUrl : imageUrl)
                .setMiniIcon(miniThumbUrl)
                .setLink(hasWeChatMini ? webPageUrl : link)
                .setSubText(subText)
                .setLabel(label)
                .setShareScene(ShareScene.SCENE_H5)
                .setLinkType(linkType)
                .setLinkId(linkId)
                .setSecondType(secondType)
                .setChannel(channel)
                .setRemark(remark);

        // Copy text is built only when copySwitch is non-empty. Worked case: title "T", a subText
        // that contains the localized price string, and promotion "P" give "T\n" + share_price +
        // subText + "\nP". Without a promotion, content is appended instead. With an empty title
        // and no price text, the result starts with the newline placed before the promotion or
        // content. A non-empty shareCopyContent replaces the built text entirely.
        if (!TextUtils.isEmpty(copySwitch)) {
            StringBuilder builder = new StringBuilder();
            String temp = "";
            // The price prefix is added only when a context exists, because both resource strings
            // are read through it.
            if (kidH5Fragment.getContext() != null && !TextUtils.isEmpty(subText)
                    && subText.contains(kidH5Fragment.getContext().getString(R.string.price))) {
                temp = kidH5Fragment.getContext().getString(R.string.share_price) + subText;
            }
            if (TextUtils.isEmpty(title)) {
                if (!TextUtils.isEmpty(temp)) {
                    builder.append(temp);
                }
            } else {
                builder.append(title);
                if (!TextUtils.isEmpty(temp)) {
                    builder.append("\n");
                    builder.append(temp);
                }
            }
            if (!TextUtils.isEmpty(promotion)) {
                builder.append("\n");
                builder.append(promotion);
            } else if (!TextUtils.isEmpty(content)) {
                builder.append("\n");
                builder.append(content);
            }

            if (TextUtils.isEmpty(shareCopyContent)) {
                extras.putString("key_share_recommend_from_rk", builder.toString());
            } else {
                extras.putString("key_share_recommend_from_rk", shareCopyContent);
            }
        }

        if (!TextUtils.isEmpty(shortLink)) {
            share.setShortLink(shortLink);
        }
        // The two earn values are written only as a pair; if one is present without the other,
        // both are dropped.
        if (!TextUtils.isEmpty(earnTimeInfo) && !TextUtils.isEmpty(earnInfo)) {
            extras.putString("key_share_share_earn_info", earnInfo);
            extras.putString("key_share_share_earn_time_info", earnTimeInfo);
        }
        if (!TextUtils.isEmpty(activityNo)) {
            share.setActivityNo(activityNo);
        }
        if (!TextUtils.isEmpty(priceLabel)) {
            extras.putString("share_price_label", priceLabel);
        }
        if (!TextUtils.isEmpty(promotionLabel)) {
            extras.putString("share_promotion_label", promotionLabel);
        }
        //复制分享链接
        if (!TextUtils.isEmpty(copySwitch)) {
            extras.putString("share_copy_flag", copySwitch);
        }
        //dp参数
        extras.putBoolean("h5open", h5open);
        // share_is_h5 is always true here, and both dp booleans are always written, as false when
        // their key is absent.
        extras.putBoolean("share_is_h5", true);
        if (!TextUtils.isEmpty(dp_info)) {
            extras.putString("server_params", dp_info);
        }
        extras.putBoolean("share_h5_dp_open", h5openThird);
        if (!TextUtils.isEmpty(dp_info_h5)) {
            extras.putString("share_h5_params", dp_info_h5);
        }
        //擦除开关，为1时跳过裁剪
        if (!TextUtils.isEmpty(wipeflag)) {
            // Any other non-empty value, such as "0", writes false explicitly, while an empty flag
            // leaves the key unset.
            extras.putBoolean("key_share_skip_crop", wipeflag.equals("1"));
        }
        //H5 页面的 programMark 标识
        if (!TextUtils.isEmpty(programMark)) {
            extras.putString("key_share_h5_program_mark", programMark);
        }
        //长链接用小卡片分享到微信参数
        if (TextUtils.equals("1", miniCardFlag)) {
            extras.putBoolean("key_share_wx_use_mini_card", true);
        }

        // miniType defaults to 0 when empty. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException, which exits this method before any channel is added or extras are
        // attached.
        if (hasWeChatMini) {
            share.setUserName(userName)
                    .setPath(path)
                    .setMiniType(TextUtils.isEmpty(miniType) ? 0 : Integer.parseInt(miniType));
        }

        boolean isCodeScene = TextUtils.equals(sceneAppId, "b2c");
        // Same rule as isOpenWxShare but with the mini code switch: only a b2c share with an
        // available app proxy consults configuration. page and scene are applied only when both
        // are present, this switch is on, and the mini program share is active.
        boolean isOpenMiniCode = isCodeScene && KWInternal.getInstance() != null
                && KWInternal.getInstance().getAppProxy() != null
                ? KWInternal.getInstance().getAppProxy().isMiniCodeShareOpen() : true;
        boolean useMiniCode = (!TextUtils.isEmpty(page) && !TextUtils.isEmpty(scene) && isOpenMiniCode);
        if (useMiniCode && hasWeChatMini) {
            share.setPage(page).setScene(scene);
        }

        if (!TextUtils.isEmpty(imageByte)) {
            // imageByte is Base64 text. Base64.decode throws IllegalArgumentException on malformed
            // input, which ends the method early just like a bad miniType.
            share.setImageBytes(Base64.decode(imageByte, Base64.DEFAULT));
        }

        String posterSwitch = kwOptString(json, SHARE_POSTER_SWITCH);
        // Only the exact string "1" enables the poster flag. Because the script fills posterSwitch
        // from isActivePage, a page function that returns true yields "true" and leaves the flag
        // off.
        if (TextUtils.equals(posterSwitch, "1")) {
            extras.putBoolean("share_poster_first_when_wechat_circle", true);
        }

        // Channels are registered in the order of these calls. QR code, WeWork, code, Sina, QQ, IM
        // and copy are always added; every other channel depends on the input.
        share.share2QrCode();

        // 链接参数 shareType 为 2 且不是小程序分享时，不显示微信分享按钮
        String queryShareType = Utils.getUriParamValue(link, "shareType");
        boolean canShareWechat = hasWeChatMini || !TextUtils.equals(queryShareType, "2");
        if (canShareWechat) {
            share.share2WeChat();
            share.share2WeChatCircle();
        }
        share.share2WeWork();

        // An empty codeType is replaced by "5", so key_code_type is always present; the other code
        // keys are written only when non-empty.
        extras.putString("key_code_type", TextUtils.isEmpty(codeType) ? "5" : codeType);
        if (!TextUtils.isEmpty(codeWordCode)) {
            extras.putString("key_code_item_code", codeWordCode);
        }
        if (!TextUtils.isEmpty(codeStoreType)) {
            extras.putString("key_code_store_type", codeStoreType);
        }
        if (!TextUtils.isEmpty(codeEntityId)) {
            extras.putString("key_code_entity_id", codeEntityId);
        }
        if (!TextUtils.isEmpty(codeCityCode)) {
            extras.putString("key_code_city_code", codeCityCode);
        }

        extras.putBoolean("key_share_use_new_share_panel", true);
        extras.putBoolean("key_share_use_new_qr_page", true);
        share.share2Code();

        // The long-text channel is added only when skuIds is given, and its ids travel in extras.
        if (!TextUtils.isEmpty(ids)) {
            extras.putString("key_long_text_sku_ids", ids);
            share.share2LongText();
        }

        // A missing key yields null from kwOptStrToArray and is skipped. A value made only of
        // spaces yields a one-element list holding an empty string, which is still stored.
        if (materialPicArr != null && !materialPicArr.isEmpty()) {
            extras.putStringArrayList("key_share_poster_image_url_list", materialPicArr);
        }

        // The image and video material channels each depend only on their own URL being present.
        if (!TextUtils.isEmpty(materialPicUrl)) {
            extras.putString("key_share_material_image_url_link", materialPicUrl);
            share.share2ImageMaterial();
        }

        if (!TextUtils.isEmpty(materialVideoUrl)) {
            extras.putString("key_share_material_video_url_link", materialVideoUrl);
            share.share2VideoMaterial();
        }

        share.share2Sina();
        share.share2Qq();
        share.share2IM();
        share.share2Copy();

        // Extras are attached last, after every key above has been written.
        share.setExtras(extras);
    }

    /**
     * Parses the same fields as kwExecShare but writes them into a new IKwShareEntity from
     * share.newShareEntity(), which is then registered under channel id "19" instead of through
     * the share2* methods. Differences: the link goes to setOriginalLink, the copy text has no
     * content fallback and no override, the shareType test for hiding WeChat is absent, skuIds
     * only fill extras without adding a long-text channel, and videoUrl is stored under
     * share_video_url.
     */
    public static void kwExecShareVideo(KidH5Fragment kidH5Fragment, IKwShare share, JSONObject json) {

        IKwShareEntity shareEntity = share.newShareEntity();

        String title = kwOptString(json, SHARE_TITLE, kidH5Fragment.mWebviewListener != null
                ? kidH5Fragment.mWebviewListener.getShareTitle(kidH5Fragment.getCurrentUrl())
                : null);
        String content = kwOptString(json, SHARE_CONTENT);
        String imageUrl = kwOptString(json, SHARE_IMAGE_URL);
        String link = kwOptString(json, SHARE_LINK, kidH5Fragment.getCurrentUrl());
        String copySwitch = kwOptString(json, SHARE_COPY_SWITCH);

        String shortLink = kwOptString(json, SHARE_SHORT_LINK);
        String promotion = kwOptString(json, SHARE_PROMOTION);
        String subText = kwOptString(json, SHARE_SUBTEXT);
        String label = kwOptString(json, SHARE_LABEL);
        String priceLabel = kwOptString(json, SHARE_PRICE_LABEL);
        String promotionLabel = kwOptString(json, SHARE_PROMOTION_LABEL);

        String linkType = kwOptString(json, SHARE_LINK_TYPE);
        String linkId = kwOptString(json, SHARE_LINK_ID);

        String userName = kwOptString(json, SHARE_USER_NAME);
        String path = kwOptString(json, SHARE_PATH);
        String page = kwOptString(json, SHARE_PAGE);
        String scene = kwOptString(json, SHARE_SCENE);

        String webPageUrl = kwOptString(json, SHARE_WEB_PAGE_URL, link);
        String miniTitle = kwOptString(json, SHARE_MINI_TITLE, title);
        String miniContent = kwOptString(json, SHARE_MINI_CONTENT, content);
        String miniThumbUrl = kwOptString(json, SHARE_MINI_THUMB_URL, imageUrl);
        String miniType = kwOptString(json, SHARE_MINI_TYPE);

        String imageByte = kwOptString(json, SHARE_IMAGE_BYTE);

        String channel = kwOptString(json, SHARE_CHANNEL);

        String sceneAppId = kwOptString(json, SHARE_BIZ_TYPE);

        String secondType = kwOptString(json, SHARE_SECOND_TYPE);

        boolean h5open = json.optBoolean(SHARE_DP, false) || "1".equals(json.optString(SHARE_DP, ""));
        String dp_info = kwOptString(json, SHARE_DP_INFO);
        boolean h5openThird = json.optBoolean(SHARE_DP_H5, false) || "1".equals(json.optString(SHARE_DP_H5, ""));
        String dp_info_h5 = kwOptString(json, SHARE_DP_H5_INFO);

        String earnTimeInfo = kwOptString(json, SHARE_EARN_TIME_INFO);
        String earnInfo = kwOptString(json, SHARE_EARN_INFO);
        String activityNo = kwOptString(json, SHARE_ACTIVITY_NO);

        String wipeflag = kwOptString(json, SHARE_WIPE_SWITCH);

        String programMark = kwOptString(json, SHARE_PROGRAM_MARK);

        String codeType = kwOptString(json, SHARE_CODE_TYPE);
        String codeWordCode = kwOptString(json, SHARE_CODE_WORD_CODE);
        String codeStoreType = kwOptString(json, SHARE_CODE_STORE_TYPE);
        String ids = kwOptString(json, SHARE_SKU_IDS);
        String codeEntityId = kwOptString(json, SHARE_CODE_ENTITY_ID);
        String codeCityCode = kwOptString(json, SHARE_CODE_CITY_CODE);

        String miniCardFlag = kwOptString(json, SHARE_MINI_CARD_FLAG);

        String videoUrl = kwOptString(json, SHARE_VIDEO_URL);
        String remark = kwOptString(json, SHARE_REMARK);

        boolean isB2cScene = TextUtils.equals(sceneAppId, "b2c");
        // 非 b2c 场景或取不到配置时默认开启
        boolean isOpenWxShare = isB2cScene && KWInternal.getInstance() != null
                && KWInternal.getInstance().getAppProxy() != null
                ? KWInternal.getInstance().getAppProxy().isMiniWechatShareOpen() : true;
        boolean hasWeChatMini = (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(path) && isOpenWxShare);

        Bundle extras = new Bundle();

        shareEntity
                .setTitle(hasWeChatMini ? miniTitle : title)
                .setContent(hasWeChatMini ? miniContent : content)
                .setBigIcon(hasWeChatMini ? imageUrl : null)
                .setIcon(hasWeChatMini ? miniThumbUrl : imageUrl)
                .setMiniIcon(miniThumbUrl)
                .setOriginalLink(hasWeChatMini ? webPageUrl : link)
                .setSubText(subText)
                .setLabel(label)
                .setLinkType(linkType)
                .setLinkId(linkId)
                .setShareScene(ShareScene.SCENE_H5)
                .setSecondType(secondType)
                .setRemark(remark);

        // Same copy text as kwExecShare but without the content fallback. For title "T" and
        // promotion "P" the text is "T\nP"; when only content is present, the text is just the
        // title.
        if (!TextUtils.isEmpty(copySwitch)) {
            StringBuilder builder = new StringBuilder();
            String temp = "";
            if (kidH5Fragment.getContext() != null && !TextUtils.isEmpty(subText)
                    && subText.contains(kidH5Fragment.getContext().getString(R.string.price))) {
                temp = kidH5Fragment.getContext().getString(R.string.share_price) + subText;
            }
            if (TextUtils.isEmpty(title)) {
                if (!TextUtils.isEmpty(temp)) {
                    builder.append(temp);
                }
            } else {
                builder.append(title);
                if (!TextUtils.isEmpty(temp)) {
                    builder.append("\n");
                    builder.append(temp);
                }
            }
            if (!TextUtils.isEmpty(promotion)) {
                builder.append("\n");
                builder.append(promotion);
            }
            extras.putString("key_share_recommend_from_rk", builder.toString());
        }

        if (!TextUtils.isEmpty(shortLink)) {
            shareEntity.setShortLink(shortLink);
        }
        if (!TextUtils.isEmpty(earnTimeInfo) && !TextUtils.isEmpty(earnInfo)) {
            extras.putString("key_share_share_earn_info", earnInfo);
            extras.putString("key_share_share_earn_time_info", earnTimeInfo);
        }
        if (!TextUtils.isEmpty(activityNo)) {
            shareEntity.setActivityNo(activityNo);
        }
        if (!TextUtils.isEmpty(priceLabel)) {
            extras.putString("share_price_label", priceLabel);
        }
        if (!TextUtils.isEmpty(promotionLabel)) {
            extras.putString("share_promotion_label", promotionLabel);
        }
        //复制分享链接
        if (!TextUtils.isEmpty(copySwitch)) {
            extras.putString("share_copy_flag", copySwitch);
        }
        //dp参数
        extras.putBoolean("h5open", h5open);
        extras.putBoolean("share_is_h5", true);
        if (!TextUtils.isEmpty(dp_info)) {
            extras.putString("server_params", dp_info);
        }
        extras.putBoolean("share_h5_dp_open", h5openThird);
        if (!TextUtils.isEmpty(dp_info_h5)) {
            extras.putString("share_h5_params", dp_info_h5);
        }
        //擦除开关，为1时跳过裁剪
        if (!TextUtils.isEmpty(wipeflag)) {
            extras.putBoolean("key_share_skip_crop", wipeflag.equals("1"));
        }
        //H5 页面的 programMark 标识
        if (!TextUtils.isEmpty(programMark)) {
            extras.putString("key_share_h5_program_mark", programMark);
        }
        //长链接用小卡片分享到微信参数
        if (TextUtils.equals("1", miniCardFlag)) {
            extras.putBoolean("key_share_wx_use_mini_card", true);
        }

        // As in kwExecShare, a non-numeric miniType throws from Integer.parseInt before the entity
        // is registered.
        if (hasWeChatMini) {
            shareEntity.setUserName(userName).setPath(path)
                    .setMiniType(TextUtils.isEmpty(miniType) ? 0 : Integer.parseInt(miniType));
        }

        boolean isCodeScene = TextUtils.equals(sceneAppId, "b2c");
        boolean isOpenMiniCode = isCodeScene && KWInternal.getInstance() != null
                && KWInternal.getInstance().getAppProxy() != null
                ? KWInternal.getInstance().getAppProxy().isMiniCodeShareOpen() : true;
        boolean useMiniCode = (!TextUtils.isEmpty(page) && !TextUtils.isEmpty(scene) && isOpenMiniCode);
        if (useMiniCode && hasWeChatMini) {
            shareEntity.setPage(page).setScene(scene);
        }

        // Malformed Base64 here also throws before the entity is registered.
        if (!TextUtils.isEmpty(imageByte)) {
            shareEntity.setImageBytes(Base64.decode(imageByte, Base64.DEFAULT));
        }

        String posterSwitch = kwOptString(json, SHARE_POSTER_SWITCH);
        if (TextUtils.equals(posterSwitch, "1")) {
            extras.putBoolean("share_poster_first_when_wechat_circle", true);
        }

        extras.putString("key_code_type", TextUtils.isEmpty(codeType) ? "5" : codeType);
        if (!TextUtils.isEmpty(codeWordCode)) {
            extras.putString("key_code_item_code", codeWordCode);
        }
        if (!TextUtils.isEmpty(codeStoreType)) {
            extras.putString("key_code_store_type", codeStoreType);
        }
        if (!TextUtils.isEmpty(codeEntityId)) {
            extras.putString("key_code_entity_id", codeEntityId);
        }
        if (!TextUtils.isEmpty(codeCityCode)) {
            extras.putString("key_code_city_code", codeCityCode);
        }

        extras.putBoolean("key_share_use_new_share_panel", true);
        extras.putBoolean("key_share_use_new_qr_page", true);

        // skuIds reach the entity's extras only; no long-text channel is registered here.
        if (!TextUtils.isEmpty(ids)) {
            extras.putString("key_long_text_sku_ids", ids);
        }

        if (!TextUtils.isEmpty(videoUrl)) {
            extras.putString("share_video_url", videoUrl);
        }

        shareEntity.setExtras(extras);

        // The entity is registered only at the end, once all its fields and extras are set, so an
        // exception thrown above leaves share without this channel.
        share.addShareChannel("19", shareEntity);
    }

    /**
     * Public two-argument form: a missing, empty or "undefined" value comes back as null.
     */
    public static String kwOptString(JSONObject jsonObject, String key) {
        return kwOptString(jsonObject, key, null);
    }

    /**
     * org.json's optString returns "" for a missing key, so absent, empty and literal "undefined"
     * values all resolve to defValue. For example, {"title":"undefined"} with default "Page"
     * returns "Page". A string of spaces is not empty and is returned unchanged.
     */
    private static String kwOptString(JSONObject jsonObject, String key, String defValue) {
        String temp = jsonObject.optString(key);
        if (TextUtils.isEmpty(temp) || TextUtils.equals(JS_UNDEFINED, temp)) {
            temp = defValue;
        }
        return temp;
    }

    /**
     * Splits a comma-separated string into a list. Only the whole string is trimmed, not each
     * element, so "a, b" gives ["a", " b"], and split drops trailing empty pieces, so "a,b," gives
     * ["a", "b"]. A missing or empty value makes kwOptString return null, trim then throws
     * NullPointerException, and the catch prints the stack trace and returns null.
     */
    private static ArrayList<String> kwOptStrToArray(JSONObject jsonObject, String key) {
        try {
            String temp =  kwOptString(jsonObject, key);
            return new ArrayList<String>(Arrays.asList(temp.trim().split(",")));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

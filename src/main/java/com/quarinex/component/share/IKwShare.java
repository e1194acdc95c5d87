/*
 * Declares the app's sharing API as a builder. Chained setters collect the title, link, images,
 * mini-program data, extras and per-channel entities. A share panel is then opened with
 * share(FragmentManager), or content goes straight to one channel through a share2 method. String
 * constants name the channel codes, business types and Bundle keys that callers exchange with the
 * panel. Nested callback interfaces let panel fragments fetch a share key, supply image bytes or
 * receive the final share data.
 */
package com.quarinex.component.share;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.Map;

import org.json.JSONObject;

public interface IKwShare {

    /**
     * Channel codes are strings, not ints, so compare them with string equality. They are not
     * declared in numeric order: WEWORK "18" and VIDEO "19" come after the "20" and "21" material
     * codes.
     */
    String NONE = "0";// 无渠道
    String BBS = "1";// 论坛
    String QRCODE = "2";// 二维码
    String QQ = "3";//  QQ
    String WECHAT = "5";// 微信
    String WECHAT_CIRCLE = "6";// 微信朋友圈
    String SINA = "7";// 新浪微博
    String COPYURL = "8";// 复制链接
    String SAVE = "9";// 保存本地
    String LONGIMAGE = "10";// 生成长图
    String INVITATION = "11";//口令优惠
    String KIDIM = "12";// kidim
    String SAVEVIDEO = "13";// 保存短视频
    String MATERIAL = "14";//素材分享
    String CODE = "15";//店铺码
    String LONG_TEXT = "16";//长文本
    String IMAGE_MATERIAL = "20";//图片素材
    String VIDEO_MATERIAL = "21";// 视频素材
    String WEWORK = "18";// 企业微信
    String VIDEO = "19";//商品视频

    /**
     * 二级分享渠道类型
     */
    String SECOND_TYPE_SHARE_PLUS = "3";//分享+

    /**
     * 分享使用的业务
     */
    String BUS_B2C = "b2c";// 普通商品使用 B2C
    String BUS_CZJ = "czj";// 订货会商品使用
    String BUS_RKRY = "rkhy";// 入驻入仓业务
    String BUS_SJDS = "hzwsjds";// IO 代销商品使用

    /**
     * Key prefixes are mixed: share_key_, key_share_, share_ and bare names such as "h5open" and
     * "isBackground". A value must therefore be read with the same constant that wrote it, not
     * with a guessed prefix.
     */
    String KEY_URL = "url";
    String KEY_AUTH_APP_LIST_URL = "key_auth_app_list_url";
    String KEY_SHARE_LINK_ID = "share_key_link_id";// 该参数为商品推广时生成的 技术指定id Android触点用于回调显示指定封面
    String KEY_SHARE_REMARK = "share_key_remark";
    /**
     * Its values come from the second-type code set. There SECOND_TYPE_SHARE_PLUS is "3", the same
     * string as the QQ channel code, so a "3" means different things depending on the key it sits
     * under.
     */
    String KEY_SHARE_SECOND_TYPE = "share_key_second_type";// 在二级分享里进一步自定义的，目前是大部分用于操作二级分享菜单 eg:分享+：3
    String KEY_SHARE_TITLE = "share_key_title";
    String KEY_SHARE_IMAGE_URL = "share_key_image_url";
    String KEY_SHARE_LINK_TYPE = "share_key_link_type";
    String KEY_SHARE_LINK = "share_key_link";// share for link 分享链接
    String KEY_SHARE_CATEGORY_ID = "share_key_category_id";
    String KEY_SHARE_SKU_ID = "share_key_sku_id";// 商品sku
    String KEY_SHARE_VIDEO_EXIST = "share_video_exist";// 是否有视频，有视频分享时需要改变主icon
    String KEY_SHARE_VIDEO_URL = "share_video_url";// 获取视频，视频分享时需要改变分享链接
    String KEY_SHARE_H5_IS_OPEN = "h5open";// 是否为h5扫码进入
    /**
     * 放在server参数里
     */
    String KEY_SHARE_H5_SERVER_PARAMS = "server_params";
    String KEY_SHARE_IMAGE_URL_MULTIPLE = "share_key_image_url_multiple";// 封面分享
    String KEY_HIDE_USER = "share_key_hide_user";// 是否隐藏用户信息
    String KEY_SHARE_IMINFO = "share_key_im_info";// kidim分享使用
    String KEY_SHARE_ENTITY_ID = "share_key_entity_id";// 该参数为分享封面图使用，尽量别使用
    String KEY_SHARE_SCENE_ID = "share_key_scene_id";// 该参数为分享封面图使用，尽量别使用
    String KEY_SHARE_PRODUCT_PRICE = "share_key_product_price"; // 商品金额(不需要加货币符号，直接拼好)
    String KEY_SHARE_PRODUCT_NAME = "share_key_product_name"; // 商品名称
    String KEY_SHARE_ACTIVITY_NO = "share_key_activity_no";// 活动编号
    String KEY_SHARE_REQUEST_POST_PARAMS = "key_share_request_post_params";// 分享H5页面时使用，发起该请求，直接生成图片
    String KEY_SHARE_SHARE_KEY = "key_share_share_key";
    String KEY_SHARE_RECOMMEND_FROM_RK = "key_share_recommend_from_rk";// 推广入口
    String KEY_SHARE_USE_NEW_QR_PAGE = "key_share_use_new_qr_page";// 合并二维码和分享+优惠选项
    String KEY_SHARE_USE_NEW_SHARE_PANEL = "key_share_use_new_share_panel";// 使用新分享面板
    String KEY_SHARE_SCENE_NAME = "key_share_scene_name";// 埋点名称
    String KEY_SHARE_PRODUCT_PRICE_NAME = "share_key_product_price_name"; // 商品金额对应的名称(如市场价，需加货币符号)
    String KEY_SHARE_PRODUCT_TYPE = "share_key_product_type";//商品所属类型（a:普通商品，b:视频商品）
    String KEY_SHARE_PRODUCT_TAGS = "share_key_product_tags";
    String KEY_SHARE_H5_PROGRAM_MARK = "key_share_h5_program_mark";//h5小程序标记
    String KEY_SHARE_PRODUCT_PROMOTION_TYPE = "share_key_product_promotion_type";//商品所属类型（0 无锁,1隐藏价格,2限时锁价,3永久锁价）
    String KEY_SHARE_PRODUCT_IS_BACKGROUND = "isBackground"; // 分享H5背景时添加该key
    String KEY_SHARE_PRODUCT_IS_H5_CREATE_IMAGE = "is_h5_create_image"; // h5自行生成图片时添加该key
    String KEY_CODE_TYPE = "key_code_type";//  店铺码添加渠道使用-商品默认填product
    String KEY_CODE_ENTITY_ID = "key_code_entity_id";//  店铺码添加渠道使用 - 指商品code
    String KEY_CODE_STORE_TYPE = "key_code_store_type";// 店铺码添加渠道使用 - 商品类类型:S不限制 M综合商城 D零食专区
    String KEY_SHARE_PROMOTION_LABEL = "share_promotion_label";//  分享出去的商品有活动标签时在此赋值，如：【黑钻会员折上折】
    String KEY_SHARE_SHARE_EARN_INFO = "key_share_share_earn_info";  //商品佣金信息
    String KEY_SHARE_SHARE_EARN_TIME_INFO = "key_share_share_earn_time_info";  //商品佣金结束时间
    String KEY_SHARE_POSTER_IMAGE_URL_LIST = "key_share_poster_image_url_list";  //素材推广类型时弹窗页面
    String KEY_SHARE_MATERIAL_IMAGE_URL_LINK = "key_share_material_image_url_link";
    String KEY_SHARE_MATERIAL_VIDEO_URL_LINK = "key_share_material_video_url_link";
    String KEY_SHARE_WX_USE_MINI_CARD = "key_share_wx_use_mini_card";  //微信二级挂载使用MiniCard分享
    String KEY_SHARE_REQUEST_MINI_CARD_PARAMS = "key_share_request_mini_card_params";  //微信二级挂载使用MiniCard分享
    String KEY_SHARE_SKIP_CROP = "key_share_skip_crop";//是否跳过裁剪
    String KEY_CODE_CITY_CODE = "key_code_city_code";// 店铺码添加渠道使用 -  商品所在地区
    String KEY_CODE_ITEM_CODE = "key_code_item_code";// 店铺码添加渠道使用 -  指商品code
    String KEY_CODE_ITEM_SKU_ID = "key_code_item_sku_id";// 店铺码添加渠道使用 -  指商品skuID
    String KEY_LONG_TEXT_SKU_IDS = "key_long_text_sku_ids";//长文本分享时需要商品ID
    String KEY_SHARE_PRICE_LABEL = "share_price_label";//商品售价标签 （到手价、拼团价、秒杀价、促销价）
    String KEY_SHARE_COPY_FLAG = "share_copy_flag"; // 参数为h5的标识，此标识的相同userid下有效，尽量不要使用
    /**
     * 使用分享人信息
     */
    String KEY_SHARE_RK_EMP_ID = "key_share_rk_emp_id";
    String KEY_SHARE_RK_ACTIVITY_ID = "key_share_rk_activity_id";
    String KEY_SHARE_APPLY_MEMBER = "key_share_apply_member";
    String KEY_SHARE_DO_NOT_USE_SERVER_FOR_WX_POSTER = "key_share_do_not_use_server_for_wx_poster";//微信朋友圈分享带图片时候，客户端通过视图的方式生成客户想要的海报
    String KEY_SHARE_DO_NOT_USE_SERVER_FOR_WX_TITLE = "key_share_do_not_use_server_for_wx_title";//微信朋友圈分享带标题时候，wxTitle为必传
    String KEY_POSTER_FIRST_WHEN_WECHAT_CIRCLE = "share_poster_first_when_wechat_circle";//微信朋友圈时，样式扩展后设置为true
    String KEY_SHARE_FROM_RK_COMMON_SHARE = "key_share_from_rk_common_share";
    String KEY_SHARE_RK_ONLY_LINK = "key_share_rk_only_link";
    String KEY_SHARE_RK_COUPON_TYPE = "key_share_rk_coupon_type";
    String KEY_SHARE_RK_COUPON_VALUE = "key_share_rk_coupon_value";
    String KEY_SHARE_RK_COUPON_SALE_VALUE = "key_share_rk_coupon_sale_value";
    String KEY_SHARE_RK_COUPON_LINK = "key_share_rk_coupon_link";
    String KEY_SHARE_RK_COPY_CONTENT = "key_share_rk_copy_content";
    String KEY_SHARE_APPLY_MEMBER_BG = "key_share_apply_member_bg";
    String KEY_SHARE_APPLY_MEMBER_QR_IMAGE = "key_share_apply_member_qr_image";
    /**
     * The value has two underscores before qr, unlike its sibling keys, so a hand-typed string
     * would not match.
     */
    String KEY_SHARE_APPLY_MEMBER_QR_LINK = "key_share_apply_member__qr_link";
    String KEY_SHARE_APPLY_MEMBER_QR_TYPE = "key_share_apply_member_qr_type";
    /**
     * H5使用到的参数
     */
    String KEY_SHARE_H5_H5_PARAMS = "share_h5_params";
    String KEY_SHARE_H5_IS_H5_OPEN = "share_h5_dp_open";
    String KEY_SHARE_IS_H5 = "share_is_h5";

    /**
     * 分享完成的回调
     * result =1 , 成功
     * result =2 , 取消
     * result =3 , 失败
     */
    int RESULT_SUCCESS = 1;
    int RESULT_CANCEL = 2;
    int RESULT_FAIL = 3;

    /**
     * Every set method in this interface returns IKwShare so calls can be chained, except
     * setWechatAppId below.
     */
    IKwShare setPromotion(String memo);

    IKwShare setLabel(String memo);

    IKwShare setMiniType(int miniProgramType);

    IKwShare setPath(String memo);

    IKwShare setPage(String page);

    IKwShare setMiniTitle(String memo);

    IKwShare setBigIcon(String memo);

    /**
     * Returns void, unlike the setters around it, so it cannot sit inside a call chain and must be
     * its own statement.
     */
    void setWechatAppId(String memo);

    IKwShare setMiniIcon(String memo);

    IKwShare setShortLink(String link);

    IKwShare setSubText(String subText);

    IKwShare setScene(String memo);

    IKwShare setToken(String memo);

    IKwShare setUserName(String memo);

    /**
     * 设置分享内容，只适用于系统支持的分享方式，比如短信或者邮箱
     */
    IKwShare setContent(String message);


    /**
     * 分享渠道
     */
    IKwShare setChannel(String memo);

    /**
     * 填什么传什么
     */
    IKwShare setLinkType(String memo);

    /**
     * The entity returned here, or by cloneShareEntity, has the type that addShareChannel expects
     * to pair with a channel code.
     */
    IKwShareEntity newShareEntity();

    IKwShareEntity cloneShareEntity();

    /**
     * channel takes one of the channel code strings above, such as WECHAT "5".
     */
    IKwShare addShareChannel(String channel, IKwShareEntity shareEntity);

    IKwShare setClickListener(IKwShareClickListener onClickListener);

    IKwShare setSecondType(String secondType);

    IKwShare setLink(String link);

    IKwShare setTitle(String title);

    IKwShare setImageBytes(byte[] image);

    IKwShare setLinkId(String linkId);

    IKwShare setRemark(String remark);

    IKwShare setActivityNo(String activityNo);

    IKwShare setShareScene(ShareScene sceneKey);

    IKwShare setObjectType(int objectType);

    IKwShare setIcon(String icon);

    IKwShare setObjectId(String objectId);

    IKwShare setExtras(Bundle extras);

    IKwShare setUseH5(boolean useH5);

    /**
     * share 普通分享
     */
    IKwShare share2Bbs();

    /**
     * Each share2 method returns the builder rather than a result, so it can follow the setters in
     * one chain.
     */
    IKwShare share2WeWork();

    IKwShare share2QrCode();

    IKwShare share2Qq();

    IKwShare share2WeChat();

    IKwShare share2WeChatCircle();

    IKwShare share2Sina();

    IKwShare share2Copy();

    IKwShare share2LongBitmap();

    IKwShare share2Invitation();

    IKwShare share2IM();

    IKwShare share2Material();

    IKwShare share2VideoMaterial();

    IKwShare share2ImageMaterial();

    IKwShare share2LongText();

    /**
     * Unlike the chain methods, this returns void and takes its data as an RKSimpleShareModel
     * together with a FragmentManager.
     */
    void doRkShare(FragmentManager manager, RKSimpleShareModel model);

    /**
     * 设置分享皮肤
     */
    IKwShare setShareSkin(IKwShareSkin iKwShareSkin);

    /**
     * Ends the chain: it needs a FragmentManager and returns an Observable of Integer instead of
     * the builder.
     */
    Observable<Integer> share(FragmentManager manager);

    IKwShare setShareHeader(Fragment header);

    IKwShare setShareFooter(Fragment footer);

    /**
     * The nested fragment interfaces below describe fragments shown as panel footers. These
     * setters take a plain Fragment, so the compiler does not check that one of those interfaces
     * is implemented.
     */
    IKwShare setExtraFragment(Fragment stubFragment);


    /**
     * No fragment btn click listener
     */
    interface IKwShareClickListener {

        /**
         * The same type is passed as wechatListener to IKwSharePosterFragment2.kwPostShareEntity,
         * so one listener can serve both uses.
         */
        void onChannelClick(String channel, String channelName);

    }

    /**
     * before show panel, `kwWaitClickEvent` listen the panel buttons click,
     * then `kwRequestKeyBeforeShare` returns shareKey.
     * <p>
     * IKwShareStubFragment should show as a footer in share panel.
     */
    @Deprecated
    interface IKwShareStubFragment {

        /**
         * A BehaviorSubject replays its latest value to new subscribers, so a click memo emitted
         * before subscription is still delivered.
         */
        void kwWaitClickEvent(BehaviorSubject<String> shareBtnClickMemo);

        Observable<String> kwRequestKeyBeforeShare(Map<String, String> shareEntity);
    }

    /**
     * before show panel, `kwRequestBeforeOnClick`.
     * <p>
     * IKwShareOpenFragment should show as a footer on share panel
     */
    interface IKwShareOpenFragment {

        /**
         * You must give `true` to `subject`, handle when you need
         */
        void kwRequestBeforeOnClick(PublishSubject<Boolean> subject);

    }


    /**
     * before show panel, `kwRequestKeyBeforeShare` returns shareKey.
     * <p>
     * IKwShareStubFragment2 should show as a footer on share panel,
     * and post shareEntity after user click.
     */
    interface IKwShareStubFragment2 {

        /**
         * Has the same signature as the key request in IKwShareStubFragment and
         * IKwShareKeyProvider, so one implementation can satisfy any of them.
         */
        Observable<String> kwRequestKeyBeforeShare(Map<String, String> shareEntity);

        /**
         * Receives the entity as a JSONObject plus a Bundle, the same pair the deprecated
         * IKwSharePosterFragment takes.
         */
        void kwPostShareEntity(JSONObject data, Bundle extra);
    }

    /**
     * post shareEntity after user click.
     */
    @Deprecated
    interface IKwSharePosterFragment {

        void kwPostShareEntity(JSONObject data, Bundle extra);
    }

    /**
     * Extends the deprecated poster callback with a click listener and a PublishSubject of
     * Integer. A PublishSubject delivers only items emitted after subscription, so its subscriber
     * must be attached before the implementation emits.
     */
    interface IKwSharePosterFragment2 {
        /**
         * call back
         */
        void kwPostShareEntity(JSONObject data, Bundle extraBundle, IKwShareClickListener wechatListener, PublishSubject<Integer> subject);
    }

    /**
     * before show panel, provides the image bytes for the given channel
     */
    interface IKwShareOpenBitmapFragment {

        /**
         * Keyed by the same channel code strings as above, so one fragment can return different
         * bytes for WECHAT than for QQ.
         */
        Observable<byte[]> kwRequestBeforeShare(String channel);

    }

    /**
     * Declared after the nested interfaces, but it is a builder method like the share2 methods
     * above and returns IKwShare.
     */
    IKwShare share2Code();

    interface IKwShareSkin {
        /**
         * Passed in through setShareSkin. Both methods map a channel code string to an int, one
         * for its drawable and one for its title.
         */
        int kwGetShareDrawable(String channel);

        int kwGetShareTitle(String channel);
    }

    interface IKwShareKeyProvider {
        /**
         * Same signature as the key request in the stub fragment interfaces, but with no footer
         * role stated for it.
         */
        Observable<String> kwRequestKeyBeforeShare(Map<String, String> shareEntity);
    }

    IKwShare appendCommon();
}

/*
 * Runs an invisible, non-cancellable dialog that gathers product and poster data and builds a
 * product share request. Once the view exists, initData loads product details, with the store or
 * online call chosen by mModel.isStoreSku(). shareWeChatCircleOrPoster then loads poster data and
 * fills a Bundle, and shareOnlineProduct or shareOfflineProduct configures the IKwShare from
 * doCommonShare. com4productShare sets paths, scene, link and extras and queries a share key.
 * mModel and savePosterCallback are set through getInstance; every failed request dismisses the
 * dialog, and every dismissal reaches savePosterCallback.onDismiss.
 */
package com.quarinex.kwmoduleshare.fragment

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quarinex.component.dialog.KidDialogFragment
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.mvp.PD_RelatedSkuList
import com.quarinex.component.share.IKwShare
import com.quarinex.component.share.RKSimpleShareModel
import com.quarinex.component.util.DeviceUtils
import com.quarinex.component.util.StringUtils
import com.quarinex.kwmoduleshare.IKwShareSavePosterCallback
import com.quarinex.kwmoduleshare.R
import com.quarinex.kwmoduleshare.RKComShareUtils
import com.quarinex.kwmoduleshare.ShareUtils
import com.quarinex.kwmoduleshare.model.ShareEntity
import com.quarinex.kwmoduleshare.model.rkmodel.PD_Pminfo
import com.quarinex.kwmoduleshare.model.rkmodel.RKProductDetailModel2
import com.quarinex.kwmoduleshare.model.rkmodel.RKShareComResp
import com.quarinex.kwmoduleshare.model.rkmodel.RKSharePosterOrCircleResp
import com.quarinex.kwmoduleshare.model.rkmodel.RKStoreProductDetailModel
import com.quarinex.kwmoduleshare.mvp.KwSharePresenter
import com.quarinex.kwmoduleshare.mvp.RKComSharePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale

class KwShareCreatePosterDialogFragment : KidDialogFragment() {

    /**
     * Share parameters supplied by getInstance; may be null, in which case initData takes the
     * online-product branch and most share fields fall back to defaults.
     */
    private var mModel: RKSimpleShareModel? = null

    /**
     * Internal so SharePosterCreateCallback can report save results to it; it is also told of
     * every dismissal in onDismiss.
     */
    internal var savePosterCallback: IKwShareSavePosterCallback? = null

    private val mPresenter by lazy { RKComSharePresenter() }

    /**
     * Built lazily from the fragment's context, so its first use must happen while attached; that
     * first use is in com4productShare.
     */
    private val mSharePresenter by lazy { KwSharePresenter(context) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.ShareTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Zero dim and no outside-touch cancel keep the dialog a silent, uninterrupted step; data
        // loading starts only after the view exists.
        dialog?.window?.setDimAmount(0f)
        dialog?.setCanceledOnTouchOutside(false)
        initData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Setting the minimum width to the screen width stretches the dialog content across the
        // screen.
        return inflater.inflate(R.layout.fragemnt_share_create_poster_view, container, true).apply {
            minimumWidth = DeviceUtils.getScreenWidth()
        }
    }

    /**
     * Loads product detail and share material on an IO thread and delivers it on the main thread
     * to shareWeChatCircleOrPoster; bindToLifecycle ties the request to the fragment's lifecycle.
     * Store SKUs and all other cases use different presenter calls but the same handling.
     */
    private fun initData(){
        if (mModel != null && mModel!!.isStoreSku()){
            mPresenter.rkGetStoreProductDetailDataAndMaterial(
                    context, true, mModel)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {shareComResp ->
                        shareWeChatCircleOrPoster(shareComResp)
                    }, Consumer {
                        // Without detail data there is nothing to share, so the dialog closes,
                        // which also triggers onDismiss.
                        dismissAllowingStateLoss()
                    })
        } else{
            mPresenter.rkGetProductDetailDataAndMaterial(
                    context, true, mModel)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { shareComResp ->
                        shareWeChatCircleOrPoster(shareComResp)
                    }, Consumer {
                        dismissAllowingStateLoss()
                    })
        }
    }

    /**
     * Second request: fetches poster or circle data, then merges both responses into the extras
     * Bundle and hands off to the online or offline builder.
     */
    private fun shareWeChatCircleOrPoster(rkShareComResp: RKShareComResp) {
        mPresenter.rkGetSharePosterOrCircle(mModel, "000")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<RKSharePosterOrCircleResp>{
                    // The detail response's description wins; the poster response's description is
                    // used only when the former is null or empty.
                    val shareDesc: String?
                    if (!rkShareComResp.shareDesc.isNullOrEmpty()) {
                        shareDesc = rkShareComResp.shareDesc
                    } else {
                        shareDesc = it.shareDesc
                    }

                    val bundle = Bundle()
                    bundle.putString("key_share_recommend_from_rk", shareDesc) // 分享描述
                    bundle.putBoolean("key_share_from_rk_common_share", true)
                    bundle.putString("key_share_rk_emp_id", mModel?.empId)
                    bundle.putString("key_share_rk_activity_id", mModel?.activityId)
                    bundle.putString("key_share_rk_coupon_link", mModel?.couponLink)
                    // Missing coupon numbers are stored as 0.
                    bundle.putInt("key_share_rk_coupon_value", mModel?.couponValue?:0)
                    bundle.putInt("key_share_rk_coupon_sale_value", mModel?.couponSaleAmt?:0)
                    bundle.putInt("key_share_rk_coupon_type", mModel?.couponType?:0)

                    // Code type "8" marks a store SKU and "2" an online product; each branch
                    // passes its own detail model from the first response.
                    if (mModel != null && mModel!!.isStoreSku()) {//如果是线下店商品的分享
                        bundle.putString("key_code_type", "8")
                        shareOfflineProduct(rkShareComResp.rkStoreProductDetailModel, bundle)
                    } else {
                        bundle.putString("key_code_type", "2")
                        shareOnlineProduct(rkShareComResp.rkProductDetailModel, bundle)
                    }
                }, Consumer {
                    dismissAllowingStateLoss()
                })
    }

    /**
     * Configures the share for an online product; a null model ends the chain here without a share
     * request.
     */
    private fun shareOnlineProduct(model: RKProductDetailModel2?, bundle: Bundle?) {
        var bundle = bundle
        if (model == null) {
            return
        }
        if (bundle == null) {
            bundle = Bundle()
        }

        var title = model.name
        val pmInfo = model.pminfo
        // Scene ids: multiprice_sceneid 3 gives "2" and a prefixed mini-program title; otherwise a
        // global product gives "15"; anything else gives "1" plus its category id. Only the mini
        // title carries the prefix, while setTitle keeps the plain name.
        if (pmInfo != null && pmInfo.multiprice_sceneid == 3) {
            bundle.putString("share_key_scene_id", "2")
            title = "【限时秒杀】" + model.name
        } else if (model.isGlobal) {
            bundle.putString("share_key_scene_id", "15")
        } else {
            bundle.putString("share_key_scene_id", "1")
            bundle.putString("share_key_category_id", model.category_id)
        }

        bundle.putString("share_key_sku_id", model.skuid)
        bundle.putString("share_key_entity_id", "8000")

        bundle.putString("key_code_item_code", model.skuid)

        bundle.putString("share_key_image_url", model.firstPicUrl)
        bundle.putString("share_key_product_type", model.shareProductType)
        bundle.putString("share_key_product_name", model.name.toString())
        bundle.putString("share_key_product_price", model.sellPrice.toString())

        val iKwShare = doCommonShare()
                ?.setTitle(model.name)
                ?.setMiniTitle(title)
                ?.setPromotion(RKComShareUtils.rkReplaceHtml(model.promotion_text))
                ?.setIcon(model.firstPicUrl)
                ?.setSubText(String.format(getString(R.string.product_price), StringUtils.getUnitYuan(model.sellPrice)))

        // Second type "1" is set here, but com4productShare calls setSecondType again with "3" for
        // share-plus products.
        if (model.is_share_comm() == 1) {
            iKwShare?.setSecondType("1")
        }

        // Earn text is added only when the model enables it, the product is share-commission, and
        // both descriptions are non-empty.
        if (mModel != null
                && mModel!!.isDisplayShareEarnInfo && model.is_share_comm() == 1
                && !TextUtils.isEmpty(model.sharecommdesc)
                && !TextUtils.isEmpty(model.shareeffdesc))
        {//如果显示佣金信息是否打开了，如果打开了则展示具体的佣金信息模块
            bundle.putString("key_share_share_earn_info", model.sharecommdesc)
            bundle.putString("key_share_share_earn_time_info", model.shareeffdesc)
        }

        // Online products always pass "8000" as the store code.
        com4productShare(iKwShare, bundle, model.related_skulist, model.pminfo, "8000", model.skuid)
    }

    /**
     * Configures the share for a store SKU; a null model or an empty related SKU list ends the
     * chain before any share request.
     */
    private fun shareOfflineProduct(model: RKStoreProductDetailModel?, bundle: Bundle?) {

        var bundle = bundle
        if (model == null) {
            return
        }
        if (bundle == null) {
            bundle = Bundle()
        }
        // Store code falls back to "8000" when mModel has none.
        val storeCode = if (TextUtils.isEmpty(mModel?.storeCode)){"8000"}else{mModel?.storeCode}

        if (model.related_skulist == null || model.related_skulist.isEmpty()) {
            return
        }

        bundle.putString("key_code_entity_id", storeCode)
        // The chosen SKU comes from mModel, else the first related SKU; its category id is looked
        // up in the related list, or is "" when no entry matches.
        var skuid = if(mModel!=null)mModel!!.skuId else ""
        if (TextUtils.isEmpty(skuid)) {
            skuid = model.related_skulist[0].skuid
        }

        val categoryid = model.related_skulist.firstOrNull {
            it.skuid == skuid
        }?.let {
            it.categoryid.toString()
        }?:""

        bundle.putString("share_key_scene_id", "9")
        bundle.putString("key_code_item_code", skuid)

        bundle.putString("share_key_sku_id", skuid)
        bundle.putString("share_key_entity_id", storeCode)
        bundle.putString("share_key_category_id", categoryid)

        bundle.putString("share_key_image_url", model.firstPicUrl)

        // Product type "1" is set only when mModel itself carries a store code, not when the
        // "8000" fallback is in use.
        if (!TextUtils.isEmpty(mModel?.storeCode)){//如果是店商品那么分享的类型
            bundle.putString("share_key_product_type", "1")
        }
        bundle.putString("share_key_product_name", model.skutitle.toString())
        bundle.putString("share_key_product_price", model.sellPrice.toString())


        val iKwShare = doCommonShare()
                ?.setTitle(model.skutitle)
                ?.setPromotion("")
                ?.setIcon(model.firstPicUrl)
                ?.setSubText(String.format(getString(R.string.product_price), StringUtils.getUnitYuan(model.sellPrice)))

        com4productShare(iKwShare
                , bundle
                , model.related_skulist
                , model.pminfo
                , storeCode, skuid)
    }

    /**
     * Seeds the IKwShare with link type (default "24"), link id, activity fields, path and
     * mini-program user name from mModel. Callers then overwrite title and icon, and
     * com4productShare overwrites path.
     */
    private fun doCommonShare(): IKwShare? {
        val kwInternal = KWInternal.getInstance()
        val iKwShare = kwInternal.share
        val shareModel = mModel

        return iKwShare.setLinkType(if (shareModel != null && !TextUtils.isEmpty(shareModel.linkType)) shareModel.linkType else "24")
                .setLinkId(generateLinkId())
                .setTitle(shareModel?.activityName)
                .setLink(shareModel?.activityLink)
                .setIcon(shareModel?.miniProgramCardPic)
                .setPath(shareModel?.path)
                .setUserName(if (TextUtils.isEmpty(shareModel?.miniProgramID)) "YOUR_MINI_PROGRAM_ID" else shareModel?.miniProgramID)
                .setMiniType(0)
    }

    /**
     * Link types "20", "21" and "22" use the activity id and "2" uses the SKU id; any other or
     * missing type yields an empty string.
     */
    private fun generateLinkId(): String? {
        var linkId: String? = ""
        if (mModel == null || TextUtils.isEmpty(mModel!!.linkType)) {
            return linkId
        }
        val linkType = mModel!!.linkType
        when (linkType) {
            "21", "20", "22" -> linkId = mModel!!.activityId
            "2" -> linkId = mModel!!.skuId
        }

        return linkId
    }

    /**
     * Finishes the share by putting the image list, promotion types, price name, jump path,
     * mini-program scene and link onto iKwShare and bundle. It then sends a cloned share entity to
     * kwQueryShareKey, and ProductShareConsumer handles the result.
     */
    private fun com4productShare(
            iKwShare: IKwShare?,
            bundle: Bundle,
            related_skulist: List<PD_RelatedSkuList>?,
            pMInfo: PD_Pminfo?,
            storeCode: String?,
            skuId: String?
    ) {
        bundle.putBoolean("share_poster_first_when_wechat_circle", true)

        var relatedSkuList: PD_RelatedSkuList? = null
        val url2Added = ArrayList<String>()

        // 添加分享url
        if (related_skulist != null) {
            val skuListSize = related_skulist.size
            // The loop does not break, so if several entries share skuId, the last one is
            // selected.
            for (i in 0 until skuListSize) {
                if (TextUtils.equals(related_skulist[i].skuid, skuId)) {
                    relatedSkuList = related_skulist[i]
                }
            }
        }
        // The selected SKU's image goes first; with no match the list holds only "" and nothing
        // else is added.
        url2Added.add(if (relatedSkuList != null) relatedSkuList.mainurl else "") // 选中sku优先

        // Adds images of entries whose attributes differ from the selected one, skipping repeated
        // URLs. Example: selected a.jpg with others b.jpg, b.jpg, c.jpg gives "a.jpg,b.jpg,c.jpg".
        if (relatedSkuList != null && related_skulist != null) {
            val skuListSize = related_skulist.size
            for (i in 0 until skuListSize) {
                if (!related_skulist[i].isSameAttr(relatedSkuList)) {
                    val url = related_skulist[i].mainurl
                    if (!url2Added.contains(url)) {
                        url2Added.add(url)
                    }
                }
            }
        }
        val sb = StringBuilder()
        val urlSize = url2Added.size
        for (i in 0 until urlSize) {
            sb.append(url2Added[i])
            if (i < url2Added.size - 1) {
                sb.append(",")
            }
        }
        bundle.putString("share_key_image_url_multiple", sb.toString())

        if (pMInfo != null) {
            val promotionList = pMInfo.promotion_list
            if (promotionList != null) {
                val typeSet = mutableListOf<Int>()
                for (i in promotionList.indices) {
                    var type = 0
                    // Rule types 23 and 24 map to 8, 10 to 7 and 7 to 3, and others pass through.
                    // Duplicates are dropped in first-seen order, so rule types [24, 10, 23, 3, 7]
                    // yield "8,7,3".
                    when (promotionList[i].pm_ruletype) {
                        23, 24 -> type = 8
                        10 -> type = 7
                        7 -> type = 3
                        else -> type = promotionList[i].pm_ruletype
                    }
                    if (!typeSet.contains(type)) {
                        typeSet.add(type)
                    }
                }
                val sb = StringBuilder()
                for (type in typeSet) {
                    if (!TextUtils.isEmpty(sb)) {
                        sb.append(",")
                    }
                    sb.append(type)
                }
                bundle.putString("share_key_product_promotion_type", sb.toString())
            }
            if (!TextUtils.isEmpty(pMInfo.multiprice_name)) {
                bundle.putString("share_key_product_price_name", pMInfo.multiprice_name)
            }
        }
        if (mModel != null && mModel!!.isSharePlusProduct() && iKwShare != null) {
            iKwShare.setSecondType("3")?.setActivityNo(mModel?.sharePlusPlanId)//从营销活动的营销计划ID
        }

        //如果有优惠券链接那么则走这里的逻辑
        var isNeedCoupon: Boolean = false
        // A coupon link gets entityId=storeCode appended; if parsing throws, the link is used
        // unchanged.
        var couponLink = mModel?.couponLink
        if (!TextUtils.isEmpty(couponLink)) {
            isNeedCoupon = true
            //需要在优惠券链接后面添加一个参数
            try {
                val uri = Uri.parse(couponLink)
                couponLink = uri.buildUpon().appendQueryParameter("entityId", storeCode).build().toString()
            } catch (e: Exception) {
                //ignore
            }
        }

        // The default target is the item page, e.g. entityid=8000&skuid=123; a coupon link
        // replaces it.
        var webpageUrl: String? = String.format(Locale.CHINA, "/pages/item/index?entityid=%s&skuid=%s", storeCode, skuId)

        if (isNeedCoupon) {
            webpageUrl = couponLink
        }
        // The target is percent-encoded into the mall index referer; on encoding failure the raw
        // target becomes the path.
        try {
            // 跳链路径要用百分号编码
            iKwShare?.setPath(String.format(
                    Locale.CHINA,
                    "/pages/mall-index/index?referer=%s",
                    URLEncoder.encode(webpageUrl, "utf-8")
            ))
        } catch (e: UnsupportedEncodingException) {
            iKwShare?.setPath(webpageUrl)
        }
        // 跳到优惠券领取页特殊处理
        couponLink?.let {
            // With a coupon, the path is set again to the share page, replacing the mall index
            // path set above.
            if (isNeedCoupon) {
                // 跳链路径要用百分号编码
                try {
                    iKwShare?.setPath(String.format(
                            Locale.CHINA,
                            "/community-pages/pages/share/share?refererH5=%s",
                            URLEncoder.encode(webpageUrl, "utf-8")
                    ))
                } catch (e: UnsupportedEncodingException) {
                    iKwShare?.setPath(webpageUrl)
                }
            }
        }
        iKwShare?.setUserName("YOUR_MINI_PROGRAM_ID")?.setMiniType(0)
        // The scene is storeCode_skuId followed by _$K$, e.g. 8000_123_$K$.
        var miniScene = storeCode + "_" + skuId
        miniScene += "_$" + "K$"
        iKwShare?.setScene(miniScene)?.setPage("pages/item/index")

        // 跳到优惠券领取页
        if (isNeedCoupon) {
            // Coupon shares replace scene and page; the scene wraps the coupon link as
            // $$ENCODE(link)_$K$.
            val couponScene = String.format("\$\$ENCODE(%s)_\$K\$", couponLink)
            iKwShare?.setScene(couponScene)?.setPage("community-pages/pages/share/share")
        }

        val webUrl = RKComShareUtils.rkGetWebPageUrl(skuId, storeCode)

        // Without a coupon, the share link is the web page URL from rkGetWebPageUrl.
        if (!isNeedCoupon) {
            couponLink = webUrl
        }

        // key_share_scene_name is set only when the transformed scene id passes
        // matchProductSceneId.
        var sceneId = bundle.getString("share_key_scene_id")
        sceneId = ShareUtils.transformSceneId(sceneId)
        if (ShareUtils.matchProductSceneId(sceneId)) {
            bundle.putString("key_share_scene_name", sceneId)
        }

        iKwShare?.setLink(couponLink)?.setExtras(bundle)

        // Only a clone that is a ShareEntity is sent; otherwise no key query is made.
        val entity = iKwShare?.cloneShareEntity() as? ShareEntity

        entity?.let {
            mSharePresenter.kwQueryShareKey(it)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ProductShareConsumer(this, it), Consumer {
                        dismissAllowingStateLoss()
                    })
        }
    }

    /**
     * Runs on every dismissal, including those from failed requests and from
     * SharePosterCreateCallback.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        savePosterCallback?.onDismiss()
    }


    companion object {

        /**
         * Sets mModel and savePosterCallback directly on a new instance before it is shown.
         */
        @JvmStatic
        fun getInstance(model: RKSimpleShareModel?, callbackCreate: IKwShareSavePosterCallback): KwShareCreatePosterDialogFragment {
            val createPosterDialogFragment = KwShareCreatePosterDialogFragment()
            createPosterDialogFragment.mModel = model
            createPosterDialogFragment.savePosterCallback = callbackCreate
            return createPosterDialogFragment
        }
    }
}

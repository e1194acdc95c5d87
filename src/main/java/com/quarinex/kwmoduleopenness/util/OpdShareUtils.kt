/*
 * Builds and launches share actions for two kinds of product detail: presale items and group-buy
 * items. Each method fills a Bundle of share extras from an OpennessProductDetailModel. It then
 * configures the share entity from KWInternal with a web link, mini-program path, page and scene.
 * If a video URL is given, it adds a second channel built from a copy of that entity, and it
 * finally calls share with the given FragmentManager. All state lives in locals, and both methods
 * follow the same order of steps, differing in scene ids, URLs, paths and the group-buy pricing
 * data.
 */
package com.quarinex.kwmoduleopenness.util

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import com.google.gson.JsonObject
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.share.KwShareKeyUtil
import com.quarinex.component.util.StringUtils
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpennessProductDetailModel
import com.quarinex.kwmoduleshare.model.KwSerializableMap
import java.net.URLEncoder
import java.util.HashMap
import java.util.Locale

/**
 * Both methods return silently, sharing nothing, when fragmentManager or productDetailModel is
 * null.
 */
object OpdShareUtils {

    /**
     * 预售商品分享
     *
     * 视频：
     * /pages/mall-index/index?referer=<编码后的 /item-pages/pages/video/index?entityid=..&skuid=..>
     */
    fun doPreSellShare(context: Context, fragmentManager: FragmentManager?, productDetailModel: OpennessProductDetailModel?, linkIdIn: String? = "", linkTypeIn: String? = "", entityId: String? = "", useNew:Boolean= false, videoUrl: String? = "") {
        // Returns before any work is done, since the final share call needs a FragmentManager.
        if (fragmentManager == null) {
            return
        }
        productDetailModel ?: return
        val linkId: String?
        val linkType: String?
        if (TextUtils.isEmpty(linkIdIn)) {
            linkId = productDetailModel.skuid
            linkType = "2"
        } else {
            linkId = linkIdIn
            linkType = linkTypeIn
        }

        val extras = Bundle()
        // One useNew flag drives both the new share panel and the new QR page together.
        extras.putBoolean("key_share_use_new_share_panel", useNew)
        extras.putBoolean("key_share_use_new_qr_page", useNew)
        extras.putString("share_key_sku_id", productDetailModel.skuid)
        extras.putString("share_key_category_id", productDetailModel.category_id)
        extras.putString("share_key_scene_id", "10")
        // Joins the picture URLs with commas and skips null list entries, e.g. URLs a and b give
        // "a,b".
        val imageUrlMultiple = StringBuilder()
        productDetailModel.pic_list?.forEach {
            it?.run {
                if (imageUrlMultiple.isNotEmpty()) {
                    imageUrlMultiple.append(",")
                }
                if(url.isNotEmpty()) {
                    imageUrlMultiple.append(this.url)
                }
            }
        }
        extras.putString("share_key_image_url_multiple", imageUrlMultiple.toString())
        extras.putString("share_key_image_url", productDetailModel.firstPicUrl)
        extras.putString("share_key_product_type", productDetailModel.shareProductType)
        extras.putString("share_key_product_name", productDetailModel.name.toString())
        extras.putString("share_key_product_price", productDetailModel.pminfo?.psprice?.toString())
        extras.putBoolean("share_poster_first_when_wechat_circle", true)
        extras.putString("key_code_type", "5")
        extras.putString("key_code_item_code", productDetailModel.skuid)

        // The scene text is "8000_" + skuid + "__$K$", e.g. skuid 123 gives "8000_123__$K$".
        val scene = "8000_" + productDetailModel.skuid + "__\$K$"
        val shareUrl = String.format("https://w.shop.example/presale/item/%s.html", productDetailModel.skuid)

        // Html.fromHtml drops markup from promotion_text and trim strips surrounding whitespace.
        // The price subtext falls back to 0 when pminfo or psprice is null.
        val shareEntity = KWInternal.getInstance().share
            .setTitle(productDetailModel.name)
            .setPromotion(Html.fromHtml(productDetailModel.promotion_text).toString().trim())
            .setLink(shareUrl)
            .setShortLink(shareUrl)
            .setIcon(productDetailModel.firstPicUrl)
            .setSubText(String.format(context.getString(R.string.product_price), StringUtils.getUnitYuan(productDetailModel.pminfo?.psprice ?: 0)))
            .setLinkType(linkType)
            .setLinkId(linkId)
            .setExtras(extras)
            .setRemark(KwShareKeyUtil.getShareKeyJson(201,
                null, null,
                104, productDetailModel.skuid,
                null, null, null))

        // entityid falls back to "8000" when entityId is null or empty, e.g. skuid 123 then gives
        // "server-pages/pages/presale/index?entityid=8000&skuid=123".
        shareEntity.setPath(String.format(Locale.CHINA, "server-pages/pages/presale/index?entityid=%s&skuid=%s", if (!TextUtils.isEmpty(entityId)) entityId else "8000", productDetailModel.skuid))

        shareEntity.setUserName("MINI_PROGRAM_USER_NAME")
            .setMiniType(0)

        shareEntity.setScene(scene)
            .setPage("server-pages/pages/presale/index")
        // These two checks run in this order, so when both hold the second type ends up as "3"
        // with the share-plus plan id.
        if (productDetailModel.is_share_comm == 1) {
            shareEntity.setSecondType("1")
                .setClickListener { providerKey, identify -> }
        }
        if (productDetailModel.hasSharePlus()) {
            shareEntity.setSecondType("3")
                .setActivityNo(productDetailModel.sharePlusPlanId)
        }

        // The video channel is added only for a non-empty videoUrl: null skips the let block and
        // "" returns from it.
        videoUrl?.let {
            if (videoUrl.isNullOrEmpty()) {
                return@let
            }
            // cloneShareEntity is called after every setting above, so the video entity starts
            // from the finished main entity; a null result skips the video channel.
            var shareEntityVideo = shareEntity.cloneShareEntity()
            shareEntityVideo?.let {
                // The Bundle copy constructor gives a separate Bundle, so the video URL and scene
                // id "6" do not change the main entity's extras.
                val extrasVideo = Bundle(extras)

                extrasVideo.putString("share_video_url",videoUrl)
                var path_raw = String.format(Locale.CHINA,"/item-pages/pages/video/index?entityid=%s&skuid=%s",if(!TextUtils.isEmpty(entityId)) entityId else "8000" , productDetailModel.skuid)

                val pathVideo:String?
                try {
                    // URLEncoder form-encodes the raw path, so
                    // "/item-pages/pages/video/index?entityid=8000&skuid=123" becomes
                    // "%2Fitem-pages%2Fpages%2Fvideo%2Findex%3Fentityid%3D8000%26skuid%3D123"
                    // inside referer. If encode throws, the unencoded raw path is used instead.
                    pathVideo = String.format(Locale.CHINA,"/pages/mall-index/index?referer=%s",
                            URLEncoder.encode(path_raw, "utf-8"))
                    shareEntityVideo.setPath(pathVideo)
                } catch (e:Exception) {
                    shareEntityVideo.setPath(path_raw)
                }

                extrasVideo.putString("share_key_scene_id", "6")
                shareEntityVideo.setExtras(extrasVideo)
                shareEntityVideo.setPage("pages/mall-index/index")
                // The escapes produce "$$ENCODE(" + raw path + ")_$K$" with the path inserted
                // unencoded; this local scene shadows the outer presale scene.
                val scene = String.format("$\$ENCODE(%s)_\$K\$",path_raw)
                shareEntityVideo.setScene(scene)
                // The video entity is attached under channel key "19", and share is then called
                // once, on the main entity only.
                shareEntity.addShareChannel("19", shareEntityVideo)
            }
        }

        shareEntity.share(fragmentManager)
    }


    /**
     * Follows the same steps as doPreSellShare but uses scene id "5", remark type 103 and
     * group-detail URLs, and adds group pricing parameters to the extras.
     */
    fun doGroupBuyShare(context: Context, fragmentManager: FragmentManager?, productDetailModel: OpennessProductDetailModel?, linkIdIn: String? = "", linkTypeIn: String? = "", entityId: String? = "", useNew:Boolean= false, videoUrl: String? = "") {
        if (fragmentManager == null) {
            return
        }
        productDetailModel ?: return
        val linkId: String?
        val linkType: String?
        if (TextUtils.isEmpty(linkIdIn)) {
            linkId = productDetailModel.skuid
            linkType = "2"
        } else {
            linkId = linkIdIn
            linkType = linkTypeIn
        }
        val extras = Bundle()
        extras.putBoolean("key_share_use_new_share_panel", useNew)
        extras.putBoolean("key_share_use_new_qr_page", useNew)
        extras.putString("share_key_sku_id", productDetailModel.skuid)
        extras.putString("share_key_category_id", productDetailModel.category_id)
        extras.putString("share_key_scene_id", "5")
        val imageUrlMultiple = StringBuilder()
        productDetailModel.pic_list?.forEach {
            it?.run {
                if (imageUrlMultiple.isNotEmpty()) {
                    imageUrlMultiple.append(",")
                }
                if(url.isNotEmpty()){
                    imageUrlMultiple.append(this.url)
                }

            }
        }
        extras.putString("share_key_image_url_multiple", imageUrlMultiple.toString())
        extras.putString("share_key_image_url", productDetailModel.firstPicUrl)
        extras.putString("share_key_product_type", productDetailModel.shareProductType)
        extras.putString("share_key_product_name", productDetailModel.name.toString())
        // The label is the member count followed by 人团, e.g. 3 gives "3人团".
        extras.putString("share_key_product_price_name", "${productDetailModel.groupbuyinfo.currpeoplenum}人团")
        extras.putBoolean("share_poster_first_when_wechat_circle", true)
        // The post params wrap the map test, whose entries are written further down once the group
        // values are known.
        val requestMapItem = KwSerializableMap()
        val test = HashMap<String, String>()
        requestMapItem.setMap(test)
        val test2 = JsonObject()
        // currprice is the group unit price and feeds the JSON, the price extra and the subtext.
        var currentGrouprice = productDetailModel.groupbuyinfo.currprice //拼团单价
        var currentGroupCount: Int = 0//变量 field2:产品 拼团人数（团长满员所需人数）:currentGroupBuy
        var nextGroupValue: Int = 0//变量 field4:产品 再开一团人数（还需拼的人数）：nextGroupBuy
        // For type 1, gm is currpeoplenum, and gx is the first openinfo remainnum if an open group
        // exists, otherwise currpeoplenum minus one (0 when it is 1 or less); e.g. 3 people and no
        // open groups give gm 3, gx 2. For type 2, gm stays 0 and gx is rulestock divided by
        // buy_num with integer division, e.g. 10 / 3 gives 3. Any other type leaves both values at
        // 0.
        if (productDetailModel.group_buy_type == 1) {
            //无开团信息时 field4 = currentGroupBuy - 1
            currentGroupCount = productDetailModel.groupbuyinfo.currpeoplenum

            nextGroupValue = if(!productDetailModel.groupbuyinfo.openinfo.isNullOrEmpty()) productDetailModel.groupbuyinfo.openinfo[0].remainnum
                             else if(currentGroupCount >1){
                                 currentGroupCount - 1
                            } else 0
        } else if (productDetailModel.group_buy_type == 2) {
            //采用 rule_stock / buy_num
            nextGroupValue = productDetailModel.groupbuyinfo.rulestock / productDetailModel.groupbuyinfo.buy_num
        }

        // Produces {"gp":price,"gm":count,"gx":next}; the same JSON string goes into both the post
        // params and the mini card params.
        test2.addProperty("gp", currentGrouprice)
        test2.addProperty("gm", currentGroupCount)
        test2.addProperty("gx", nextGroupValue)

        test["wildcards"] = test2.toString()
        test["grouptype"] = "1"
        // globbing carries gx alone, as a string.
        test["globbing"] = nextGroupValue.toString()
        extras.putSerializable("key_share_request_post_params", requestMapItem)

        val requestMapItemMini = KwSerializableMap()
        // The mini card params hold only grouptype and wildcards, without globbing.
        requestMapItemMini.setMap(hashMapOf("grouptype" to "1", "wildcards" to test2.toString()))
        extras.putSerializable("key_share_request_mini_card_params", requestMapItemMini)
        extras.putString("share_key_product_price", currentGrouprice.toString())
        extras.putString("key_code_type", "5")
        extras.putString("key_code_item_code", productDetailModel.skuid)

        val shareUrl = String.format("https://w.shop.example/group-buy/group-detail.html?id=%s&ruleid=%s", productDetailModel.skuid, productDetailModel.groupbuyinfo.ruleid)
        // A type 1 title reads like "【3人拼购仅需X元】name" and other types give "【仅需X元，好货抱回家】name",
        // where X is getUnitYuan of currprice, with 0 used when it is null.
        val miniTitle = if (productDetailModel.group_buy_type == 1) {
            "【${productDetailModel.groupbuyinfo?.currpeoplenum}人拼购仅需" + StringUtils.getUnitYuan(productDetailModel.groupbuyinfo?.currprice
                ?: 0) + "元】" + productDetailModel.name
        } else {
            "【仅需" + StringUtils.getUnitYuan(productDetailModel.groupbuyinfo?.currprice
                ?: 0) + "元，好货抱回家】" + productDetailModel.name
        }
        val shareEntity = KWInternal.getInstance().share
            .setTitle(productDetailModel.name)
            .setMiniTitle(miniTitle)
            .setPromotion(Html.fromHtml(productDetailModel.promotion_text).toString().trim())
            .setLink(shareUrl)
            .setShortLink(shareUrl)
            .setIcon(productDetailModel.firstPicUrl)
            .setSubText(String.format(context.getString(R.string.product_price), StringUtils.getUnitYuan(currentGrouprice)))
            .setLinkType(linkType)
            .setLinkId(linkId)
            .setExtras(extras)
            .setRemark(KwShareKeyUtil.getShareKeyJson(201,
                null, null,
                103, productDetailModel.skuid,
                null, null, null))

        // The path carries entityid ("8000" when entityId is null or empty), skuid and ruleid.
        shareEntity.setPath(String.format(Locale.CHINA, "pages/group-detail/item?entityid=%s&skuid=%s&ruleid=%s", if (!TextUtils.isEmpty(entityId)) entityId else "8000", productDetailModel.skuid, productDetailModel.groupbuyinfo.ruleid))

        shareEntity.setUserName("MINI_PROGRAM_USER_NAME")
            .setMiniType(0)

        // e.g. skuid 123 and ruleid 45 give "123_8000_45_$K$".
        shareEntity.setScene(productDetailModel.skuid + "_" + "8000_" + productDetailModel.groupbuyinfo.ruleid + "_\$K$")

        shareEntity.setPage("pages/group-detail/item")
        if (productDetailModel.is_share_comm == 1) {
            shareEntity.setSecondType("1")
                .setClickListener { providerKey, identify -> }
        }
        if (productDetailModel.hasSharePlus()) {
            shareEntity.setSecondType("3")
                .setActivityNo(productDetailModel.sharePlusPlanId)
        }

        // Builds the same video channel as the presale method: a cloned entity with its own copied
        // extras, the mall-index referer path, scene id "6", and channel key "19".
        videoUrl?.let {
            if (videoUrl.isNullOrEmpty()) {
                return@let
            }
            var shareEntityVideo = shareEntity.cloneShareEntity()
            shareEntityVideo?.let {
                val extrasVideo = Bundle(extras)
                extrasVideo.putString("share_video_url",videoUrl)
                var path_raw = String.format(Locale.CHINA,"/item-pages/pages/video/index?entityid=%s&skuid=%s",if(!TextUtils.isEmpty(entityId)) entityId else "8000" , productDetailModel.skuid)

                val pathVideo:String?
                try {
                    pathVideo = String.format(Locale.CHINA,"/pages/mall-index/index?referer=%s",
                        URLEncoder.encode(path_raw, "utf-8"))
                    shareEntityVideo.setPath(pathVideo)
                } catch (e:Exception) {
                    shareEntityVideo.setPath(path_raw)
                }

                extrasVideo.putString("share_key_scene_id", "6")
                shareEntityVideo.setExtras(extrasVideo)
                shareEntityVideo.setPage("pages/mall-index/index")
                val scene = String.format("$\$ENCODE(%s)_\$K\$",path_raw)
                shareEntityVideo.setScene(scene)
                shareEntity.addShareChannel("19", shareEntityVideo)
            }
        }
        // Only the main entity is shared; the video entity travels inside it as an added channel.
        shareEntity.share(fragmentManager)
    }
}

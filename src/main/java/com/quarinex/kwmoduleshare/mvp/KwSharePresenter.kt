/*
 * Builds and sends the network requests behind a share panel. KwSharePresenterKt holds two suspend
 * functions: one swaps the encodable part of a mini-program scene for a server id, the other
 * assembles poster parameters from the ShareEntity and its extras bundle and returns image bytes.
 * KwSharePresenter wraps those two in RxJava Observables, using fromCallable plus runBlocking, so
 * the blocking work runs on whichever thread subscribes. Its other methods request a share key,
 * build the JSON passed to the H5 poster page, and overwrite the mini-program card icon and title
 * from server config. getNewPosterParam reuses the JSON from getH5PosterParam and adds one field.
 */
package com.quarinex.kwmoduleshare.mvp

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.util.Utils
import com.quarinex.kwmoduleshare.ShareUtil
import com.quarinex.kwmoduleshare.ShareUtils
import com.quarinex.kwmoduleshare.model.KwSerializableMap
import com.quarinex.kwmoduleshare.model.ShareEntity
import com.quarinex.kwmoduleshare.service.KwEchoServiceKt
import com.quarinex.kwmoduleshare.service.KwWxApiServiceKt
import android.content.Context
import com.alibaba.fastjson.JSON
import com.google.gson.JsonObject
import com.quarinex.component.function.net.KidException
import com.quarinex.kwmoduleshare.model.KwCmsWeChatResponseModel
import com.quarinex.kwmoduleshare.model.KwKeyRespModel
import com.quarinex.kwmoduleshare.model.rkmodel.RequestShareKeyBean
import com.quarinex.kwmoduleshare.service.KwActiveService
import com.quarinex.kwmoduleshare.service.KwDigitalService
import io.reactivex.Observable
import kotlinx.coroutines.runBlocking

object KwSharePresenterKt {

    /**
     * Returns the scene unchanged when nothing needs encoding, the rewritten scene on success, and
     * an empty string on any failure.
     */
    suspend fun modifyScene(mShareEntity: ShareEntity): String {
        // A null scene is treated as empty.
        var scene = mShareEntity.scene ?: ""
        val p1 = ShareUtil.kwQueryEncodeScene(scene)
        // An empty encode result skips the network call entirely.
        if(TextUtils.isEmpty(p1)){
            return scene
        }
        val params = HashMap<String, String>()
        params["data"] = p1
        try {
            val api = KWServiceGenerator.createService(KwEchoServiceKt::class.java)
            val data = api.getScene(params)
            val sceneNew = data.data
            scene = ShareUtil.kwReplaceEncodeScene(scene, sceneNew.id)
        } catch (e: Exception) {
            // Any exception from the request or the rewrite ends as "", not as the original scene,
            // so callers can tell failure from no-op.
            scene = ""
        }
        return scene
    }

    /**
     * Yields an empty array when extras are missing or the response is not an image; request
     * errors propagate to the caller.
     */
    suspend fun getPicture(type: String, mShareEntity: ShareEntity): ByteArray {
        val params = mutableMapOf<String?, String?>()
        val mBundle = mShareEntity.extras ?: return byteArrayOf()
        val sceneId: String? = mBundle.getString("share_key_scene_id")
        val serverParams = mBundle.getString("server_params")
        val authAccount = KWInternal.getInstance().authAccount
        // server_params is a JSON object of string to string that replaces the whole parameter
        // set; otherwise the parameters are built from individual extras keys.
        if (!TextUtils.isEmpty(serverParams)) {
            val gson = Gson()
            val typeToken = object : TypeToken<MutableMap<String?, String?>>() {}.type
            val tmpParams = gson.fromJson<MutableMap<String?, String?>>(serverParams, typeToken)
            // wildcards is itself a JSON string and must parse to an object; e.g. {"a":"1"} with a
            // logged-in user is re-serialized as {"a":"1","n":<account name>}.
            val wildcards = tmpParams!!["wildcards"]
            params.clear()
            params.putAll(tmpParams!!)
            if (wildcards != null) {
                val parser = JsonParser()
                val element = parser.parse(wildcards)
                val wildcardsObject = element.asJsonObject
                // 补充登陆的用户名称
                authAccount?.let {
                    wildcardsObject.addProperty("n", Utils.kwConvertNull(authAccount.getName()))
                }
                params["wildcards"] = wildcardsObject.toString()
            }
        } else {
            // Fallback branch; sku_id and category_id are added only when scene_id is "1".
            params["debug"] = "XYZ"
            params["scene_id"] = (Utils.kwConvertNull(sceneId))
            if (("1" == sceneId)) {//商品详情
                params["sku_id"] = (Utils.kwConvertNull(mBundle.getString("share_key_sku_id")))
                params["category_id"] = (Utils.kwConvertNull(mBundle.getString("share_key_category_id")))
            }

            // 补充登陆信息
            authAccount?.let {
                params["uid"] = (Utils.kwConvertNull(authAccount!!.getUid()))
            }

            params["imageurl"] = (Utils.kwConvertNull(mBundle.getString("share_key_image_url_multiple")))
            params["product_name"] = (Utils.kwConvertNull(mBundle.getString("share_key_product_name")))
            params["price"] = (Utils.kwConvertNull(mBundle.getString("share_key_product_price")))
            params["promotion_type"] = (Utils.kwConvertNull(mBundle.getString("share_key_product_promotion_type")))
            params["price_name"] = (Utils.kwConvertNull(mBundle.getString("share_key_product_price_name")))
            // Fresh wildcards object: "n" only when logged in, "sp" (the product price) only for
            // scene_id "2".
            val jsonObject = com.google.gson.JsonObject()
            authAccount?.let {
                jsonObject.addProperty("n", Utils.kwConvertNull(authAccount!!.getName()))
            }
            if (TextUtils.equals(sceneId, "2")) {
                jsonObject.addProperty("sp", mBundle.getString("share_key_product_price"))
            }

            params["wildcards"] = jsonObject.toString()
        }

        // These keys are set after both branches, so they override any same-named keys that came
        // from server_params.
        params["qr_type"] = (type)

        authAccount?.let {
            params["nickname"] = (Utils.kwConvertNull(authAccount!!.getName()))
            params["head_ic"] = (Utils.kwConvertNull(authAccount!!.getAvatar()))
        }
        // Type "2" sends page and scene, any other type sends qr_url; null entity values are
        // skipped, so earlier values for those keys survive.
        if (("2" == type)) {// 小程序码
            if (mShareEntity.page != null) {
                params["page"] = (mShareEntity.page)
            }
            if (mShareEntity.scene != null) {
                params["scene"] = (mShareEntity.scene)
            }
        } else {
            if (mShareEntity.formatLink != null) {
                params["qr_url"] = (mShareEntity.formatLink)
            }
        }

        // An optional serializable map in extras is applied through ShareUtils.replaceParamsKt
        // after every other key is set.
        val postParams = mBundle.getSerializable("key_share_request_post_params")
        if (postParams is KwSerializableMap) {
            //替换
            val p = postParams
            ShareUtils.replaceParamsKt(p.map,params)
        }
        val api = KWServiceGenerator.createService(KwWxApiServiceKt::class.java)
        val body = api.getPostBackground(params)
        val mediaType = body.contentType()
        // Only a top-level "image" media type returns the body; e.g. an application/json error
        // body gives an empty array.
        if ("image" == mediaType?.type()) {
            return body.bytes()?:byteArrayOf()
        } else {
            return byteArrayOf()
        }
    }
}

/**
 * 分享面板用的请求：分享 key、海报参数与图片、小程序卡片图文、小程序场景值
 */
class KwSharePresenter(private val context: Context?) {

    /**
     * 按分享内容请求分享 key，result 不为 "0" 时报错
     */
    fun kwQueryShareKey(shareEntity: ShareEntity): Observable<String> {
        // Entity fields are copied as they are; uid is added only when logged in, and token only
        // when non-empty.
        val bean = RequestShareKeyBean()
        bean.linktype = shareEntity.linkType
        bean.linkcontentid = shareEntity.linkId
        bean.secondtype = shareEntity.secondType
        bean.linkcontenttitle = shareEntity.title
        bean.activityNo = shareEntity.activityNo
        bean.remark = shareEntity.remark
        KWInternal.getInstance().authAccount?.let { bean.uid = it.uid }
        if (!TextUtils.isEmpty(shareEntity.token)) {
            bean.token = shareEntity.token
        }
        val params = HashMap<String, String>()
        // The bean is serialized with fastjson and sent as a single "jsonobj" form value.
        params["jsonobj"] = JSON.toJSONString(bean)
        return KWServiceGenerator.createService(KwActiveService::class.java)
            .kwQueryShareKey(params)
            .map { resp: KwKeyRespModel ->
                if (!TextUtils.equals(resp.result, "0")) {
                    // Any result other than "0" turns into KidException, so subscribers get
                    // onError instead of a key.
                    throw KidException()
                }
                Utils.kwConvertNull(resp.data)
            }
    }

    /**
     * H5 海报页 window.generatePoster 的参数（json）
     */
    fun getH5PosterParam(type: String?, shareKey: String?, shareEntity: ShareEntity?): String {
        // Every value goes through kwConvertNull; entity fields appear only for a non-null entity,
        // and extras fields only when extras exist.
        val json = JsonObject()
        json.addProperty("qr_type", Utils.kwConvertNull(type))
        json.addProperty("share_key", Utils.kwConvertNull(shareKey))
        shareEntity?.let {
            json.addProperty("title", Utils.kwConvertNull(it.title))
            json.addProperty("content", Utils.kwConvertNull(it.content))
            // bigIcon wins whenever it is non-empty; otherwise icon is used.
            json.addProperty("icon", Utils.kwConvertNull(if (TextUtils.isEmpty(it.bigIcon)) it.icon else it.bigIcon))
            json.addProperty("promotion", Utils.kwConvertNull(it.promotion))
            json.addProperty("sub_text", Utils.kwConvertNull(it.subText))
            json.addProperty("label", Utils.kwConvertNull(it.label))
            json.addProperty("qr_url", Utils.kwConvertNull(it.formatLink))
            json.addProperty("page", Utils.kwConvertNull(it.page))
            json.addProperty("scene", Utils.kwConvertNull(it.scene))
            it.extras?.let { extras ->
                json.addProperty("scene_id", Utils.kwConvertNull(extras.getString("share_key_scene_id")))
                json.addProperty("sku_id", Utils.kwConvertNull(extras.getString("share_key_sku_id")))
                json.addProperty("product_name", Utils.kwConvertNull(extras.getString("share_key_product_name")))
                json.addProperty("price", Utils.kwConvertNull(extras.getString("share_key_product_price")))
                json.addProperty("recommend", Utils.kwConvertNull(extras.getString("key_share_recommend_from_rk")))
            }
        }
        // Account fields are added last and only when logged in.
        KWInternal.getInstance().authAccount?.let {
            json.addProperty("nickname", Utils.kwConvertNull(it.name))
            json.addProperty("head_ic", Utils.kwConvertNull(it.avatar))
        }
        return json.toString()
    }

    /**
     * 以选中的海报模板生成新海报的参数（json）
     */
    fun getNewPosterParam(codeType: Int, shareKey: String?, posterUrl: String?, shareEntity: ShareEntity?): String {
        // The H5 JSON is parsed back into an object, with codeType written as its decimal string
        // (e.g. 2 becomes "2"), then poster_url is appended.
        val json = JsonParser().parse(getH5PosterParam(codeType.toString(), shareKey, shareEntity)).asJsonObject
        json.addProperty("poster_url", Utils.kwConvertNull(posterUrl))
        return json.toString()
    }

    /**
     * 服务端生成的海报图片；非图片返回空数组
     */
    fun getPicture(type: String, shareEntity: ShareEntity?): Observable<ByteArray> {
        return Observable.fromCallable {
            // The work is deferred until subscription; runBlocking blocks the subscribing thread,
            // and request exceptions surface as onError.
            if (shareEntity == null) byteArrayOf() else runBlocking {
                KwSharePresenterKt.getPicture(type, shareEntity)
            }
        }
    }

    /**
     * 小程序卡片按服务端配置替换图片和标题；配置为空时保持原样
     */
    fun replaceIconAndTitle(shareEntity: ShareEntity): Observable<ShareEntity> {
        val params = HashMap<String, String>()
        // scene_id and sku_id are sent only when extras exist; page is always sent.
        shareEntity.extras?.let { extras ->
            params["scene_id"] = Utils.kwConvertNull(extras.getString("share_key_scene_id"))
            params["sku_id"] = Utils.kwConvertNull(extras.getString("share_key_sku_id"))
        }
        params["page"] = Utils.kwConvertNull(shareEntity.page)
        return KWServiceGenerator.createService(KwDigitalService::class.java)
            .getShareWeChatInfo(params)
            .map { resp: KwCmsWeChatResponseModel ->
                resp.data?.let {
                    if (!TextUtils.isEmpty(it.image)) {
                        shareEntity.setMiniIcon(it.image)
                    }
                    if (!TextUtils.isEmpty(it.title)) {
                        shareEntity.setMiniTitle(it.title)
                    }
                }
                shareEntity
            }
    }

    /**
     * 场景值中需编码的部分换成服务端的短 id
     */
    fun modifyScene(shareEntity: ShareEntity): Observable<String> {
        return Observable.fromCallable {
            // Request failures arrive as an empty string rather than onError, because the suspend
            // function catches them.
            runBlocking { KwSharePresenterKt.modifyScene(shareEntity) }
        }
    }
}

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

object KwSharePresenterKt {

    /**
     * Returns the scene unchanged when there is nothing to encode, the server-shortened scene on
     * success, and an empty string if the echo call fails.
     */
    suspend fun modifyScene(mShareEntity: ShareEntity): String {
        var scene = mShareEntity.scene
        val p1 = ShareUtil.kwQueryEncodeScene(scene)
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
            // Any failure clears the scene rather than keeping the raw one.
            scene = ""
        }
        return scene
    }

    suspend fun getPicture(type: String, mShareEntity: ShareEntity): ByteArray? {
        val params = mutableMapOf<String?, String?>()
        // Without extras no request is made and an empty array is returned, not null.
        val mBundle = mShareEntity.extras ?: return byteArrayOf()
        val sceneId: String? = mBundle.getString("share_key_scene_id")
        val serverParams = mBundle.getString("server_params")
        val authAccount = KWInternal.getInstance().authAccount
        if (!TextUtils.isEmpty(serverParams)) {
            val gson = Gson()
            val typeToken = object : TypeToken<MutableMap<String?, String?>>() {}.type
            // Server-supplied params replace the locally built ones entirely; only wildcards are
            // patched.
            val tmpParams = gson.fromJson<MutableMap<String?, String?>>(serverParams, typeToken)
            val wildcards = tmpParams!!["wildcards"]
            params.clear()
            params.putAll(tmpParams!!)
            if (wildcards != null) {
                val parser = JsonParser()
                // Wildcards must be a JSON object string, or asJsonObject throws.
                val element = parser.parse(wildcards)
                val wildcardsObject = element.asJsonObject
                // 补充登陆的用户名称
                authAccount?.let {
                    // Adds or overwrites key "n" with the logged-in user's name.
                    wildcardsObject.addProperty("n", Utils.kwConvertNull(authAccount.getName()))
                }
                params["wildcards"] = wildcardsObject.toString()
            }
        } else {
            params["debug"] = "XYZ"
            params["scene_id"] = (Utils.kwConvertNull(sceneId))
            // Scene "1" also sends sku and category ids.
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
            val jsonObject = com.google.gson.JsonObject()
            authAccount?.let {
                jsonObject.addProperty("n", Utils.kwConvertNull(authAccount!!.getName()))
            }
            // Scene "2" adds the product price under key "sp".
            if (TextUtils.equals(sceneId, "2")) {
                jsonObject.addProperty("sp", mBundle.getString("share_key_product_price"))
            }

            params["wildcards"] = jsonObject.toString()
        }

        // These fields are set on both paths and override same-named server params.
        params["qr_type"] = (type)

        authAccount?.let {
            params["nickname"] = (Utils.kwConvertNull(authAccount!!.getName()))
            params["head_ic"] = (Utils.kwConvertNull(authAccount!!.getAvatar()))
        }
        // Type "2" sends page and scene; any other type sends the formatted link instead.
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

        // Caller-supplied post params are merged last via replaceParamsKt, after all other fields
        // are set.
        val postParams = mBundle.getSerializable("key_share_request_post_params")
        if (postParams is KwSerializableMap) {
            //替换
            val p = postParams as KwSerializableMap
            ShareUtils.replaceParamsKt(p.map,params)
        }
        val api = KWServiceGenerator.createService(KwWxApiServiceKt::class.java)
        val body = api.getPostBackground(params)
        val mediaType = body.contentType()
        // Only an image content type yields bytes; any other response returns an empty array.
        if ("image" == mediaType?.type()) {
            return body.bytes()?:byteArrayOf()
        } else {
            return byteArrayOf()
        }
    }
}

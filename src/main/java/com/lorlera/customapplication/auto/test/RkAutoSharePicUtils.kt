/*
 * Builds the code image placed on a shared picture. If the entity has no page or scene, it draws a
 * plain QR code of the share link. Otherwise it posts scene and page as JSON and decodes the
 * returned bytes as a mini-program code. Any exception or undecodable reply falls back to the QR
 * code.
 */
package com.lorlera.customapplication.auto.test

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSONObject
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.util.KWLogUtils
import com.quarinex.kwmoduleshare.R
import com.quarinex.kwmoduleshare.ShareUtil
import com.quarinex.kwmoduleshare.model.ShareEntity
import com.quarinex.kwmoduleshare.mvp.KwSharePresenterKt
import com.quarinex.kwmoduleshare.service.KwWxApiServiceKt
import okhttp3.MediaType
import okhttp3.RequestBody

object RkAutoSharePicUtils {

    suspend fun genCodeBitmap(shareEntity: ShareEntity, fragment: Fragment): Bitmap? {
        var bitmap:Bitmap? = null
        val page = shareEntity.page
        //是否有小程序码
        val scene = shareEntity.scene
        // Both page and scene must be non-empty to request a mini-program code; null or empty in
        // either one takes the QR path.
        if (page.isNullOrEmpty() || scene.isNullOrEmpty()) {
            KWLogUtils.d("xxxxx qrcode")
            bitmap = ShareUtil.createQrCode(
                shareEntity.formatLink,
                fragment.resources.getDimensionPixelOffset(R.dimen.share_80dp),
                fragment.resources.getDimensionPixelOffset(R.dimen.share_80dp)
            )
        } else {
            KWLogUtils.d("xxxxx minicode")
            // The scene that gets sent is the presenter's modified form, while page is sent
            // unchanged.
            val modifyScene = KwSharePresenterKt.modifyScene(shareEntity)
            try{
                val obj = JSONObject().apply {
                    put("scene",modifyScene)
                    put("page",shareEntity.page)
                }
                val body = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    obj.toString()
                )
                val generateUrl = ShareUtil.kwGenerateUrl4QueryMiniCode(shareEntity.extras)
                KWLogUtils.d("xxxxx minicode byte url = $generateUrl")
                val result = KWServiceGenerator.createService(KwWxApiServiceKt::class.java).kwQueryMiniCode(generateUrl,body)
                val byteArray = result.bytes()
                KWLogUtils.d("xxxxx minicode byte = ${byteArray.size}")
                // 将字节数组转换为 Bitmap
                bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
                KWLogUtils.d("xxxxx minicode decode byte = ${bitmap != null}")
            }catch (e: Exception){
                KWLogUtils.d("xxxxx minicode"+e.message)
            }
        }

        // This catches both a failed mini-code fetch and a null result from the first createQrCode
        // call, which is then simply tried again.
        if (bitmap == null) {
            bitmap = ShareUtil.createQrCode(
                shareEntity.formatLink,
                fragment.resources.getDimensionPixelOffset(R.dimen.share_80dp),
                fragment.resources.getDimensionPixelOffset(R.dimen.share_80dp)
            )
        }
        return bitmap
    }

    fun getShareKey() {

    }

}

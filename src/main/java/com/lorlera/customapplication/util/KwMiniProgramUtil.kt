/*
 * Opens a WeChat mini program from a command bundle. process accepts only the "openminip" command
 * when the bundle has userName and page. It adds the tracker's session id to the page path and
 * hands off to sendWxReq. sendWxReq checks the app id and whether WeChat is installed, then sends
 * the launch request.
 */
package com.lorlera.customapplication.util

import android.content.Context
import android.os.Bundle
import com.lorlera.customapplication.R
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.util.Utils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object KwMiniProgramUtil {
    private const val KEY_SESSION_ID = "track_sid"

    /**
     * Returns true once the request is handed off, even if sendWxReq then stops because the
     * context is null, the app id is empty or WeChat is missing.
     */
    fun process(context: Context?, appId: String?, cmd: String?, bundle: Bundle?): Boolean {
        if ("openminip" == cmd && bundle != null) {
            val name = bundle.getString("userName")
            if (name != null) {
                val path = bundle.getString("page")
                if (path != null) {
                    val newPath = StringBuilder()
                    newPath.append(path)
                    KWInternal.getInstance().moduleTracker?.fetchSessionId()?.let {
                        // With session "s1", "pages/home" becomes "pages/home?track_sid=s1" and
                        // "pages/a?x=1" becomes "pages/a?x=1&track_sid=s1". A path that already
                        // contains the key is left as it is.
                        if (!path.contains(KEY_SESSION_ID)) {
                            newPath.append(if (path.contains("?")) "&" else "?")
                            newPath.append(KEY_SESSION_ID).append("=").append(it)
                        }
                    }
                    val minipType = bundle.getString("miniprogramType")
                    sendWxReq(context, appId, name, newPath.toString(), minipType)
                    return true
                }
            }

        }
        return false
    }

    private fun sendWxReq(context: Context?, appId: String?, userName: String?, path: String?, mpType: String?) {
        context ?: return
        if (appId.isNullOrEmpty()) {
            Utils.kwMakeToast(context, "微信appId错误")
        } else {
            val wxApi = WXAPIFactory.createWXAPI(context, appId)
            if (!wxApi.isWXAppInstalled) {
                Utils.kwMakeToast(context, context.getString(R.string.share_no_wx_app))
                return
            }
            val req = WXLaunchMiniProgram.Req()
            req.userName = userName// 填小程序原始id
            req.path = path// 拉起小程序页面的可带参路径，不填默认拉起小程序首页
            // A null or non-numeric type becomes 0.
            req.miniprogramType = mpType?.toIntOrNull() ?: 0// 可选打开 开发版，体验版和正式版
            try {
                // Send failures are only printed, not reported to the caller.
                wxApi.sendReq(req)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

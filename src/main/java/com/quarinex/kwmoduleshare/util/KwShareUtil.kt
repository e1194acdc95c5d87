/*
 * Opens the WeCom app through its SDK when it is installed, and otherwise shows a toast asking the
 * user to install it first; any exception from the SDK calls is printed and swallowed.
 */
package com.quarinex.kwmoduleshare.util

import android.content.Context

import com.quarinex.component.internal.KWInternal
import com.tencent.wework.api.WWAPIFactory

object KwShareUtil {

    fun openWeWorkChat( context: Context) {
        try {
            val wwapi = WWAPIFactory.createWWAPI(context)
            wwapi.registerApp("YOUR_WEWORK_APP_ID")
            if (wwapi.isWWAppInstalled) {
                wwapi.openWWApp()
            }else{
                KWInternal.getInstance().toast.kwMakeToast(context,"您尚未安装企微，请安装后再分享")
            }
        } catch (e: Exception) {
            try {
                e.printStackTrace()
            } catch (e1: Exception) {
                e1.printStackTrace()
            }

        }

    }
}

package com.quarinex.component.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import com.quarinex.component.cache.cacher.encrypt.Base64Encryptor
import com.quarinex.component.internal.KWInternal

/**
 * 解析粘贴板中的直播指令码并打开
 */
object CommandCodeUtils {

    fun showCommandCode(activity: Activity?){
        val content = getClipboardContent(activity)
        val uri = getUsefulCommandCode(content)
        if(uri?.isNotBlank() == true){
            KWInternal.getInstance().router.kwOpenRouter(activity, uri)
            clearClipBoard(activity)
        }
    }

    /**
     * 获取粘贴板内容，指令码
     */
    fun getClipboardContent(activity: Activity?):String?{
        val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        try {
            val clip = clipboard.primaryClip
            if (clip != null && clip.itemCount > 0) {
                val item = clip.getItemAt(0)
                return item.text.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun getUsefulCommandCode(content:String?): String? {
        if (content?.startsWith("rtmp://") != true) {
            return null
        }
        try {
            val encryptor = Base64Encryptor()
            // 解析uri
            val uri = Uri.parse(content)
            val queryNames = uri.queryParameterNames
            var ingkeeId: String? = null
            if (queryNames.contains("id")) {
                ingkeeId = uri.getQueryParameter("id")
            }
            var userInfo: String? = null
            if (queryNames.contains("userInfo")) {
                userInfo = uri.getQueryParameter("userInfo")
            }
            val userInfoStr = encryptor.decryptContent("", userInfo)
            var uid: String? = null
            var skey: String? = null
            // The decrypted userInfo must split on "|" into exactly two parts: "12|ab" gives uid
            // 12 and skey ab, while "12" or "1|2|3" leaves both null.
            if (userInfoStr?.isNotBlank() == true) {
                val userInfoStrs = userInfoStr.split("|")
                if (userInfoStrs.size == 2) {
                    uid = userInfoStrs[0]
                    skey = userInfoStrs[1]
                }
            }
            var cmd: String? = null
            if (queryNames.contains("cmd")) {
                cmd = uri.getQueryParameter("cmd")
            }
            // The whole clipboard string is passed as the rtmp parameter, followed by the
            // extracted values in a fixed order.
            val commandCode = "https://tools.example/live?rtmp=%s&id=%s&skey=%s&uid=%s&cmd=%s"
            // Every value is URL-encoded; absent id, skey, uid or cmd are formatted
            // as the text "null".
            val uriFinal = String.format(commandCode,
                    Uri.encode(content),
                    Uri.encode(ingkeeId),
                    Uri.encode(skey),
                    Uri.encode(uid),
                    Uri.encode(cmd))

            return uriFinal
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * 清空剪切板
     * @param activity
     */
    private fun clearClipBoard(activity: Activity?) {
        val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        try {
            clipboard.primaryClip = ClipData.newPlainText("", "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

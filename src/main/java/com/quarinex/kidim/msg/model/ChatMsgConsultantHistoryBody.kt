package com.quarinex.kidim.msg.model

import android.os.Parcel

import com.alibaba.fastjson.JSON
import com.quarinex.router.util.TextUtils

import org.json.JSONObject

class ChatMsgConsultantHistoryBody : ChatMsgBody() {
    var model: ChatConsultantHistoryModel? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
    }

    /**
     * A set model is written as its JSON; otherwise the parent result is used. Falls back to an
     * empty JSONObject if the parent result is not a JSONObject or the call throws, so callers
     * always get a non-null value.
     */
    override fun persistent(): Any? {
        val extra: JSONObject = JSONObject()
        try {
            if (model != null) {
                return JSONObject(JSON.toJSONString(model))
            }
            return super.persistent() as JSONObject
        } catch (e: Exception) {
            e.printStackTrace()
            return extra
        }
    }

    /**
     * Empty or null info leaves model unchanged; a parse failure is logged and model keeps its
     * previous value.
     */
    override fun dePersistent(info: String?) {
        try {
            if (!TextUtils.isEmpty(info)) {
                model = JSON.parseObject(info, ChatConsultantHistoryModel::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fixed placeholder text shown in summaries instead of the history content.
     */
    override fun getShowContent(): String {
        return "[聊天历史]"
    }

}

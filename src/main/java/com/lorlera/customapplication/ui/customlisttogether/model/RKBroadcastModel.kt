/*
 * Holds a broadcast response: a result code and entries, each able to give a masked nickname.
 */
package com.lorlera.customapplication.ui.customlisttogether.model

import android.text.TextUtils
import com.quarinex.component.proguard.IProguardKeeper

data class RKBroadcastModel(
    var resultCode: Int,
    var result: MutableList<Result>?

) : IProguardKeeper {
    /**
     * nick_name	昵称
     * cpprice	"1000"
     * photo_url	头像
     * skuid	"1000"
     * store_id	门店id
     * */

    data class Result(
        var nick_name: String?,
        var cpprice: Int,
        var photo_url: String?,
        var skuid: String?,
        var store_id: String?
    ) : IProguardKeeper {
        /**
         * Keeps the first and last characters around "***", so "abc" gives "a***c" and "a" gives
         * "a***a". A null or empty nick_name returns the fixed fallback name.
         */
        fun getNama(): String {
            if (!TextUtils.isEmpty(nick_name)) {
                return if (nick_name!!.length == 1) {
                    "$nick_name***$nick_name"
                } else nick_name!![0].toString() + "***" + nick_name!![nick_name!!.length - 1]
            }
            return "示例童粉"
        }
    }
}

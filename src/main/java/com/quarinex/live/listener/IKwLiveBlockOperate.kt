package com.quarinex.live.listener

import androidx.annotation.StringRes

/**
 * Shows the outcome of a room operation to the user.
 */
interface IKwLiveBlockOperate {
    fun showToast(tips: String?)
    fun showToast(@StringRes resId: Int)
}

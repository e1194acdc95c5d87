package com.quarinex.component.exts

import android.content.Context
import android.widget.Toast

/**
 * Shows a short toast with the message.
 */
fun showToast(context: Context, msg: String?) {
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}

@JvmName("showToastOn")
fun Context.showToast(msg: String?) {
    showToast(this, msg)
}

/*
 * Adds Context, Activity and Fragment helpers for reading dimension and color resources, finishing
 * an activity defensively and checking runtime permissions, plus JVM-named forms for Java callers.
 */
package com.quarinex.component.base.exts

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Context 相关的扩展函数
 */

inline fun Context.getDP(@DimenRes id: Int): Int {
    // getDimensionPixelOffset truncates the scaled value, so a dimension resolving to 10.7px gives
    // 10.
    return resources.getDimensionPixelOffset(id)
}

// 通过 ContextCompat 获取颜色
inline fun Context.getColorsExt(@ColorRes id: Int): Int {
    return ContextCompat.getColor(this, id)
}

/**
 * Activity 安全退出
 */
fun Activity.safeFinish() {
    try {
        // Skips finish once the activity is finishing or destroyed; any exception thrown here is
        // swallowed.
        if (!isFinishing && !isDestroyed) finish()
    } catch (ignored: Exception) {
    }
}

inline fun Activity.permissionGranted(permission: String): Boolean {
    return ActivityCompat.checkSelfPermission(
        this,
        permission
    ) == PackageManager.PERMISSION_GRANTED
}

inline fun Fragment.permissionGranted(permission: String): Boolean {
    // requireContext throws IllegalStateException when the fragment is not attached.
    val context = requireContext()
    return ActivityCompat.checkSelfPermission(
        context,
        permission
    ) == PackageManager.PERMISSION_GRANTED
}

/**
 * The JvmName avoids clashing with the extension, which compiles to the same static getDP(Context,
 * int).
 */
@JvmName("getDPOf")
fun getDP(context: Context, @DimenRes id: Int): Int = context.getDP(id)

@JvmName("getColorsExtOf")
fun getColorsExt(context: Context, @ColorRes id: Int): Int = context.getColorsExt(id)

/*
 * Adds View helpers for visibility, dp and sp conversion, aspect-fit sizing and throttled clicks.
 * Predicate helpers evaluate the lambda once per call. JvmName annotations keep the extra forms
 * from colliding with same-named JVM methods.
 */
package com.quarinex.component.base.exts

import android.content.res.Resources
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * View 的扩展函数
 */
fun View.show() {
    visibility = View.VISIBLE
}

inline fun View.showOrGone(showPredicate: () -> Boolean) {
    visibility = if (showPredicate.invoke()) View.VISIBLE else View.GONE
}

inline fun View.showOrInvisible(showPredicate: () -> Boolean) {
    visibility = if (showPredicate.invoke()) View.VISIBLE else View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

inline val View.isShow: Boolean
    get() = visibility == View.VISIBLE

inline val View.isGone: Boolean
    get() = visibility == View.GONE

inline fun ImageView.setImageDrawableExt(@DrawableRes drawable: Int) {
    setImageDrawable(ContextCompat.getDrawable(context, drawable))
}

fun Float.getDp(): Float {
    // Resources.getSystem() gives device-wide metrics, not those of an app context; at density
    // 2.0, 8f becomes 16f.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)
}

fun Float.getSp(): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, Resources.getSystem().displayMetrics)
}

// 设置缩略图适配 - 字符串格式：1920x1280
fun View.setFitScale(url: String, width: Float) {
    val pattern = Pattern.compile("[0-9]+x[0-9]+")
    val matcher = pattern.matcher(url)
    if (matcher.find()) {
        val res = matcher.group()
        val pair = res.split("x")
        if (pair.size == 2 && TextUtils.isDigitsOnly(pair[0]) && TextUtils.isDigitsOnly(
                pair[1]
            )
        ) {
            // Height keeps the URL's aspect ratio: for "1920x1280" and width 360, height is 1280 *
            // 360 / 1920 = 240. Only the first match counts; without one the layout is unchanged.
            val scale = pair[1].toFloat() * width / pair[0].toFloat()
            val lp = layoutParams
            lp.width = width.toInt()
            lp.height = scale.toInt()
            layoutParams = lp
        }
    }
}

/**
 * 扩展 View.inflate 方法
 */
fun ViewGroup.kwInflate(@LayoutRes layoutId: Int, attach: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutId, this, attach)

/**
 * 封装 ConstraintSet 常用的方法
 */
fun ConstraintLayout.newCSet(transform: ConstraintSet.() -> Unit) {
    val cSet = ConstraintSet()
    // Cloning first makes edits start from the layout's current constraints rather than an empty
    // set.
    cSet.clone(this)
    cSet.transform()
    cSet.applyTo(this@newCSet)
}

/**
 * 封装快速点击 View 处理，避免快速点击导致的错误
 */
fun View.safeClick(clickAction: (View) -> Unit) {
    // throttleFirst passes the first click and drops any more within the next second, so a double
    // tap runs clickAction once; stream errors go to the empty handler.
    RxView.clicks(this)
        .throttleFirst(1, TimeUnit.SECONDS)
        .subscribe({
            clickAction(this)
        }, {
        })
}

/** This many dp in pixels. */
val Float.dp: Float
    /**
     * Named dpToPx because the getter would otherwise compile to getDp(float), the same signature
     * as Float.getDp().
     */
    @JvmName("dpToPx") get() = getDp()

/** Whether the view is visible. */
@JvmName("isShowing")
fun View.isShow(): Boolean = visibility == View.VISIBLE

/**
 * Renamed for the JVM since Float.getDp() already compiles to a static getDp(float).
 */
@JvmName("getDpOf")
fun getDp(value: Float): Float = value.getDp()

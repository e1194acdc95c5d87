/*
 * Styles TextView text from resource ids via ContextCompat. The three title/target helpers style
 * only the first occurrence of target, and they set text only when both strings are non-empty and
 * target occurs; otherwise the view is left untouched. The other helpers set size, background, a
 * leading image span or compound drawables.
 */
package com.quarinex.component.base.exts

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.quarinex.component.view.CenterAlignImageSpan

inline fun TextView.setTextColorExt(@ColorRes id: Int) {
    setTextColor(ContextCompat.getColor(context, id))
}

/**
 * 文本颜色和大小转换
 */
fun TextView.setTextSizeAndColor(
    title: String?,
    target: String?,
    @ColorRes normalColor: Int,
    @DimenRes normalSize: Int,
    @ColorRes bigColor: Int,
    @DimenRes bigSize: Int
) {
    if (title.isNullOrEmpty() || target.isNullOrEmpty() || !title.contains(target)) {
        return
    }

    // Base color and pixel size apply to the whole view; the spans then override them for the
    // target range only.
    setTextColor(ContextCompat.getColor(context, normalColor))
    setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(normalSize).toFloat())

    val titleSpan = SpannableString(title)
    // Only the first occurrence is styled: for title "Total 12 items" and target "12", start is 6
    // and end is 8, exclusive.
    val start = title.indexOf(target)
    val end = start + target.length
    if (start < 0 && end > title.length) {
        return
    }

    titleSpan.setSpan(
        ForegroundColorSpan(ContextCompat.getColor(context, bigColor)),
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    titleSpan.setSpan(
        AbsoluteSizeSpan(resources.getDimensionPixelSize(bigSize)),
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    text = titleSpan
}

/**
 * Adds the same spans as setTextSizeAndColor but leaves the view's own color and size for the rest
 * of the text.
 */
fun TextView.setTextSizeAndColorDefault(
    title: String?,
    target: String?,
    @ColorRes bigColor: Int,
    @DimenRes bigSize: Int
) {
    if (title.isNullOrEmpty() || target.isNullOrEmpty() || !title.contains(target)) {
        return
    }

    val titleSpan = SpannableString(title)
    val start = title.indexOf(target)
    val end = start + target.length
    if (start < 0 && end > title.length) {
        return
    }

    titleSpan.setSpan(
        ForegroundColorSpan(ContextCompat.getColor(context, bigColor)),
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    titleSpan.setSpan(
        AbsoluteSizeSpan(resources.getDimensionPixelSize(bigSize)),
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    text = titleSpan
}

// 改变指定字体的颜色
fun TextView.setTextLocalColor(
    title: String?,
    target: String?,
    @ColorRes bigColor: Int
) {
    if (title.isNullOrEmpty() || target.isNullOrEmpty() || !title.contains(target)) {
        return
    }

    // Only a foreground color span is added here; the size stays as the view already has it.
    val titleSpan = SpannableString(title)
    val start = title.indexOf(target)
    val end = start + target.length
    if (start < 0 && end > title.length) {
        return
    }

    titleSpan.setSpan(
        ForegroundColorSpan(ContextCompat.getColor(context, bigColor)),
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    text = titleSpan
}

fun TextView.setTextImageSpan(
    title: String?,
    @DrawableRes drawable: Int
) {
    // A missing drawable leaves dr null, so setBounds is skipped; intrinsic bounds make the span
    // measure the image at its natural size.
    val dr = ContextCompat.getDrawable(context, drawable)
    dr?.setBounds(0, 0, dr.intrinsicWidth, dr.intrinsicHeight)

    // 用图片替换开头的占位字符
    val span = CenterAlignImageSpan(dr)
    val ssb = SpannableStringBuilder()
    // The leading "*" is a placeholder that the span over range 0..1 draws over, and the space
    // separates the image from the title.
    ssb.append("* ").append(title)
    ssb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    text = ssb
}

fun TextView.setTextBackDrawable(@DrawableRes drawable: Int) {
    background = ContextCompat.getDrawable(context, drawable)
}

fun TextView.setTextSizeExt(size: Float) {
    // The size is in sp, so it follows the user's font scale.
    setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
}

/**
 * 简单调用:textView.compoundDrawable(* start = R.drawable.xxx*)
 */
inline fun TextView.compoundDrawable(
    @ColorRes start: Int = 0,
    @ColorRes top: Int = 0, @ColorRes end: Int = 0, @ColorRes bottom: Int = 0
) {
    // A zero id leaves that side without a drawable; each drawable is sized at its intrinsic width
    // and height.
    setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom)
}

/**
 * 支持设置 Drawable 资源，不支持设置 ColorRes 资源
 */
inline fun TextView.compoundDrawable(
    start: Drawable? = null,
    top: Drawable? = null, end: Drawable? = null, bottom: Drawable? = null
) {
    setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom)
}

inline fun TextView.clearCompoundDrawable() {
    // Passing 0 for every side removes all four compound drawables.
    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
}

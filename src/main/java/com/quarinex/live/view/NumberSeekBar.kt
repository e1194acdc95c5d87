/*
 * Draws the progress number in white 12sp text, centred just above the seek bar's thumb, after the
 * bar itself has been drawn.
 */
package com.quarinex.live.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * A seek bar that writes its current value above the thumb.
 */
class NumberSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSeekBar(context, attrs) {

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val thumbBounds = thumb?.bounds ?: return
        // Thumb bounds are relative to the track, which AbsSeekBar draws shifted by paddingLeft
        // minus thumbOffset, so this maps the thumb centre to view x.
        val x = paddingLeft - thumbOffset + thumbBounds.centerX().toFloat()
        canvas.drawText(progress.toString(), x, thumbBounds.top.toFloat() + paddingTop - textPaint.descent(), textPaint)
    }
}

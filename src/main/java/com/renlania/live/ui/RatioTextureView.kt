/*
 * Keeps the measured height of this TextureView and derives its width from a ratio that the caller
 * sets.
 */
package com.renlania.live.ui

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

class RatioTextureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextureView(context, attrs) {

    private var ratio: Float = 0f

    fun setRatio(ratio: Float) {
        if (this.ratio != ratio) {
            this.ratio = ratio
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // A ratio of 0 keeps the normal measurement; with a ratio of 2560/1440, a height of 1920
        // gives a width of 1080.
        if (ratio > 0) {
            val height = measuredHeight
            val width = (height / ratio).toInt()
            setMeasuredDimension(width, height)
        }
    }
}

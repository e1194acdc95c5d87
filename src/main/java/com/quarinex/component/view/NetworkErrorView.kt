/*
 * A ConstraintLayout that shows a network error screen. It inflates a layout containing a Lottie
 * animation and a reload text, then sizes the animation and sets its top margin from XML
 * attributes. A tap on the reload text is forwarded to an optional OnReloadListener. Changing the
 * visibility starts or pauses the animation.
 */
package com.quarinex.component.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.quarinex.component.R

/**
 * The AttributeSet is non-null, so this view can only be built from XML or with explicit
 * attributes.
 */
class NetworkErrorView(context: Context, var attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private var listener: OnReloadListener? = null
    private var imgWidth = 0
    private var imgHeight = 0
    private var marginTop = 0

    init {
        initView()
    }

    fun initView() {
        View.inflate(context, R.layout.layout_error_network, this)
        initAttribute()
        // The listener is read when the click happens, so setListener may be called after
        // construction.
        findViewById<TextView>(R.id.tv_reload).setOnClickListener {
            listener?.onReload()
        }
    }

    private fun initAttribute() {
        // The same default dimension is the fallback for width, height and top margin.
        val defaultSize = resources.getDimensionPixelSize(R.dimen._140dp)
        val attr = context.obtainStyledAttributes(attrs, R.styleable.NetworkErrorView)
        imgWidth = attr.getDimensionPixelOffset(R.styleable.NetworkErrorView_image_width, defaultSize)
        imgHeight = attr.getDimensionPixelOffset(R.styleable.NetworkErrorView_image_height, defaultSize)
        marginTop = attr.getDimensionPixelOffset(R.styleable.NetworkErrorView_margin_top, defaultSize)
        // The TypedArray is recycled once all three values are read and is not touched afterwards.
        attr.recycle()
        this.findViewById<LottieAnimationView>(R.id.network_view).layoutParams.width = imgWidth
        this.findViewById<LottieAnimationView>(R.id.network_view).layoutParams.height = imgHeight
        // The top margin is applied only when the animation sits in ConstraintLayout params.
        // Otherwise marginTop is read but ignored.
        if (this.findViewById<LottieAnimationView>(R.id.network_view).layoutParams is ConstraintLayout.LayoutParams) {
            val layoutParams = this.findViewById<LottieAnimationView>(R.id.network_view).layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = marginTop
            }
    }

    fun setListener(listener: OnReloadListener?) {
        this.listener = listener
    }

    /**
     * Playback follows visibility. It is started only if not already running, and paused only if
     * running, so repeated calls do not restart it.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            if (!this.findViewById<LottieAnimationView>(R.id.network_view).isAnimating)
                this.findViewById<LottieAnimationView>(R.id.network_view).playAnimation()

        } else {
            if (this.findViewById<LottieAnimationView>(R.id.network_view).isAnimating)
                this.findViewById<LottieAnimationView>(R.id.network_view).pauseAnimation()
        }
    }

}

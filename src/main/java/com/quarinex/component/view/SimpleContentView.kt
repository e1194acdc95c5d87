/*
 * A ConstraintLayout that inflates a layout with a Lottie animation and a text line. setEmptyData
 * optionally loads a new animation from assets, starts it and sets the text. As in
 * NetworkErrorView, visibility changes start or pause playback.
 */
package com.quarinex.component.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.quarinex.component.R
import com.quarinex.component.view.font.TypeFaceTextView

/**
 * @Description:  简单的文本+waring的view
 */
class SimpleContentView : ConstraintLayout {

    /**
     * Passes null attributes so the view can be created in code.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }


    fun initView() {
        View.inflate(context, R.layout.layout_simple_content, this)
    }

    /**
     * lottieFile 放置图片的资源文件的文件夹
     * lottieName 放置图片配置信息的文件
     */
    fun setEmptyData(lottieFile: String?, lottieName: String?, desc: String?) {

        // The animation is replaced only when both the folder and the name are non-null. Otherwise
        // whatever animation is already loaded is kept.
        lottieFile?.let {
            if (lottieName != null) {
                lottieName.endsWith(".json")
                this.findViewById<LottieAnimationView>(R.id.animate_view).setImageAssetsFolder(lottieFile)
                this.findViewById<LottieAnimationView>(R.id.animate_view).setAnimation(lottieName)
            }
        }
        // Runs even when no new animation was loaded, replaying the current one.
        this.findViewById<LottieAnimationView>(R.id.animate_view).playAnimation()
        this.findViewById<TypeFaceTextView>(R.id.tv).text = desc
    }

    /**
     * Calls that repeat the current state do nothing: playback starts only if stopped and pauses
     * only if running.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            if (!findViewById<LottieAnimationView>(R.id.animate_view).isAnimating)
                this.findViewById<LottieAnimationView>(R.id.animate_view).playAnimation()

        } else {
            if (findViewById<LottieAnimationView>(R.id.animate_view).isAnimating)
                this.findViewById<LottieAnimationView>(R.id.animate_view).pauseAnimation()
        }
    }

}

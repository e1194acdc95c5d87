/*
 * Fragment that shows an arrow image and a hint text, using the dark or the light layout as chosen
 * by blackTheme in getInstance. doForward turns the image from 0 to 180 degrees, and when that
 * ends it switches the hint and sets needJump and doBack. doBack turns it from 180 to 360 degrees
 * and then restores the hint and doForward. The two flags make the calls alternate, so repeated
 * calls of one kind start only one animation. doReset puts the rotation at zero and restores the
 * starting flags and hint.
 */
package com.quarinex.kwmodelvideoandimage.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.quarinex.component.base.KidBaseFragment
import com.quarinex.component.view.font.TypeFaceTextView
import com.quarinex.kwmodelvideoandimage.R
import com.quarinex.kwmodelvideoandimage.activity.AnimationImageActivity

class KwProExtraImageFragment : KidBaseFragment() {

    /**
     * Each animation clears its own flag when it starts and sets the other flag only when it ends,
     * so a call made during a running animation is ignored.
     */
    private var doForward = true
    private var doBack = false
    /**
     * True only from the end of a forward turn until the end of the next back turn or a reset.
     */
    private var needJump = false
    /**
     * Read only in onCreateView, so it must be set before the view is created, as getInstance
     * does.
     */
    private var blackTheme = false
    private var scrollListener: AnimationImageActivity.PageScrollListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            if (blackTheme) R.layout.product_extra_image_black_layout else R.layout.product_extra_image_layout,
            container, false
        )
    }

    fun setPageScrollListener(scrollListener: AnimationImageActivity.PageScrollListener) {
        this.scrollListener = scrollListener
    }

    fun setText(text: String?) {
        // A null text keeps the current hint, and before the view exists nothing changes.
        text ?: return
        view?.findViewById<TypeFaceTextView>(R.id.tv)?.text = text
    }

    fun doForward() {
        val imageView = view?.findViewById<ImageView>(R.id.iv)
        // Without a view the flag stays untouched, so a later call can still run the animation.
        imageView ?: return
        if (doForward) {
            // Cleared before the 300 ms animation starts, so a second call during it does nothing.
            doForward = false
            ObjectAnimator.ofFloat(imageView, "rotation", 0f, 180f)
                .apply {
                    addListener(object : AnimatorListenerAdapter() {

                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            view?.findViewById<TypeFaceTextView>(R.id.tv)?.text =
                                context?.getString(R.string.product_release_to_check_pic_detail)
                            needJump = true
                            // doBack is enabled only after the forward turn has finished, so a
                            // back call made mid-turn is dropped.
                            doBack = true
                        }
                    })
                }.setDuration(300L).start()
        }
    }

    fun doBack() {
        val imageView = view?.findViewById<ImageView>(R.id.iv)
        imageView ?: return
        if (doBack) {
            doBack = false
            // Ends at 360, which looks the same as 0, and the next forward turn starts again from
            // 0.
            ObjectAnimator.ofFloat(imageView, "rotation", 180f, 360f)
                .apply {
                    addListener(object : AnimatorListenerAdapter() {

                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            view?.findViewById<TypeFaceTextView>(R.id.tv)?.text =
                                context?.getString(R.string.product_scroll_to_check_pic_detail)
                            needJump = false
                            doForward = true
                        }
                    })
                }.setDuration(300L).start()

        }
    }

    fun doReset() {
        val imageView = view?.findViewById<ImageView>(R.id.iv)
        imageView?.apply {
            // A 0-to-0 animation sets the rotation property to zero.
            ObjectAnimator.ofFloat(this, "rotation", 0f, 0f).start()
        }
        // The flags are reset even when there is no view, whereas doForward and doBack return
        // early in that case.
        doForward = true
        doBack = false
        needJump = false
        view?.findViewById<TypeFaceTextView>(R.id.tv)?.text =
            context?.getString(R.string.product_scroll_to_check_pic_detail)
    }

    companion object {

        fun getInstance(
            scrollListener: AnimationImageActivity.PageScrollListener,
            blackTheme: Boolean
        ): KwProExtraImageFragment {
            // Sets the listener and theme before the fragment is attached, so blackTheme is in
            // place when onCreateView picks the layout.
            val fragment = KwProExtraImageFragment()
            fragment.setPageScrollListener(scrollListener)
            fragment.blackTheme = blackTheme
            return fragment
        }
    }

}

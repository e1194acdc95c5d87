/*
 * Slides a date locator strip in from the right edge of a fixed-height bar by animating the
 * translationX of two images, ivLocatorExpand and ivLocatorArrow, and shows a date text once the
 * strip is fully open. Each public call is deferred through the hosting KidBaseActivity's
 * lifecycleScope until the activity is resumed, then runs its private Inner method; if the context
 * is not a KidBaseActivity the call does nothing. In the collapsed state the strip sits at
 * measuredWidth and the arrow at collapseWidth. In the expanded state the strip sits at
 * measuredWidth - collapseWidth and the arrow at 0, and in the date-open state the strip sits at 0
 * with the text shown. The animator fields are shared so each direction can cancel or check the
 * other's running animation.
 */
package com.quarinex.album2.internal.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import com.quarinex.album2.R
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.base.exts.dp
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.isShow
import com.quarinex.component.base.exts.show

class MediaDateLocatorView @JvmOverloads constructor(context: Context,attr: AttributeSet? = null,defaultAttr:Int = 0): ConstraintLayout(context, attr,defaultAttr) {

    /**
     * Set when an expand starts and cleared when a collapse starts, so a second expand is ignored
     * while the locator is open.
     */
    private var isExpand = false
    private var ivLocatorExpand: ImageView?=null
    private var ivLocatorArrow:ImageView?=null
    private var tvLocatorDate: TextView?=null

    private var expandLocatorAnimator: AnimatorSet ?=null
    private var collapseLocatorAnimator: AnimatorSet?=null

    private var expandDateAnimator: ObjectAnimator ?=null
    private var collapseDateAnimator: ObjectAnimator?=null

    init {
        inflate(context, R.layout.album_layout_media_date_locator,this)
        ivLocatorExpand = findViewById(R.id.iv_locator_expand)
        ivLocatorArrow = findViewById(R.id.iv_locator_arrow)
        tvLocatorDate = findViewById(R.id.tv_locator_date)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is forced to exactly 50f.dp whatever the parent asks, so collapseWidth, which
        // is derived from measuredHeight, stays constant.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(50f.dp.toInt(), MeasureSpec.EXACTLY));
    }


    fun locatorExpand(){
        (context as? KidBaseActivity)?.lifecycleScope?.launchWhenResumed {
            locatorExpandInner()
        }
    }

    private fun locatorExpandInner() {
        if (animatorExpandPlaying() || isExpand) return
        isExpand = true
        measuredWidth.let {
            var expandWidth = 1f * it
            var currentWidth = collapseWidth
            var expandDuration  = 500L
            // If a collapse is mid-flight, it is stopped and the expand resumes from the views'
            // current offsets with no lead-in wait, so the strip does not jump back to fully
            // hidden first.
            if (animatorCollapsePlaying()){
                collapseLocatorAnimator?.cancel()
                expandDuration = 0
                expandWidth = ivLocatorExpand?.translationX ?: 0f
                currentWidth = ivLocatorArrow?.translationX ?: 0f
            }
            // Before the first layout pass measuredWidth is 0, so nothing animates, even though
            // isExpand has already been set to true.
            if(it > 0 ){
                expandLocatorAnimator = AnimatorSet()
                // constant alpha animation only serves as a delay before the translations
                val firstAnimator = ObjectAnimator.ofFloat(ivLocatorExpand,ALPHA,1f,1f).setDuration(expandDuration)
                // With measuredHeight 150 px, collapseWidth is 150*76/92 ≈ 123.9, so on a 600 px
                // wide view the strip ends at about 476.1, leaving a 123.9 px tab visible.
                val expandDateAni = ObjectAnimator.ofFloat(ivLocatorExpand,TRANSLATION_X,expandWidth,it - collapseWidth).setDuration(500)
                val expandArrowAni = ObjectAnimator.ofFloat(ivLocatorArrow,TRANSLATION_X,currentWidth,0f).setDuration(500)
                expandDateAni.interpolator = AccelerateDecelerateInterpolator()
                expandArrowAni.interpolator = AccelerateDecelerateInterpolator()
                expandLocatorAnimator?.play(expandDateAni)?.with(expandArrowAni)?.after(firstAnimator)
                expandLocatorAnimator?.start()
            }
        }
    }

    fun locatorCollapse() {
        (context as? KidBaseActivity)?.lifecycleScope?.launchWhenResumed {
            locatorCollapseInner()
        }
    }

    private fun locatorCollapseInner() {
        if (animatorCollapsePlaying()) return
        isExpand = false
        measuredWidth.let {
            if(it > 0){
                collapseLocatorAnimator = AnimatorSet()
                // A longer lead-in is used while an expand is still running, because that expand
                // takes up to 1000 ms (a 500 ms wait plus a 500 ms slide) and is not cancelled
                // here.
                val collapseStartDelay = if(animatorExpandPlaying()) 1700L else 800L
                val firstAnimator = ObjectAnimator.ofFloat(ivLocatorExpand,ALPHA,1f,1f).setDuration(collapseStartDelay)
                // Reverses the expand with acceleration: the strip returns to measuredWidth and
                // the arrow moves out to collapseWidth.
                val collapseDateAni = ObjectAnimator.ofFloat(ivLocatorExpand,TRANSLATION_X,it - collapseWidth,it * 1f).setDuration(400)
                val collapseArrowAni = ObjectAnimator.ofFloat(ivLocatorArrow,TRANSLATION_X,0f,collapseWidth).setDuration(400)
                collapseDateAni.interpolator = AccelerateInterpolator()
                collapseArrowAni.interpolator = AccelerateInterpolator()
                collapseLocatorAnimator?.play(collapseDateAni)?.with(collapseArrowAni)?.after(firstAnimator)
                collapseLocatorAnimator?.start()
            }
        }
    }

    fun locatorDateExpand() {
        (context as? KidBaseActivity)?.lifecycleScope?.launchWhenResumed {
            locatorDateExpandInner()
        }
    }

    private fun locatorDateExpandInner(){
        // Any collapse is cancelled first so it cannot pull the strip back while the strip opens
        // to translation 0.
        measuredWidth.let { width ->
            collapseLocatorAnimator?.cancel()
            collapseDateAnimator?.cancel()
            if(width > 0){
                // The slide starts from the strip's current offset, so opening from the tab or
                // from mid-animation is continuous, and the date text appears only when the slide
                // ends.
                expandDateAnimator = ObjectAnimator.ofFloat(ivLocatorExpand, TRANSLATION_X,
                    ivLocatorExpand?.translationX ?: width - collapseWidth, 0f).setDuration(100)
                expandDateAnimator?.addListener(object : AnimatorListenerAdapter(){
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        tvLocatorDate?.show()
                    }
                })
                expandDateAnimator?.interpolator = AccelerateDecelerateInterpolator()
                expandDateAnimator?.start()
            }
        }
    }

    fun locatorDateCollapse() {
        (context as? KidBaseActivity)?.lifecycleScope?.launchWhenResumed {
            locatorDateCollapseInner()
        }
    }

    private fun locatorDateCollapseInner(){
        // Stops expand animations, then hides the text as the strip slides from 0 back to the tab
        // offset. Whether that slide finishes or is cancelled, it then requests a normal collapse,
        // which waits its own lead-in.
        measuredWidth.let { width ->
            expandLocatorAnimator?.cancel()
            expandDateAnimator?.cancel()
            if(width > 0){
                collapseDateAnimator = ObjectAnimator.ofFloat(ivLocatorExpand, TRANSLATION_X,0f,
                    width - collapseWidth).setDuration(100)
                collapseDateAnimator?.interpolator = AccelerateDecelerateInterpolator()
                collapseDateAnimator?.addListener(object : AnimatorListenerAdapter(){

                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        tvLocatorDate?.gone()
                    }
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        locatorCollapse()
                    }
                    override fun onAnimationCancel(animation: Animator) {
                        super.onAnimationCancel(animation)
                        locatorCollapse()
                    }
                })
                collapseDateAnimator?.start()
            }
        }
    }

    /**
     * The lead-in is itself an animator inside the set, so this is true during the wait as well as
     * during the slides.
     */
    private fun animatorExpandPlaying(): Boolean {
        return expandLocatorAnimator?.isRunning == true
    }

    private fun animatorCollapsePlaying(): Boolean {
        return collapseLocatorAnimator?.isRunning == true
    }

    /**
     * Gives the width of the visible tab, using a 76:92 ratio of the fixed height.
     */
    val collapseWidth: Float
        get() = measuredHeight * 1f * 76 / 92

    /**
     * The text is updated only while isShow() reports the date view as shown; dates set while it
     * is hidden are dropped, not stored.
     */
    fun setLocatorDate(date: String) {
        tvLocatorDate?.let {
            if (it.isShow()){
                it.text = date
            }
        }
    }

    fun isLocatorExpand(): Boolean {
       // Reports expanded whenever the strip is short of measuredWidth, including at the date-open
       // position 0 and partway through a slide; for example, a translation of 599.7 truncates to
       // 599, which reads as expanded on a 600 px view.
       return (ivLocatorExpand?.translationX?.toInt() ?: 0) < measuredWidth
    }
}

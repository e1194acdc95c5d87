/*
 * A dot indicator that, while attached and while its activity is resumed, advances a linked
 * ViewPager2 by one page every timeInterval milliseconds, 5000 by default.
 */
package com.quarinex.kwmoduleopenness.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.quarinex.kwmodelvideoandimage.view.DotLinearLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class OpenDotView : DotLinearLayout {
    private var timeInterval: Long = 5000
    private var viewPager: ViewPager2? = null
    private lateinit var job: Job

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setViewPager(viewPager: ViewPager2) {
        this.viewPager = viewPager
    }

    fun schedule() {
        // The context must be an AppCompatActivity. launchWhenResumed pauses the loop whenever the
        // activity drops below RESUMED, and the loop ends after 600000 ticks or when the view is
        // detached.
        job = (context as AppCompatActivity).lifecycleScope.launchWhenResumed {
            repeat(600000) {
                delay(timeInterval)
                // No page moves until setViewPager has been called.
                viewPager?.also {
                    it.setCurrentItem(it.currentItem + 1)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        job.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        schedule()
        job.start()
    }
}

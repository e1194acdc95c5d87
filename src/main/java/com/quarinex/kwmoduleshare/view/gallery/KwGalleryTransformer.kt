/*
 * Gives ViewPager2 pages a gallery look: the centred page is full size and opaque, and neighbours
 * fade and shrink linearly with their distance, never below 0.5 alpha and 0.8 scale.
 */
package com.quarinex.kwmoduleshare.view.gallery

import android.content.res.Resources
import android.view.View

import androidx.viewpager2.widget.ViewPager2

class KwGalleryTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        if (position < -1 || position > 1) {
            page.alpha = TARGET_ALPHA
            page.scaleX = TARGET_SCALE
            page.scaleY = TARGET_SCALE
        } else if (position <= 0) { // 页面向左滑出
            // For position -0.5, alpha is 0.5 + 0.5 × 0.5 = 0.75, while the scale of 0.5 is raised
            // to the 0.8 floor.
            page.alpha = TARGET_ALPHA + (position + 1f) * (1f - TARGET_ALPHA)
            val scale = position + 1f
            page.scaleX = scale.coerceAtLeast(TARGET_SCALE)
            page.scaleY = scale.coerceAtLeast(TARGET_SCALE)
        } else { // 页面向右滑入
            page.alpha = TARGET_ALPHA + (1f - position) * (1f - TARGET_ALPHA)
            val scale = 1f - position
            page.scaleX = scale.coerceAtLeast(TARGET_SCALE)
            page.scaleY = scale.coerceAtLeast(TARGET_SCALE)
        }
        val margin = getDefaultMargin(position)
        // This value is used as the pivot, not as a translation: at position 0 it is half the page
        // width minus 80dp, so scaling anchors left of centre.
        val translationX = page.width * TARGET_ALPHA * (1 - position) + margin
        page.pivotX = translationX
        page.pivotY = page.height * 0.5f
    }

    private fun getDefaultMargin(position: Float): Int {
        return if (position > 0) {
            1 * (80 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        } else {
            -1 * (80 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        }
    }

    companion object {
        private const val TARGET_SCALE = 0.8f
        private const val TARGET_ALPHA = 0.5f
    }
}

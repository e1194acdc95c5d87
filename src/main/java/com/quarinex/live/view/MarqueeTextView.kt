package com.quarinex.live.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Always reports focus so that marquee scrolling keeps running.
 */
class MarqueeTextView(context: Context, attr: AttributeSet) : AppCompatTextView(context, attr) {
    /**
     * Reporting true without holding focus keeps the marquee scrolling even while another view has
     * focus.
     */
    override fun isFocused(): Boolean {
        return true
    }
}

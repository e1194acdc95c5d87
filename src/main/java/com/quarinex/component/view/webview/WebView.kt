/*
 * Extends the platform WebView with a context fix in every constructor, scroll and size callbacks
 * to listeners, and a proxy around every WebViewClient it is given. When the parent is a
 * SmartRefreshLayout, pull-to-refresh is enabled only after a downward pull over-scrolls the page.
 * It is disabled as soon as the finger moves up from where it went down.
 */
package com.quarinex.component.view.webview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebViewClient

import com.scwang.smartrefresh.layout.SmartRefreshLayout

open class WebView : android.webkit.WebView {
    private var initY = 0f
    private var overScrolled = false
    private var isPullDown = false
    private var refreshEnabled = false

    constructor(context: Context) : super(context.getFixWebViewContext())
    constructor(context: Context, attributes: AttributeSet) : super(context.getFixWebViewContext(), attributes)
    constructor(context: Context, attributes: AttributeSet, defStyleAttr: Int) : super(context.getFixWebViewContext(), attributes, defStyleAttr)

    var onScrollChangeListener: OnScrollChangeListener? = null

    var loadCompleteListener: OnLoadCompleteListener? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Exactly one of the two listener methods fires per scroll change, and onPageTop fires
        // whenever the vertical offset is 0.
        if (scrollY == 0) {
            onScrollChangeListener?.onPageTop(l, t, oldl, oldt)
        } else {
            onScrollChangeListener?.onScrollChanged(l, t, oldl, oldt)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, ow: Int, oh: Int) {
        super.onSizeChanged(w, h, ow, oh)
        // Fires on every size change, not once per page load.
        loadCompleteListener?.onLoadComplete(this)
    }

    override fun setWebViewClient(client: WebViewClient?) {
        super.setWebViewClient(WebViewClientProxy(client))
    }

    fun replaceWebClient(client: WebViewClient?, clearHistoryWhenFirstLoad: Boolean) {
        super.setWebViewClient(WebViewClientProxy(client, clearHistoryWhenFirstLoad))
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        // Any clamp, horizontal or vertical, counts as reaching the page edge for the refresh
        // hand-off below.
        if (clampedX || clampedY) overScrolled = true
    }

    override fun overScrollBy(deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int, scrollRangeX: Int, scrollRangeY: Int, maxOverScrollX: Int, maxOverScrollY: Int, isTouchEvent: Boolean): Boolean {
        // A negative deltaY means the content is being pulled down, toward the top of the page.
        isPullDown = deltaY < 0
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val parent = parent
        if (parent !is SmartRefreshLayout) return super.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            initY = event.y
        } else if (event.actionMasked == MotionEvent.ACTION_MOVE) {
            // Example: a down at y=300 followed by a move to y=280 gives -20, so the upward drag
            // turns refresh off and clears the edge state.
            if (event.y - initY < 0) {
                overScrolled = false
                refreshEnabled = false
                parent.isEnabled = false
            }
            if (overScrolled && !refreshEnabled && isPullDown) {
                refreshEnabled = true
                parent.isEnabled = true

                // A copy of the current event, relabelled as DOWN, restarts the gesture so the
                // refresh layout begins tracking the pull from this position.
                val downEvent = MotionEvent.obtain(event)
                downEvent.action = MotionEvent.ACTION_DOWN

                this.dispatchTouchEvent(downEvent)
                parent.dispatchTouchEvent(downEvent)
            }
        }
        return super.onTouchEvent(event)
    }

    companion object {
        /**
         * 用于WebView打开的Url标记
         */
        val TAG_URL = -1548658870
    }

    interface OnScrollChangeListener {
        fun onScrollChanged(l: Int, t: Int, oldw: Int, oldh: Int)

        fun onPageTop(l: Int, t: Int, oldw: Int, oldh: Int)
    }

    interface OnLoadCompleteListener {
        fun onLoadComplete(v: WebView)
    }


}

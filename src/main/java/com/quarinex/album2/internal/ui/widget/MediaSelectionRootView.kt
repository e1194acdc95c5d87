/*
 * Keeps a RecyclerView's scroll position and a floating date locator view in step, in both
 * directions. After bindRecyclerView, bindDateLocatorView and bindDateIndexList are called, each
 * scroll moves the locator in proportion to the list's scroll, and scrollRecyclerByLocator maps a
 * locator drag back to a list scroll. Both mappings use an estimated total album height, built
 * from the listener's date index list and cached once it is positive. The date shown on the
 * locator is looked up off the main thread from the first visible grid position.
 */
package com.quarinex.album2.internal.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.album2.R
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.util.DateUtils
import com.quarinex.component.util.DeviceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

class MediaSelectionRootView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defaultAttr: Int = 0) : ConstraintLayout(context, attributeSet, defaultAttr) {
    internal var listener: MediaSelectionListener? = null
    internal var dateLocatorView: MediaDateLocatorView? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Running sum of every dy reported since the scroll listener was attached; it is the list
     * offset that the locator position is derived from.
     */
    internal var scrollDistance = 0
    /**
     * Cache for getAlbumTotalHeight; a value of zero means it has not been computed yet.
     */
    private var albumTotalHeight = 0F

    fun bindRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
        this.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollDistance += dy
                dateLocatorView?.apply {
                    val locatorDistance = calLocatorScrollDistance(scrollDistance)
                    // Lays the locator out directly at its start margin plus the mapped offset,
                    // keeping its measured height.
                    layout(
                            left, getLocatorStartY() + locatorDistance.toInt(),
                            right, getLocatorStartY() + this.measuredHeight + locatorDistance.toInt())
                }
                // The cast is safe-called, so a non-grid layout manager gives a null position and
                // the locator receives an empty date.
                findDateByPosition((recyclerView.layoutManager as? GridLayoutManager)?.findFirstVisibleItemPosition()) {
                    dateLocatorView?.setLocatorDate(it ?: "")
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Expanding or collapsing happens only when the content is taller than one page.
                if (needShowLocator()) {
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            dateLocatorView?.locatorCollapse()
                        }
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            dateLocatorView?.locatorExpand()
                        }
                        RecyclerView.SCROLL_STATE_SETTLING -> {
                            dateLocatorView?.locatorExpand()
                        }
                    }
                }
            }
        })
    }

    fun bindDateLocatorView(locatorView: MediaDateLocatorView?) {
        this.dateLocatorView = locatorView
    }

    fun bindDateIndexList(listener: MediaSelectionListener?) {
        this.listener = listener
    }

    fun scrollRecyclerByLocator(dy: Int) {
        recyclerView?.apply {
            // Inverse of calLocatorScrollDistance, rounded to whole pixels. For example, with
            // album 5000, page 2000 and track 1500, a drag of 150 becomes a scroll of 300.
            scrollBy(0, calRecyclerScrollDistance(dy).roundToInt())
        }
    }

    private fun calRecyclerScrollDistance(dy: Int): Float {
        return (1F * dy * (getAlbumTotalHeight() - (listener?.pageHeight ?: 0)) / getLocatorTotalScrollDistance())
    }

    /**
     * 通过albumTotalHeight计算日历定位tips在recyclerView开始滚动后的响应滚动距离
     */
    internal fun calLocatorScrollDistance(scrollDistance: Int): Float {
        // For example, with album 5000, page 2000 and track 1500, a list scroll of 300 gives 300 *
        // 1500 / 3000 = 150 px.
        return (1F * scrollDistance * getLocatorTotalScrollDistance()) / (getAlbumTotalHeight() - (listener?.pageHeight ?: 0))
    }

    internal fun getLocatorStartY(): Int {
        return context.resources.getDimensionPixelSize(R.dimen.album_locator_top_margin)
    }

    private fun getLocatorTotalScrollDistance(): Float {
        // The locator's travel is the page height minus one top margin above and one below it,
        // minus the locator's own height.
        return (listener?.pageHeight ?: 0) - 2f* resources.getDimensionPixelSize(R.dimen.album_locator_top_margin) - (dateLocatorView?.measuredHeight ?: 0)
    }

    private fun getAlbumTotalHeight(): Float {
        // The result is cached only when it is positive, so a call made before the index list is
        // bound is recomputed later.
        if (albumTotalHeight > 0) {
            return albumTotalHeight
        }
        var albumTotalHeight = 0F
        val gridSpacing: Int = resources.getDimensionPixelSize(R.dimen.album_media_grid_spacing)
        val gridSize: Float = (DeviceUtils.getScreenWidth() - gridSpacing * 2) / 3F
        listener?.dateIndexList?.forEach {
            // Each entry's second value is its item count, laid out in rows of three with spacing
            // only between rows. For example, 7 items give 3 rows and 2 gaps, and 6 items give 2
            // rows and 1 gap.
            albumTotalHeight += if (it.second % 3 > 0) {
                (it.second / 3 + 1) * gridSize + (it.second / 3) * gridSpacing
            } else {
                (it.second / 3) * gridSize + (it.second / 3 - 1) * gridSpacing
            }
        }
        // Adds a per-group height that scales with screen width, for example 40 px per group on a
        // 375 px wide screen.
        this.albumTotalHeight = albumTotalHeight + (listener?.dateIndexList?.size ?: 0) * (40 * DeviceUtils.getScreenWidth() / 375F)
        return this.albumTotalHeight
    }

    internal fun needShowLocator(): Boolean {
        return getAlbumTotalHeight() > (listener?.pageHeight ?: 0)
    }

    internal fun findDateByPosition(position: Int?, dateCallback: (data: String?) -> Unit) {
        if (position == null) {
            dateCallback.invoke(null)
            return
        }
        ((context as? KidBaseActivity)
                ?.lifecycleScope)?.launchWhenResumed {
            val date = withContext(Dispatchers.IO) {
                var date: String? = null
                listener?.dateIndexList?.firstOrNull {
                    // The match is inclusive at both ends, so an entry starting at 10 with 5 items
                    // covers positions 10 to 15.
                    position >= it.first && position <= it.first + it.second
                }?.apply {
                    // The third value is multiplied by 1000, so it is taken as seconds and
                    // converted to milliseconds before formatting.
                    date = DateUtils.getDateStringFromDateByChinese(this.third * 1000L)
                }
                return@withContext date
            }
            dateCallback.invoke(date)
        }
    }
}

/*
 * Builds a horizontal row of equal-width tabs from menu items and keeps it in step with a
 * ViewPager2. setData must run first: it stores the pager and callback, then inflates one child
 * per item and tags it with the item's link. Clicks, switchTab and setMessageNum find tabs by
 * comparing those tags. Each selection moves the pager without animation, posts a HomeTabEvent
 * with the index, records currentIndex and calls the callback, in that order.
 */
package com.lorlera.customapplication.modle.main.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

import com.lorlera.customapplication.R
import com.lorlera.customapplication.modle.mine.model.RKMineCmsMenuResponse
import com.lorlera.customapplication.util.DeviceUtil
import com.quarinex.component.eventbus.Events
import com.quarinex.component.eventbus.HomeTabEvent
import com.quarinex.kwmoduleopenness.OpenConstants

class HomeTabView : LinearLayout, View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Written only by setData, onClick and switchTab.
     */
    var currentIndex: Int = 0
        private set
    private lateinit var inflate: LayoutInflater
    private var viewPager: ViewPager2? = null
    private var widthItem: Int = 0
    private var pageSelectCallback: ((Int) -> Unit)? = null


    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate = LayoutInflater.from(context)
        initView()
    }

    private fun initView() {
        orientation = HORIZONTAL
    }

    /**
     * Old tabs are removed even when datas is null or empty, which leaves an empty row. The pager
     * and callback are stored first because building the first item already uses both.
     */
    fun setData(
        datas: List<RKMineCmsMenuResponse.Item>?,
        viewPager: ViewPager2?,
        pageSelectCallback: ((Int) -> Unit)?
    ) {
        removeAllViews()
        this.viewPager = viewPager
        this.pageSelectCallback = pageSelectCallback
        if (datas != null && datas.isNotEmpty()) {
            // tabs share the screen width equally
            widthItem = DeviceUtil.getScreenWidth() / datas.size
            // The width above uses integer division: 1080 px over 7 items gives 154 px each,
            // leaving 2 px unused.
            for (i in datas.indices) {
                val tab = datas[i]
                createTabItem(tab, i == 0, i)
            }
        }
    }


    /**
     * Inflates the view without attaching it, sizes it to widthItem by full height, then adds it,
     * so i is both its child index and its pager page.
     */
    private fun createTabItem(tab: RKMineCmsMenuResponse.Item, isSelected: Boolean, i: Int) {
        val view = inflate.inflate(R.layout.home_tab_item, this, false)
        view.layoutParams = ViewGroup.LayoutParams(widthItem, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(view)
        val layout = view.findViewById<TabItemLayout>(R.id.til_tab_item)
        layout.setTabEntity(tab)

        if (isSelected) {
            layout.initialSelected()
        } else {
            layout.isSelected = isSelected
        }

        view.setOnClickListener(this)
        // Only the first tab gets a long-press action; returning false leaves the press
        // unconsumed, so releasing can still trigger the normal click.
        if (i == 0) {
            view.setOnLongClickListener {
                OpenConstants.openCmdOrH5(
                    it.context,
                    "https://w.shop.example?cmd=rksetting"
                )
                false
            }
        }
        // If the link is null or empty, onClick ignores taps on this tab.
        view.tag = tab.link

        if (isSelected) {
            viewPager?.setCurrentItem(i, false)
            Events.get().post(HomeTabEvent(i))
            currentIndex = i
            pageSelectCallback?.invoke(i)
        }
    }


    /**
     * Passes num to each child whose tag is exactly cmd=tabNews; all other tabs are left
     * untouched.
     */
    fun setMessageNum(num: Int) {

        (0 until childCount).forEach { index ->
            val childAt = getChildAt(index)
            val tag = childAt.tag
            if (tag is String && TextUtils.equals(tag, "cmd=tabNews")) {
                (childAt as TabItemLayout).setIndicatorCount(num)
            }
        }
    }

    /**
     * Selects each tab whose tag equals the tapped view's tag and deselects the rest. If two tabs
     * share a link, both become selected, and the pager, event and callback run for each, so
     * currentIndex ends on the later one.
     */
    override fun onClick(v: View?) {
        val tag = v?.tag
        if (tag is String) {
            val tagString = tag
            if (TextUtils.isEmpty(tagString)) return
            (0 until childCount).forEach { index ->
                val childAt = getChildAt(index)
                childAt?.findViewById<TabItemLayout>(R.id.til_tab_item)?.isSelected =
                    TextUtils.equals(tagString, childAt.tag as String?)
                if (TextUtils.equals(tagString, childAt?.tag as String?)) {
                    viewPager?.setCurrentItem(index, false)
                    Events.get().post(HomeTabEvent(index))
                    currentIndex = index
                    pageSelectCallback?.invoke(index)
                }
            }
        }
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageSelected(position: Int) {

    }

    /**
     * Position wraps by the child count, so with 4 tabs position 6 reads child 2; returns null
     * when there are no tabs or the tag is null.
     */
    fun getCurrentTabLink(position: Int): String? {
        if (getChildCount() == 0) {
            return null
        }
        val childAt = getChildAt(position % getChildCount())
        return childAt?.tag as String?
    }

    /**
     * The first loop only checks that a match exists, so a null or unknown name returns before any
     * selection is cleared.
     */
    fun switchTab(tab: String?, scrollItem: Boolean) {
        if (tab == null) {
            return
        }
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            // Tags hold the item link, so a tab name matches only a tag of the form "cmd=" plus
            // that name; a child with a null tag does not match.
            if ("cmd=" + tab == childAt.tag as String?) {
                break
            }
            if (i == childCount - 1) {
                return
            }
        }

        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            childAt.isSelected = "cmd=" + tab == childAt.tag as String?
            if ("cmd=" + tab == childAt.tag as String?) {
                viewPager?.setCurrentItem(i, false)
                Events.get().post(HomeTabEvent(i))
                currentIndex = i
                pageSelectCallback?.invoke(i)
            }
        }
    }
}

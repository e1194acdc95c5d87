/*
 * Shows a share-activity section as one row made of a TabLayout of time tags, a ViewPager2 of the
 * activities for the selected tag, a page indicator and a more button that opens a fixed page
 * through OpenConstants.openCmdOrH5. bindView builds the tabs from timeTags and fills the pager
 * for the current tag at once. After a short delay once resumed, it selects the current tab.
 * Selecting a tab refilters timeActivityList by that tab's tag, replaces the pager adapter,
 * refreshes the indicator and posts a click event with the tab name.
 */
package com.quarinex.kwmoduleopenness.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.google.android.material.tabs.TabLayout
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.show
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.view.font.TypeFaceTextView
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenHomeShareModel
import com.quarinex.kwmoduleopenness.model.OpenShareDataModel
import com.quarinex.kwmoduleopenness.view.OpenIndicatorView

import kotlinx.coroutines.delay

class OpenHomeShareAdapter(
    val context: Context, val lifecycleScope: LifecycleCoroutineScope,
    private val homeShareModel: OpenHomeShareModel
) : DelegateAdapter.Adapter<OpenViewHolder>() {

    private val linearHelper = LinearLayoutHelper()

    class ShareViewHolder(
        val view: View,
        val lifecycleScope: LifecycleCoroutineScope
    ) : OpenViewHolder(view) {
        private val vp: ViewPager2 = view.findViewById(R.id.open_rv_share_activity)
        // This is the last bound model. The tab listener reads it to map a tab position to its tag
        // and activities, and bindView compares against it to skip repeat binds.
        private var homeShareModel: OpenHomeShareModel? = null
        private val tabLayout: TabLayout = view.findViewById(R.id.open_tl_tab)
        private val llIndicator: OpenIndicatorView = view.findViewById(R.id.open_ll_indicator)
        private val moreTv: TypeFaceTextView? = view.findViewById(R.id.open_more_tv)

        init {
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // The selected position indexes timeTags directly, so the tabs must be added
                    // in timeTags order, as bindView does.
                    val position = tabLayout.selectedTabPosition
                    val tabName = homeShareModel?.timeTags?.get(position)
                    // A fresh inner adapter is built for each selection instead of updating the
                    // old one.
                    val adapter = ShareInnerItemAdapter()
                    var shareDataModels: List<OpenShareDataModel?>? = null
                    homeShareModel?.timeActivityList?.apply {
                        shareDataModels = filter {
                            it.timeTag == tabName
                        }
                    }
                    adapter.shareDataModels = shareDataModels?.filterNotNull()
                    vp.adapter = adapter
                    bindIndicatorView(vp, shareDataModels)

                    // The tab name goes to the tracker as a position parameter, or as an empty
                    // string when no tag was found.
                    mutableMapOf("tabname" to (tabName ?: "")).let {
                        KWInternal.getInstance()
                            .moduleTracker
                            .beginTracker()
                            .setBizType("001")
                            .setPageId("121011604")
                            .setBlockId("200006")
                            .setPositionParam(it)
                            .postClickEvent()
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
            moreTv?.setOnClickListener {
                onMoreClick(it.context)
            }
        }

        private fun onMoreClick(context: Context) {
            OpenConstants.openCmdOrH5(
                context,
                "https://w.shop.example/rkhy/community/activity-tools/share/community-task"
            )


        }

        override fun bindView(position: Int, data: Any?) {
            if (data is OpenHomeShareModel) {
                // Data equal to the last bound model (by equals) returns early, which keeps the
                // current tab and pager page.
                if (data == homeShareModel) {
                    return
                }

                tabLayout.removeAllTabs()
                data.let {
                    it.timeTags?.let { tags ->
                        val indexOf = tags.indexOf(it.currentTimeTag)
                        tags.forEachIndexed { index, tab ->
                            val tabView = LayoutInflater.from(view.context)
                                .inflate(R.layout.open_activity_tab_item, tabLayout, false)
                            tabView.findViewById<TextView>(R.id.open_tv_title).text = tab
                            tabView.findViewById<TextView>(R.id.open_tv_state).text =
                                when {
                                    index > indexOf + 1 -> {
                                        view.context.getString(R.string.open_state_future)
                                    }

                                    index == indexOf + 1 -> {
                                        view.context.getString(R.string.open_state_next)
                                    }

                                    index == indexOf -> {
                                        view.context.getString(R.string.open_state_on)
                                    }

                                    else -> {
                                        view.context.getString(R.string.open_state_has_begin)
                                    }
                                }

                            val tabPosition = tabLayout.newTab()
                            tabPosition.customView = tabView
                            tabLayout.addTab(tabPosition)
                        }
                        // Selection waits until the lifecycle is resumed, plus 50 ms. getTabAt
                        // returns null for -1, so nothing is selected when the current tag is
                        // unknown. Selecting a different tab runs onTabSelected, which rebuilds
                        // the pager and posts the tracker event.
                        lifecycleScope.launchWhenResumed {
                            delay(50)
                            tabLayout.getTabAt(indexOf)?.let { currentTab ->
                                tabLayout.selectTab(currentTab)
                            }
                        }
                    }


                    // A blank current tag falls back to the first time tag for the initial pager
                    // contents.
                    var tagName = if (it.currentTimeTag.isNullOrBlank()) {
                        it.timeTags?.firstOrNull()
                    }else{
                        it.currentTimeTag
                    }

                    val shareDataModels =
                        it.timeActivityList?.filter { share -> share.timeTag == tagName }
                    val adapter = ShareInnerItemAdapter()
                    adapter.shareDataModels = shareDataModels

                    vp.adapter = adapter
                    bindIndicatorView(vp, shareDataModels)

                    // The model is stored last, so listener calls fired while the tabs above were
                    // being added still read the previously bound model.
                    homeShareModel = it
                }
            }
        }

        private fun bindIndicatorView(vp: ViewPager2, it: List<OpenShareDataModel?>?) {
            // With zero or one item, the indicator is hidden and no page callback is registered.
            if ((it?.size ?: 0) <= 1) {
                llIndicator.gone()
            } else {

                vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        // The position is reduced modulo the item count, so position 4 with 3
                        // items marks indicator page 1. The fallback of 1 keeps the divisor
                        // non-zero.
                        val mposition = position % (it?.size ?: 1)
                        llIndicator.setPageScroll(mposition)
                    }
                })
                llIndicator.show()
                llIndicator.setViewPager(vp)
                llIndicator.setPageCount(it?.size ?: 0)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpenViewHolder {
        return ShareViewHolder(
            LayoutInflater.from(context).inflate(R.layout.open_item_share, parent, false),
            lifecycleScope
        )
    }

    override fun getItemViewType(position: Int): Int {
        // Every row of this adapter reports the share module's constant as its view type.
        return OpenConstants.HOME_MODULE_SHARE.toInt()
    }


    override fun onCreateLayoutHelper(): LayoutHelper {
        return linearHelper
    }

    override fun onBindViewHolder(holder: OpenViewHolder, position: Int) {
        // The single row is always bound to the model given at construction.
        holder.bindView(position, homeShareModel)
    }

    override fun getItemCount(): Int {
        return 1
    }
}

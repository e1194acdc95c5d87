/*
 * Shows one full-height row in a vlayout DelegateAdapter that holds a TabLayout linked to a
 * ViewPager of module function pages. The outer adapter only inflates the row and passes its
 * module model to TabViewHolder.bindView. bindView sets an OpenHomeTabPagerAdapter, links the
 * TabLayout to the pager, then gives each generated tab a custom view built from the matching
 * function model. Icon tabs load their bitmaps on the IO dispatcher inside the activity's
 * lifecycle scope. The activity-scoped OpenHomeViewModel supplies the store code checked when a
 * store tab is selected, and its isTabAtTop LiveData sets the tab strip's background and subtitle
 * visibility.
 */
package com.quarinex.kwmoduleopenness.adapter

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.StateListDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.google.android.material.tabs.TabLayout
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.invisible
import com.quarinex.component.base.exts.show
import com.quarinex.component.file.KWPicUtils
import com.quarinex.component.internal.KWInternal
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenHomeFunctionModel
import com.quarinex.kwmoduleopenness.model.OpenHomeModuleModel
import com.quarinex.kwmoduleopenness.viewmodel.OpenHomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps one module model for its whole life, and getItemCount returns 1, so every bind gets
 * position 0 and the same moduleModel.
 */
class OpenHomeTabAdapter(
    val context: Context,
    private val owner: LifecycleOwner,
    val fragmentManager: FragmentManager,
    private val moduleModel: OpenHomeModuleModel
) : DelegateAdapter.Adapter<OpenViewHolder>() {
    /**
     * One helper instance is kept, so onCreateLayoutHelper returns the same LinearLayoutHelper on
     * every call.
     */
    private val linearHelper = LinearLayoutHelper()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpenViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.open_item_tab, parent, false)
        // The parent's height is read once, when the holder is created, and the holder sets its
        // row height to it.
        return TabViewHolder(itemView, parent.height, owner, fragmentManager)
    }

    /**
     * Every item reports the same fixed view type, so all rows use the one TabViewHolder type.
     */
    override fun getItemViewType(position: Int) = "5".toInt()
    override fun onCreateLayoutHelper(): LayoutHelper = linearHelper
    override fun onBindViewHolder(holder: OpenViewHolder, position: Int) {
        holder.bindView(position, moduleModel)
    }

    override fun getItemCount(): Int {
        return 1
    }

    class TabViewHolder(val view: View,
                        parentHeight: Int,
                        private val owner: LifecycleOwner,
                        val fragmentManager: FragmentManager
                        ) : OpenViewHolder(view) {
        private val tlTab = itemView.findViewById<TabLayout>(R.id.open_tl_tab)
        private val vpTab = itemView.findViewById<ViewPager>(R.id.open_vp_tab)
        private var homeModuleModel: OpenHomeModuleModel? = null

        init {
            vpTab.tag = "tag_tab"
            // layoutParams is non-null here because the row was inflated with its parent and
            // attachToRoot false, which fills in params from the layout.
            view.layoutParams.height = parentHeight
            tlTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // The tag is set in bindTabView, so tabs without an OpenHomeFunctionModel tag
                    // post no tracking at all.
                    val tag = tab?.tag
                    if (tag is OpenHomeFunctionModel) {
                        if (tag.tabType == OpenConstants.TAB_STORE || tag.tabType == OpenConstants.TAB_STORE_COMMODITY_POOL) {
                            // A store tab opens the store selector through openCmdOrH5 when the
                            // view model's store code is null or empty. The tab still stays
                            // selected and the click is still tracked.
                            val storeCode = openViewModel?.getStoreCodeAndName()?.value?.first
                            if (storeCode.isNullOrEmpty()) {
                                OpenConstants.openCmdOrH5(view.context,
                                    String.format("https://w.shop.example/rkhy/rkhy-store/store-selector?entityId=%s&back=2", "0000"))
                            }
                        }
                        // A null title or tabType becomes an empty string, so the tracking map
                        // never holds nulls.
                        val title = tag.title.orEmpty()
                        val tabType = tag.tabType.orEmpty()
                        val map = mutableMapOf("tabname" to title, "tabid" to tabType)
                        // Each selection posts one click event whose position is the tab index;
                        // for example, the third tab posts "2".
                        KWInternal.getInstance()
                            .moduleTracker
                            .beginTracker()
                            .setBizType("006")
                            .setPageId("121011604")
                            .setBlockId("200010")
                            .setPositionId(tab!!.position.toString())
                            .setPositionParam(map)
                            .postClickEvent()
                    }
                }

                // Unselect and reselect do nothing, so tapping the current tab again neither
                // reopens the store selector nor posts a click.
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
        }

        /**
         * Resolved on first use. It is null when the view's context is not a FragmentActivity, and
         * the store-code check then treats the code as empty.
         */
        private val openViewModel by lazy {
            (view.context as? FragmentActivity)?.let {
                ViewModelProvider(it).get(OpenHomeViewModel::class.java)
            }
        }

        override fun bindView(position: Int, data: Any?) {
            (data as? OpenHomeModuleModel)?.apply {
                // A model equal to the last bound one returns from bindView early, so a rebind
                // does not rebuild the pager adapter and tab views.
                if (this == homeModuleModel) {
                    return
                }
                //绑定tab
                vpTab.adapter = OpenHomeTabPagerAdapter(moduleFunctions, fragmentManager)
                // Runs after the adapter is set because setupWithViewPager creates one tab per
                // pager page from that adapter.
                bindTabView(tlTab, vpTab, moduleFunctions)
                homeModuleModel = this
            }
        }

        private fun bindTabView(
            tabLayout: TabLayout,
            viewPager: ViewPager,
            functionModels: List<OpenHomeFunctionModel>?
        ) {
            tabLayout.setupWithViewPager(viewPager)
            //tab内容设置
            for (index in 0 until tabLayout.tabCount) {
                tabLayout.getTabAt(index)?.apply {
                    // The tab index is also used as the index into functionModels, so tab order
                    // must match the function order the pager adapter uses.
                    val tabTag = functionModels?.get(index)
                    val tabItemView = LayoutInflater.from(tabLayout.context)
                        .inflate(R.layout.open_item_tab_item, tabLayout, false)
                    val ivIcon = tabItemView.findViewById<ImageView>(R.id.tab_img)
                    val tvTitle = tabItemView.findViewById<TextView>(R.id.tab_tv_title)
                    // A blank or missing selectedIcon gives a text tab. Otherwise the tab shows an
                    // icon, and its title is made INVISIBLE so it still takes up layout space.
                    if (tabTag?.selectedIcon.isNullOrBlank()) {
                        //标题
                        tvTitle.show()
                        ivIcon.gone()
                        tvTitle.text = functionModels?.get(index)?.title
                    } else {
                        tvTitle.invisible()
                        ivIcon.show()
                        val context = viewPager.context
                        // Icons load only when the pager's context is a KidBaseActivity. Otherwise
                        // the icon view is shown but stays empty.
                        if (context is KidBaseActivity) {
                            context.lifecycleScope.launch {
                                // The two bitmaps are fetched one after the other off the main
                                // thread, and any exception while decoding turns that drawable
                                // into null.
                                val selectedDrawable = withContext(Dispatchers.IO) {
                                    try {
                                        BitmapDrawable(
                                            viewPager.context.resources,
                                            KWPicUtils.kwObtainBitmap(
                                                viewPager.context,
                                                tabTag?.selectedIcon
                                            )
                                        )
                                    } catch (e: Exception) {
                                        null
                                    }
                                }
                                val unselectedDrawable = withContext(Dispatchers.IO) {
                                    try {
                                        BitmapDrawable(
                                            viewPager.context.resources,
                                            KWPicUtils.kwObtainBitmap(
                                                viewPager.context,
                                                tabTag?.unSelectedIcon
                                            )
                                        )
                                    } catch (e: Exception) {
                                        null
                                    }
                                }
                                // The state list is applied only if both loads succeed, so one
                                // failure leaves the icon empty. The drawable then switches images
                                // as the tab's selected state changes.
                                if (selectedDrawable != null && unselectedDrawable != null) {
                                    val stateListDrawable = StateListDrawable().apply {
                                        addState(intArrayOf(android.R.attr.state_selected),
                                            selectedDrawable)
                                        addState(intArrayOf(-android.R.attr.state_selected),
                                            unselectedDrawable)
                                    }
                                    ivIcon.setImageDrawable(stateListDrawable)
                                }
                            }
                        }
                    }
                    //副标题
                    tabItemView.findViewById<TextView>(R.id.tab_tv_subtitle).apply {
                        text = functionModels?.get(index)?.subTitle
                        // An empty or null subtitle is GONE. updateTabLayout later toggles only
                        // subtitles that have text, so these stay hidden.
                        visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
                    }
                    // This tag is what onTabSelected reads to choose store handling and tracking
                    // values.
                    tag = tabTag
                    customView = tabItemView
                }
            }

            (tabLayout.context as? FragmentActivity)?.let {
                // The observer is tied to owner's lifecycle, so updateTabLayout runs whenever
                // isTabAtTop changes while owner is at least started.
                ViewModelProvider(it).get(OpenHomeViewModel::class.java).isTabAtTop()
                    .observe(owner, Observer { isTop ->
                        updateTabLayout(isTop, tabLayout)
                    })
            }
        }

        private fun updateTabLayout(
            isTop: Boolean,
            tabLayout: TabLayout
        ) {
            // At the top, the strip gets the layered background and its subtitles become
            // INVISIBLE, keeping their height. Otherwise it gets a flat color and the subtitles
            // become VISIBLE.
            tabLayout.setBackgroundResource(if (isTop) R.drawable.open_layer_tab_bg else R.color.open_F4F5FA)
            for (index in 0 until tabLayout.tabCount) {
                tabLayout.getTabAt(index)?.apply {
                    customView?.also {
                        val tvSubTitle = it.findViewById<TextView>(R.id.tab_tv_subtitle)
                        // Subtitles with empty text are skipped, so they keep the GONE state set
                        // in bindTabView.
                        if (!TextUtils.isEmpty(tvSubTitle.text)) {
                            tvSubTitle.visibility = if (isTop) View.INVISIBLE else View.VISIBLE
                        }
                    }
                }
            }
        }
    }
}

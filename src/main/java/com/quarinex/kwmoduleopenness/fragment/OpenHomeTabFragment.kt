/*
 * Builds a home screen made of a TabLayout over a non-swipeable pager. The first tab is fixed and
 * shows a single OpenHomeFragment, and the CMS query in OpenHomeTabViewModel adds one tab per
 * configured entry, each showing an H5 fragment for its link. The fixed tab is added before the
 * query returns, so tab index i and pager index i name the same page, and selectTab restyles the
 * custom tab views and moves the pager together. The same query also supplies up to two header
 * menu buttons.
 */
package com.quarinex.kwmoduleopenness.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.tabs.TabLayout
import com.quarinex.component.base.KidBaseFragment
import com.quarinex.component.base.exts.getDp
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.h5.KidH5Fragment
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.util.DeviceUtils
import com.quarinex.component.view.NoScrollViewPager
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenMenuModel
import com.quarinex.kwmoduleopenness.model.OpenTabModel
import com.quarinex.kwmoduleopenness.util.OpdRouter
import com.quarinex.kwmoduleopenness.viewmodel.OpenHomeTabViewModel

class OpenHomeTabFragment : KidBaseFragment() {


    private var button1: ImageView? = null
    private var button2: ImageView? = null
    private var viewPager: NoScrollViewPager? = null
    private var adapter: OpenHomePageAdapter? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.layout_opne_home_tab_fragment_view, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pads the root's top by the status bar height from DeviceUtils so that the tabs start
        // below it.
        view.findViewById<View>(R.id.root_layout).setPadding(0,DeviceUtils.getStatusBarHeight(),0,0)
        val titleTabLayout = view.findViewById<TabLayout>(R.id.tab_layout)
        addDefaultTab(titleTabLayout)
        button1 = view.findViewById(R.id.button1)
        button2 = view.findViewById(R.id.button2)
        viewPager = view.findViewById<NoScrollViewPager>(R.id.view_pager)
        // In this fragment the pager's page is set only in selectTab.
        viewPager?.setScrollble(false)
        adapter = OpenHomePageAdapter(childFragmentManager)
        viewPager?.adapter = adapter
        val viewModel = ViewModelProvider(this).get(OpenHomeTabViewModel::class.java)
        // The callback carries the H5 window flag, the header menu list and the CMS tabs, and a
        // null menu list is treated as empty.
        viewModel.queryCmsTab { newH5Window, menuList, tabList ->

            this@OpenHomeTabFragment.configMenuList(menuList?: emptyList())

            // With no configured tabs, only the fixed tab and the home page remain.
            if (tabList.isNotEmpty()) {
                // Setting the limit to the configured tab count keeps every page loaded: with 3
                // tabs there are 4 pages, and from any page the other 3 are within 3 positions.
                this@OpenHomeTabFragment.viewPager?.offscreenPageLimit = tabList.size
                addConfigTab(titleTabLayout, tabList)
                adapter?.setTabList(tabList, newH5Window)
            }
        }
    }

    /**
     * Fills the header buttons from the first two menu entries, each loading its icon and opening
     * its link through OpdRouter, and ignores any entries after the second.
     */
    private fun configMenuList(menuList: List<OpenMenuModel>) {
        // Both buttons are hidden first, so an empty or one-entry list leaves no button from an
        // earlier call visible.
        button1?.visibility = View.GONE
        button2?.visibility = View.GONE
        // The context is taken from button1, so nothing more is done if that view was not found.
        val context = button1?.context?: return
        if (menuList.isEmpty()) return

        button1?.visibility = View.VISIBLE
        GlideLoader.displayWithGlide(context,menuList[0].icon,button1)
        button1?.setOnClickListener { OpdRouter.openCmdOrH5(context,menuList[0].link) }

        if (menuList.size > 1){
            button2?.visibility = View.VISIBLE
            GlideLoader.displayWithGlide(context,menuList[1].icon,button2)
            button2?.setOnClickListener { OpdRouter.openCmdOrH5(context,menuList[1].link) }
        }
    }


    /**
     * Adds the fixed first tab already styled as selected, matching what selectTab applies to the
     * chosen index.
     */
    private fun addDefaultTab(titleTabLayout: TabLayout) {
        val defaultTab = titleTabLayout.newTab()
        val defaultTabView = LayoutInflater.from(context).inflate(R.layout.layout_open_home_tab_fragment_tab_item, null)
        val tvTabName = defaultTabView.findViewById<TextView>(R.id.tv_tab)
        val vTabLine = defaultTabView.findViewById<View>(R.id.v_tab_line)
        tvTabName.text = this.resources.getString(R.string.open_product_str)
        tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f)
        tvTabName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tvTabName.setTextColor(ContextCompat.getColor(tvTabName.context, R.color.share_15161F))
        vTabLine.visibility = View.VISIBLE
        defaultTab.customView = defaultTabView
        // The height is set only after customView is assigned, because a view inflated with a null
        // parent has no layout params until TabLayout adds it to the tab.
        defaultTabView.layoutParams.height = getDp(45F).toInt()
        defaultTabView.setOnClickListener { selectTab(titleTabLayout, 0) }
        titleTabLayout.addTab(defaultTab)
    }

    /**
     * Appends one tab per CMS entry in the unselected style, and a null tab name shows as empty
     * text.
     */
    private fun addConfigTab(titleTabLayout: TabLayout, tabNameList: List<OpenTabModel>) {
        tabNameList.forEachIndexed { index, item ->
            val tab1 = titleTabLayout.newTab()
            val defaultTabView = LayoutInflater.from(context).inflate(R.layout.layout_open_home_tab_fragment_tab_item, null)
            val tvTabName = defaultTabView.findViewById<TextView>(R.id.tv_tab)
            val vTabLine = defaultTabView.findViewById<View>(R.id.v_tab_line)
            tvTabName.text = item.tabName?:""
            tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            tvTabName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tvTabName.setTextColor(ContextCompat.getColor(tvTabName.context, R.color._999999))
            vTabLine.visibility = View.GONE
            tab1.customView = defaultTabView
            defaultTabView.layoutParams.height = getDp(45F).toInt()
            // The tab for list index n sits at TabLayout and pager index n + 1 because the fixed
            // tab holds index 0, so the first CMS tab selects index 1. The click also posts a
            // tracking event that carries the tab name.
            defaultTabView.setOnClickListener { selectTab(titleTabLayout, index + 1)
                //[Block]运营自定义tabBlock 200037
                KWInternal.getInstance().moduleTracker.beginTracker().setBizType("006").setPageId("121011604").setBlockId("200037").setPositionParam(mutableMapOf("tabname" to (item.tabName?:""))).postPageEvent()
            }
            titleTabLayout.addTab(tab1)
        }

    }


    /**
     * Restyles each tab that has a custom view, giving the selected style to index and the
     * unselected style to the rest, then selects that tab and moves the pager to the same index.
     */
    fun selectTab(titleTabLayout: TabLayout, index: Int) {
        // 按位置刷新每个 Tab 的选中样式
        for (i in 0 until titleTabLayout.tabCount) {
            titleTabLayout.getTabAt(i)?.customView?.let { customView ->
                val tvTabName = customView.findViewById<TextView>(R.id.tv_tab)
                val vTabLine = customView.findViewById<View>(R.id.v_tab_line)

                if (i == index) {
                    // 设置选中状态
                    tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f)
                    tvTabName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    tvTabName.setTextColor(ContextCompat.getColor(tvTabName.context, R.color.share_15161F))
                    vTabLine.visibility = View.VISIBLE
                } else {
                    // 设置未选中状态
                    tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    tvTabName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    tvTabName.setTextColor(ContextCompat.getColor(tvTabName.context, R.color._999999))
                    vTabLine.visibility = View.GONE
                }
            }
        }
        // 程序选中指定 Tab
        titleTabLayout.getTabAt(index)?.select()
        viewPager?.currentItem = index
    }


    /**
     * Position 0 is the one OpenHomeFragment this adapter creates and reuses, and position p > 0
     * is an H5 fragment for tabList[p - 1], with a null link becoming an empty URL.
     */
    class OpenHomePageAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {
        private val tabList = arrayListOf<OpenTabModel>()
        private val homeFragment = OpenHomeFragment()
        private var newH5Window = false

        /**
         * The flag is stored before notifyDataSetChanged, so fragments built after the update read
         * the new value.
         */
        fun setTabList(tabList : List<OpenTabModel>, newH5Window : Boolean){
            this.newH5Window = newH5Window
            this.tabList.clear()
            this.tabList.addAll(tabList)
            this.notifyDataSetChanged()
        }

        override fun getCount(): Int {
            // The extra page is the home page, so the count is 1 even before any tabs arrive.
            return tabList.size + 1
        }

        override fun getItem(position: Int): Fragment {
            return if (position == 0){
                homeFragment
            } else {
                getH5Fragment(tabList[position - 1].link?:"")
            }
        }


        /**
         * Puts the URL and the window flag under the keys key_web_url and new_h5_window, and the
         * app proxy builds the fragment from that bundle.
         */
        private fun getH5Fragment(url: String): KidH5Fragment {
            val bundle = Bundle()
            bundle.putString("key_web_url", url)
            bundle.putBoolean("new_h5_window", newH5Window)
            return KWInternal.getInstance().appProxy.getOpenTabH5Fragment(bundle)
        }


    }


}

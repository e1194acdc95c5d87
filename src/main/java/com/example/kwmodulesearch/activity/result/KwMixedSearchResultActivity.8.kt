package com.example.kwmodulesearch.activity.result

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.drawerlayout.widget.DrawerLayout
import com.example.kwmodulesearch.KwSearchSingIeIntance
import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.fragment.KwCouponFragment
import com.example.kwmodulesearch.fragment.KwSearchFilterFragment
import com.example.kwmodulesearch.model.SearchResponseBean
import com.example.kwmodulesearch.mvp.IPopupWindowView
import com.example.kwmodulesearch.mvp.ISearchBabyView
import com.example.kwmodulesearch.mvp.KWSearchResultPresent
import com.example.kwmodulesearch.util.SearchUtil
import com.example.kwmodulesearch.util.SearchUtils
import com.example.kwmodulesearch.util.TrackUtil
import com.example.kwmodulesearch.viewmodel.MixSearchViewModel
import com.google.android.material.tabs.TabLayout
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.show
import com.quarinex.component.eventbus.Events
import com.quarinex.component.util.Utils
import com.quarinex.component.view.NoScrollViewPager
import com.quarinex.component.view.font.TypeFaceTextView

open class KwMixedSearchResultActivity : KidBaseActivity(), IPopupWindowView,
    ISearchBabyView, DrawerLayout.DrawerListener, View.OnClickListener {

    companion object {
        /**
         * With a null bundle, the activity starts with no extras.
         */
        fun startActivity(activity: Context, bundle: Bundle?) {
            val intent = kotlin.run { Intent(activity, KwMixedSearchResultActivity::class.java) }
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            activity.startActivity(intent)
        }
    }

    private val mHeadViews: MutableList<RelativeLayout> = ArrayList()
    private val mHeadViewTv: MutableList<TextView> = ArrayList()
    private val mHeadViewBgs: MutableList<RelativeLayout> = ArrayList()
    private var isShow = false

    private val mPresent: KWSearchResultPresent by lazy { KWSearchResultPresent() }
    /**
     * The view model is taken from the presenter on first use, so both share one instance.
     */
    open val mixSearchViewModel: MixSearchViewModel by lazy { mPresent.viewModel }

    protected open fun intercept(): Boolean {
        return false
    }

    override fun supportSwipeback(): Boolean {
        return true
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

    override fun onDrawerStateChanged(newState: Int) {}

    protected open fun type(): Int {
        return 0
    }

    open fun needFilterFragment(): Boolean {
        return true
    }

    fun refreshFilterFragment() {
        filterFragment()?.onRefresh()
    }

    open fun needTabLayout(): Boolean {
        return true
    }


    open fun isOnlyShowLine(): Boolean {
        return false
    }

    /**
     * Sets the spell flag before reloading, so the next request carries spell = 1.
     */
    fun spellClick() {
        mixSearchViewModel.getMSearchRequestBean().spell = 1
        refreshData()
    }

    fun refreshData() {
        // skuMetaAttrs is rebuilt from the current selections before reloading, so the product
        // list uses the latest filters.
        mixSearchViewModel.getMSearchRequestBean().skuMetaAttrs =
            SearchUtil.dealMetaSelected(mixSearchViewModel.getMetaSelected())
        productResultFragment()?.reLoad()
    }

    private fun getCouponFragment(): KwCouponFragment? {
        return supportFragmentManager.findFragmentByTag("coupon_fragment") as? KwCouponFragment
    }


    /**
     * Counts above 99 use the "max" string with a fixed "99", so the button never shows more than
     * two digits (150 shows as "99").
     */
    fun setOkText(count: Int) {
        val text = if (count > 99) {
            String.format(getString(R.string.search_filter_ok_text_max), "99")
        } else {
            String.format(getString(R.string.search_filter_ok_text), count.toString())
        }
        val spannableStringBuilder = SpannableStringBuilder(text)
        // The smaller 12dp span runs from the full-width opening bracket to the end of the text,
        // so only the bracketed count shrinks. SPAN_EXCLUSIVE_INCLUSIVE lets text appended at the
        // end take the same size.
        val start = text.indexOf("（")
        // 使用 AbsoluteSizeSpan 动态改变字体大小
        val relativeSizeSpan = AbsoluteSizeSpan(12, true) // 设置字体大小为 12dp
        spannableStringBuilder.setSpan(
            relativeSizeSpan,
            start,
            text.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        findViewById<TypeFaceTextView>(R.id.confirm)?.text = spannableStringBuilder

    }

    /**
     * Only the first tab's label is rewritten, and only when the first item has type 1. Counts are
     * capped at "99" as in setOkText.
     */
    fun setProductTabText(number: Int) {
        val mItems = mixSearchViewModel.getItems()
        if (!mItems.isNullOrEmpty() && mItems[0].type == 1) {
            val item = mItems[0]
            val tabLayout = findViewById<TabLayout>(R.id.tabLayout) ?: return
            val tabText = tabLayout.getTabAt(0) ?: return
            val text = tabText.customView?.findViewById<View>(R.id.tab_item_textview) as? TextView
            // Both the custom view and its text view must exist. Tabs built without the custom
            // layout are left unchanged.
            if (text != null && tabText.customView != null) {
                val txt = if (number > 99) {
                    String.format(getString(R.string.search_tab_text_max), item.title, "99")
                } else {
                    String.format(
                        getString(R.string.search_tab_text),
                        item.title,
                        number.toString()
                    )
                }
                text.text = txt
            }
        }
    }

    private inner class OnMyTabSelectedListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            // The pager is switched before the item check, so the page changes even when the item
            // list is empty.
            findViewById<NoScrollViewPager>(R.id.search_vp)?.setCurrentItem(tab.position)
            val mItems = mixSearchViewModel.getItems()
            if (mItems.isNullOrEmpty()) {
                return
            }
            var title: String? = null
            mixSearchViewModel.getItems().size.let {
                // mType and title change only for a position inside the item list. Otherwise the
                // previous mType drives the branches below and title stays null.
                if (tab.position >= 0 && it > tab.position) {
                    mixSearchViewModel.setMType(mixSearchViewModel.getItems()[tab.position].type)
                    title = mixSearchViewModel.getItems()[tab.position].title
                }
            }
            when (mixSearchViewModel.getMType()) {
                1 -> {
                    if (isShow) {
                        showHeadView()
                    }
                    findViewById<DrawerLayout>(R.id.drawerlayout)?.setDrawerLockMode(
                        DrawerLayout.LOCK_MODE_UNLOCKED
                    )
                    // Without a store id, the settings bar shows and the store container hides.
                    // With one, it is the other way round.
                    findViewById<LinearLayout>(R.id.ll_setting)?.visibility =
                        if (TextUtils.isEmpty(mixSearchViewModel.getStoreId())) View.VISIBLE else View.GONE
                    findViewById<FrameLayout>(R.id.store_fl_container)?.visibility =


                        if (TextUtils.isEmpty(mixSearchViewModel.getStoreId())) View.GONE else View.VISIBLE
                    // The cart shows only when there is no store id and the inventory flag is not
                    // "1".
                    findViewById<RelativeLayout>(R.id.rl_cart)?.visibility =


                        if (TextUtils.isEmpty(mixSearchViewModel.getStoreId()) && mixSearchViewModel.getInventoryFlag() != "1") View.VISIBLE else View.GONE
                }
                in 2..10, 19 -> {
                    // These types hide the head views and keep the filter drawer locked shut, so
                    // it cannot be swiped open.
                    hideHeadView()
                    findViewById<FrameLayout>(R.id.store_fl_container)?.visibility =
                        View.GONE
                    findViewById<RelativeLayout>(R.id.rl_cart)?.visibility =

                        View.GONE
                    findViewById<DrawerLayout>(R.id.drawerlayout)?.setDrawerLockMode(
                        DrawerLayout.LOCK_MODE_LOCKED_CLOSED
                    )
                    findViewById<LinearLayout>(R.id.ll_setting)?.visibility =

                        View.GONE
                }
                // Like the branch above, but the head views are not hidden. The sort header is
                // shown and the search filter bar is hidden.
                18, 20 -> {

                    findViewById<FrameLayout>(R.id.store_fl_container)?.visibility =
                        View.GONE
                    findViewById<RelativeLayout>(R.id.rl_cart)?.visibility =

                        View.GONE
                    findViewById<DrawerLayout>(R.id.drawerlayout)?.setDrawerLockMode(
                        DrawerLayout.LOCK_MODE_LOCKED_CLOSED
                    )
                    findViewById<LinearLayout>(R.id.ll_setting)?.visibility =

                        View.GONE
                    findViewById<LinearLayout>(R.id.sort_head)?.show()
                    findViewById<RelativeLayout>(R.id.rl_search_filter)?.visibility =
                        View.GONE
                }
            }

            updateTabTextView(tab, true)

            findViewById<CardView>(R.id.fl_promotion_img)?.gone()
            findViewById<RelativeLayout>(R.id.rl_advertise_store)?.gone()
            // The promotion and store advert views are hidden first, so only the advert for the
            // new type can remain.
            showAdvertisement(mixSearchViewModel.getMType())
            val map = hashMapOf<String, String>().apply {
                // A null title is passed through kwConvertNull because the map holds only non-null
                // strings.
                this["tabname"] = Utils.kwConvertNull(title)
                this["tabid"] = mixSearchViewModel.getMType().toString()
                this["keyword"] = KwSearchSingIeIntance.getInstance().kewWord
            }
            val map2 = hashMapOf<String, String>().apply {
                this["searchtype"] = "综合"
                this["stypeid"] = "0"
            }
            TrackUtil.postClickEventId2(map2, "200151", 0, null, map)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            updateTabTextView(tab, false)
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
            Log.e("reset", "aaa")
        }

    }

    /**
     * size must not exceed metaList or the head view lists. Every head view is hidden first, so
     * slots beyond size stay hidden.
     */
    private fun setThirdButtonStatus(
        size: Int,
        metaList: List<SearchResponseBean.ProductMeta>
    ) {
        for (i in 0 until mHeadViewTv.size) {
            mHeadViews[i].visibility = View.GONE
        }
        for (i in 0 until size) {
            val productMeta = metaList[i]
            mHeadViews[i].visibility = View.VISIBLE
            mHeadViewTv[i].tag = productMeta
            mHeadViewTv[i].text = productMeta.propertyName
            // A property id of "-3" gets the baby button style. All other properties get the
            // normal head button style.
            if (TextUtils.equals(
                    "-3",
                    productMeta.propertyId
                )
            ) {
                mixSearchViewModel.setBabyButtonStatus(mHeadViewBgs[i], mHeadViewTv[i])
            } else {
                mixSearchViewModel.setHeadButtonStatus(mHeadViewBgs[i], mHeadViewTv[i])
            }
        }
    }


    private fun createFilterFragment() {
        if (needFilterFragment()) {
            // The tag must match the one filterFragment() looks up. commitAllowingStateLoss lets
            // this run after state is saved, at the cost of losing the change if the activity is
            // restored.
            supportFragmentManager.beginTransaction().replace(
                R.id.metaLL, KwSearchFilterFragment.getInstance(), "filter_fragment"
            )
                .commitAllowingStateLoss()
        }
    }

    private fun filterFragment(): KwSearchFilterFragment? {
        return supportFragmentManager.findFragmentByTag("filter_fragment") as? KwSearchFilterFragment
    }

    override fun getSelects(selects: MutableList<String>?, propertyId: String?) {
        // Calls with a blank property id are ignored. A null selection list is stored as empty,
        // which clears that property's choices.
        if (propertyId.isNullOrBlank()) return
        mixSearchViewModel.getMetaSelected()[propertyId] = selects ?: mutableListOf()
        // The selection map is updated before filterChange and the report, so both see the new
        // choice.
        filterChange()
        SearchUtils.reportMetaClick(
            propertyId,
            mixSearchViewModel.getMProductMetaList(),
            mixSearchViewModel.getMetaSelected()
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops event delivery to a destroyed activity.
        Events.unregister(this)
    }

}

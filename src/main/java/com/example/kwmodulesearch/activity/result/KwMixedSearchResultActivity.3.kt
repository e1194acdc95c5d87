package com.example.kwmodulesearch.activity.result

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.adapter.KwBaseFragmentPagerAdapter
import com.example.kwmodulesearch.model.BabyInfo
import com.example.kwmodulesearch.model.CMSHotDefaultKeyBean
import com.example.kwmodulesearch.model.CartBaseInfo
import com.example.kwmodulesearch.model.MixedSearchResponseBean
import com.example.kwmodulesearch.mvp.IPopupWindowView
import com.example.kwmodulesearch.mvp.ISearchBabyView
import com.example.kwmodulesearch.util.BabyUtil
import com.example.kwmodulesearch.util.SearchDisplayUtil
import com.example.kwmodulesearch.util.SearchUtil
import com.example.kwmodulesearch.view.SearchBabyWindow
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.show
import com.quarinex.component.dialog.ConfirmDialog
import com.quarinex.component.eventbus.LoginEvent
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.util.KWReportClient
import com.quarinex.component.view.NoScrollViewPager
import com.quarinex.component.view.font.TypeFaceTextView
import io.reactivex.functions.Consumer
import java.util.ArrayList

open class KwMixedSearchResultActivity : KidBaseActivity(), IPopupWindowView, ISearchBabyView, DrawerLayout.DrawerListener, View.OnClickListener {

    private var kwBaseFragmentPagerAdapter: KwBaseFragmentPagerAdapter? =
        null
    private var searchBabyWindow: SearchBabyWindow? = null
    internal val cmsMap: MutableMap<Int, String> = HashMap()

    fun onGetGuideActivityId() {
        findViewById<ImageView>(R.id.iv_float_my_store).setImageResource(R.drawable.search_float_back_to_guide_list)
        findViewById<ImageView>(R.id.iv_float_my_store)?.show()
        findViewById<ImageView>(R.id.iv_float_my_store)?.setOnClickListener {
            SearchUtil.openCmdOrH5(
                this,
                String.format(
                    "https://w.mall.example/index.html?cmd=guide_assistant_detail&number=%s",
                    mixSearchViewModel.activityId
                )
            )
        }
    }

    open fun tabNormalColor(): Int {
        return Color.parseColor("#121212")
    }

    open fun tabSelectColor(): Int {
        return Color.parseColor("#FF397E")
    }

    override fun onResume() {
        super.onResume()
        reportViewId()
        refreshShopCart()
        setDetailCountView()
    }

    fun setDetailCountView() {
        // When inventoryFlag is "1" the right button is hidden; otherwise it shows the toggle
        // icon. The detail count is hidden in both cases.
        if (mixSearchViewModel.inventoryFlag == "1") {
            findViewById<ImageView>(R.id.iv_right_btn)?.setImageResource(R.drawable.search_detail_icon)
            findViewById<TypeFaceTextView>(R.id.tv_detail_count)?.gone()
            findViewById<ImageView>(R.id.iv_right_btn)?.gone()
        } else {
            findViewById<ImageView>(R.id.iv_right_btn)?.setImageResource(R.drawable.toggle_show_drawable)
            findViewById<TypeFaceTextView>(R.id.tv_detail_count)?.gone()
            findViewById<ImageView>(R.id.iv_right_btn)?.show()
        }
    }

    private fun refreshShopCart() {
        // The shop cart is initialised only for the "HZWMALL" app code with a non-blank store id,
        // so the "8000" fallback is never reached from this branch.
        if (KWInternal.getInstance().appProxy != null && KWInternal.getInstance().appProxy.appCode == "HZWMALL" && !TextUtils.isEmpty(
                mixSearchViewModel.storeId
            )
        ) {
            KWInternal.getInstance().moduleCart.initShopCart(
                this,
                mixSearchViewModel.storeId ?: "8000"
            )
        }
    }

    fun setPromotionInfo(subBlock: CartBaseInfo.SubBlockInfo?) {
        findViewById<TypeFaceTextView>(R.id.tv_promotion_desc)?.text = subBlock?.desc
        // The promotion text and total are shown only together, and only when the description has
        // text and the price is above 0; a null block hides both.
        if (subBlock?.desc.isNullOrBlank() || (subBlock?.price ?: 0) <= 0) {
            findViewById<TypeFaceTextView>(R.id.tv_promotion_desc)?.gone()
            findViewById<TypeFaceTextView>(R.id.tv_promotion_total)?.gone()
        } else {
            findViewById<TypeFaceTextView>(R.id.tv_promotion_desc)?.show()
            findViewById<TypeFaceTextView>(R.id.tv_promotion_total)?.show()
        }
        // The total is always set, even when hidden; with no block the price falls back to 0.
        findViewById<TypeFaceTextView>(R.id.tv_promotion_total)?.text =
            "总计：¥" + SearchDisplayUtil.getUnitYuan(subBlock?.price ?: 0)

    }

    protected open fun reportViewId() {
        KWReportClient.kwSetTrackParamAndReportViewMd(
            "280136",
            "001",
            "100088",
            null
        )
    }

    private fun setMultipleTab() {
        mixSearchViewModel.rowsBeanList.observe(this, Observer { list ->
            if (list.isEmpty()) {
                setSingleTab(1)
            } else {
                setItemsFragment(list)
                KWReportClient.kwSetTrackParamAndReportViewMd(
                    "280136",
                    "001",
                    "100088",
                    mixSearchViewModel.searchWordKey + "_" + list.size
                )
            }
        })
    }


    open fun setSingleTab(type: Int) {
        val beanList = ArrayList<MixedSearchResponseBean.RowsBean>()
        val bean = MixedSearchResponseBean.RowsBean().apply {
            this.type = type
            select = true
        }
        beanList.add(bean)
        setItemsFragment(beanList)
    }

    /**
     *
     * @param rowsBeen List<RowsBean> 界面List
     */

    open fun setItemsFragment(rowsBeen: List<MixedSearchResponseBean.RowsBean>?) {
        mixSearchViewModel.setItems(findViewById<TabLayout>(R.id.tabLayout), rowsBeen)
        // A single page needs no tab strip, so its container is hidden; with several pages the
        // container's visibility is left as it is.
        if (rowsBeen?.size == 1) {
            findViewById<FrameLayout>(R.id.fl_tabLayout)?.visibility = View.GONE
        }
        kwBaseFragmentPagerAdapter = KwBaseFragmentPagerAdapter(
            this,
            this.supportFragmentManager,
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
            rowsBeen,
            mixSearchViewModel.params
        )
        // Keeping every page alive (the limit equals the tab count) means switching tabs never
        // destroys a fragment's state; with a null list the limit is 0.
        findViewById<NoScrollViewPager>(R.id.search_vp)?.offscreenPageLimit = rowsBeen?.size ?: 0
        findViewById<NoScrollViewPager>(R.id.search_vp)?.adapter = kwBaseFragmentPagerAdapter
        findViewById<NoScrollViewPager>(R.id.search_vp)?.currentItem =
            findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition ?: 0

        // The tab is re-selected just before the first draw, once tabs have been laid out, so the
        // selected tab's styling is applied; the listener removes itself first so this runs only
        // once per call.
        findViewById<TabLayout>(R.id.tabLayout)?.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                findViewById<TabLayout>(R.id.tabLayout)?.viewTreeObserver?.removeOnPreDrawListener(this)
                findViewById<TabLayout>(R.id.tabLayout)?.show()
                findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(
                    findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition ?: 0
                )?.select()
                return true
            }
        })
    }

    /**
     * The text size is fixed at 14sp for both states, so selection changes only the colour, the
     * selected flag and the underline.
     */
    private fun updateTabTextView(tab: TabLayout.Tab?, isSelect: Boolean): Unit {
        tab?.customView?.findViewById<TextView>(R.id.tab_item_textview)?.let {
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            it.isSelected = isSelect
            tab.customView?.findViewById<View>(R.id.view_line)?.visibility =
                if (isSelect) View.VISIBLE else View.GONE
            it.setTextColor(if (isSelect) tabSelectColor() else tabNormalColor())
        }
    }

    override fun openLogin(code: Int) {
        openLogin(provideId(), code)
    }

    override fun openBabyAdd(babyInfoList: List<BabyInfo>?) {
        // Only babies whose isAdd is false count toward the limit; from 5 upward a notice is shown
        // and the add screen is not opened.
        babyInfoList?.filter { it -> !it.isAdd }?.let {
            if (it.size >= 5) {
                ConfirmDialog.getInstance(
                    R.string.baby_info_toomuch_title,
                    R.string.baby_info_toomuch_tip,
                    R.string.i_know,
                    null,
                    0,
                    null
                ).show(supportFragmentManager, null)
                return
            }
            SearchUtil.openBaby(
                this, BabyInfo().toBundle(
                    0,
                    BabyUtil.isPregnantState(it)
                )
            )
        }
    }

    override fun openBabyManage() {
        SearchUtil.openInfoEditActivity(this)
    }

    override fun babySelect(babyInfo: BabyInfo?) {
        mixSearchViewModel.setBabyInfo(babyInfo)
        searchBabyWindow?.dismiss()
        // Both branches refresh the data; a null selection clears birth and sex from the request
        // so the search is no longer filtered by baby.
        if (babyInfo != null) {
            mixSearchViewModel.mSearchRequestBean.babyBirth = babyInfo.birthday
            mixSearchViewModel.mSearchRequestBean.babySex = babyInfo.sex
            refreshData()
        } else {
            mixSearchViewModel.mSearchRequestBean.babyBirth = null
            mixSearchViewModel.mSearchRequestBean.babySex = null
            refreshData()
        }
    }

    fun onEventMainThread(event: LoginEvent) {
        // Login events raised by other screens are ignored; only events carrying this screen's id
        // are handled.
        if (event.eventid != provideId()) {
            return
        }
        // Codes 117, 118 and 119 continue the action that required login (add baby, manage babies,
        // receive coupon) after it succeeds; any other code does nothing.
        when (event.code) {
            117 -> {
                openBabyAdd(searchBabyWindow?.babyList)
            }
            118 -> {
                openBabyManage()
            }
            119 -> {
                couponFragment?.receiveCoupon()
            }
        }
    }

    override fun onDrawerOpened(drawerView: View) {
        // Making the open drawer clickable keeps touches from reaching the views underneath it.
        drawerView.isClickable = true
    }

    /**
     * Filters are applied only when the drawer closes, not on each change inside it.
     */
    override fun onDrawerClosed(drawerView: View) {
        filterChange()
    }

    /*
    用于各Tab的广告显示
     */
    protected fun showAdvertisement(mCurrentType: Int) {
        var currentType = mCurrentType
        /*
            有门店时使用门店对应的广告类型
         */
        if (!mixSearchViewModel.storeId.isNullOrBlank()) {
            // With a store present, tab types 1, 2, 3, 4 and 6 are shifted by 10 (for example 2
            // becomes 12) so the store-specific advertisement is used; any other type, such as 5,
            // is kept unchanged.
            when (currentType) {
                1 ->
                    currentType = 11
                2 ->
                    currentType = 12
                3 ->
                    currentType = 13
                4 ->
                    currentType = 14
                6 ->
                    currentType = 16
            }
        }
        val element = currentType
        // cmsMap is keyed by the resolved type, so type 1 with a store and type 11 share one cache
        // entry, while type 1 without a store is cached separately.
        if (!TextUtils.isEmpty(cmsMap[currentType])) {
            val bean = Gson().fromJson(
                cmsMap[currentType],
                CMSHotDefaultKeyBean.DataBean::class.java
            )
            mixSearchViewModel.dealAdvertiseInfo(bean) { setting(currentType) }
        } else {
            // On a cache miss the CMS data is fetched once per resolved type and stored as JSON
            // under that type, so later calls for the same tab take the cached branch instead of
            // hitting the network again.
            mPresent.getCmsData(currentType).subscribe(Consumer { data ->
                cmsMap[element] = Gson().toJson(data)
                mixSearchViewModel.dealAdvertiseInfo(data) { setting(currentType) }
            })

        }
    }
}

package com.example.kwmodulesearch.activity.result

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.mvp.IPopupWindowView
import com.example.kwmodulesearch.mvp.ISearchBabyView
import com.example.kwmodulesearch.util.SearchUtil
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.base.exts.getColorsExt
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.getDp
import com.quarinex.component.base.exts.show
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.share.ShareScene
import com.quarinex.component.util.PreferencesUtil
import com.quarinex.component.util.ShareEarnUtil
import com.quarinex.component.util.StatusBarUtil
import com.quarinex.component.view.NoScrollViewPager
import com.quarinex.component.view.font.TypeFaceEditText
import com.quarinex.component.view.font.TypeFaceTextView
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

// This file holds part 2 of 8 of KwMixedSearchResultActivity: the header view lists and
// initView, which wires the click, tab, share and data observers. The members below are
// declared in other parts:
//   fun onGetGuideActivityId()
//   private fun setMultipleTab()
//   fun setSingleTab(type: Int)
//   fun setSelfButtonStatus()
//   private fun createFilterFragment()
//   private fun filterFragment(): KwSearchFilterFragment?
//   fun refreshData()
//   val mixSearchViewModel: MixSearchViewModel
//   fun needTabLayout(): Boolean
//   protected fun type(): Int
//   private inner class OnMyTabSelectedListener : TabLayout.OnTabSelectedListener
open class KwMixedSearchResultActivity : KidBaseActivity(), IPopupWindowView, ISearchBabyView, DrawerLayout.DrawerListener,
    View.OnClickListener {
    private var mIvStockCheck: ImageView? = null
    private var mRlStockCheck: RelativeLayout? = null
    private var mTvStockCheck: TextView? = null

    private val mHeadViews = mutableListOf< RelativeLayout>()
    private val mHeadViewTv = mutableListOf< TextView>()
    private val mHeadViewBgs = mutableListOf< RelativeLayout>()
    private val mHeadViewBgIds = intArrayOf(R.id.bgRL2, R.id.bgRL3, R.id.bgRL4, R.id.bgRL5)
    private val mHeadViewIds = intArrayOf(R.id.searchFilterRL2, R.id.searchFilterRL3, R.id.searchFilterRL4, R.id.searchFilterRL5)
    private val mHeadViewTvIds = intArrayOf(R.id.topFilterTv2, R.id.topFilterTv3, R.id.topFilterTv4, R.id.topFilterTv5)

    open fun initView() {
        findViewById<TypeFaceTextView>(R.id.confirm)?.setOnClickListener(this@KwMixedSearchResultActivity)
        findViewById<TypeFaceTextView>(R.id.reset)?.setOnClickListener(this@KwMixedSearchResultActivity)
        // The three header lists are filled in id-array order, so the same index refers to one
        // header slot across backgrounds, containers and labels. Each call appends, so running
        // initView again would grow the lists.
        mHeadViewBgIds.forEachIndexed { index, i ->
            findViewById<RelativeLayout>(i).also {
                it.setOnClickListener(this@KwMixedSearchResultActivity)
                mHeadViewBgs.add(it)
            }
        }
        mHeadViewIds.forEachIndexed { index, i ->
            findViewById<RelativeLayout>(i).also {
                mHeadViews.add(it)
            }
        }
        mHeadViewTvIds.forEachIndexed { index, i ->
            findViewById<TextView>(i).also {
                mHeadViewTv.add(it)
            }
        }
        findViewById<View>(R.id.v_stub)?.setOnClickListener(this@KwMixedSearchResultActivity)

        // A saved self label takes priority. Without one, the default text depends on
        // inventoryFlag.
        if (!PreferencesUtil.getQuariNexSearchSelf(this).isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_self)?.setText(PreferencesUtil.getQuariNexSearchSelf(this))
        } else {
            findViewById<TextView>(R.id.tv_self)?.setText(if (mixSearchViewModel.inventoryFlag == "1") R.string.search_self_default_desc2 else R.string.search_self_default_desc)
        }

        findViewById<TextView>(R.id.tv_self)?.setOnClickListener(this)

        findViewById<RelativeLayout>(R.id.rl_hot_inner)?.setOnClickListener(this@KwMixedSearchResultActivity)

        // 自定义悬浮按钮位置
        findViewById<RelativeLayout>(R.id.rl_index)?.layoutParams?.let {
            if (it is RelativeLayout.LayoutParams) {
                it.addRule(RelativeLayout.ALIGN_BOTTOM)
                it.addRule(RelativeLayout.ALIGN_RIGHT)
                if (mixSearchViewModel.storeId.isNullOrEmpty()) {
                    it.rightMargin = resources.getDimensionPixelOffset(R.dimen._15dp)
                    it.bottomMargin = resources.getDimensionPixelOffset(R.dimen._15dp)
                } else {
                    it.bottomMargin = resources.getDimensionPixelOffset(R.dimen._60dp)
                    it.rightMargin = resources.getDimensionPixelOffset(R.dimen._15dp)
                }
            }
        }
        // 自定义悬浮按钮位置
        findViewById<ImageView>(R.id.to_top)?.layoutParams?.let {
            if (it is RelativeLayout.LayoutParams) {
                it.addRule(RelativeLayout.ALIGN_BOTTOM)
                it.addRule(RelativeLayout.ALIGN_RIGHT)
                if (!mixSearchViewModel.storeId.isNullOrBlank()) {
                    it.bottomMargin = resources.getDimensionPixelOffset(R.dimen._60dp)
                    it.rightMargin = resources.getDimensionPixelOffset(R.dimen._15dp)
                } else {
                    it.rightMargin = resources.getDimensionPixelOffset(R.dimen._15dp)
                    it.bottomMargin = resources.getDimensionPixelOffset(R.dimen._15dp)
                }
            }
        }

        findViewById<AppBarLayout>(R.id.appBar)?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (verticalOffset < -120) {
                StatusBarUtil.setColor(this@KwMixedSearchResultActivity, Color.WHITE, 0);
                StatusBarUtil.setLightMode(this@KwMixedSearchResultActivity);
            } else {
                StatusBarUtil.setTransparentForImageView(this@KwMixedSearchResultActivity, null);
                StatusBarUtil.setLightMode(this@KwMixedSearchResultActivity);
            }
            // verticalOffset is 0 when expanded and negative when collapsing, so dividing by a
            // negative dp value gives a fraction from 0 upward, capped at 1; with a density of 1,
            // an offset of -70 gives 0.5 mask alpha, and -140 or beyond gives 1.
            val fraction = 1f.coerceAtMost(verticalOffset / getDp(-140f))
            findViewById<View>(R.id.iv_hot_search_mask).alpha = fraction
            Log.e("ssss", verticalOffset.toString())
        })

        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener(this)
        findViewById<TypeFaceEditText>(R.id.edt_search)?.setOnClickListener(this@KwMixedSearchResultActivity)
        findViewById<TypeFaceTextView>(R.id.tv_filter)?.setOnClickListener(this@KwMixedSearchResultActivity)

        // This label belongs to the inventoryFlag "1" variant of the stock filter, which is the
        // one picked just below in that case.
        findViewById<TextView>(R.id.tv_search_select2).setText(ShareEarnUtil.getShareEarnFilterText(false))
        findViewById<TypeFaceTextView>(R.id.tv_share_sort).setText(ShareEarnUtil.getShareEarnText(false))

        // All three stock-filter views must come from the same variant: the "2" ids when
        // inventoryFlag is "1", the plain ids otherwise. Mixing them would toggle one row while
        // showing another.
        mRlStockCheck = findViewById(if (mixSearchViewModel.inventoryFlag == "1") R.id.rl_search_checkbox2 else R.id.rl_search_checkbox)
        mIvStockCheck = findViewById(if (mixSearchViewModel.inventoryFlag == "1") R.id.iv_search_select2 else R.id.iv_search_select)
        mTvStockCheck = findViewById(if (mixSearchViewModel.inventoryFlag == "1") R.id.tv_search_select2 else R.id.tv_search_select)

        mRlStockCheck?.setOnClickListener(this)

        // With inventoryFlag "1" the stock filter is always visible. Otherwise its visibility
        // follows closeStockFilter, observed for this activity's lifecycle.
        if (mixSearchViewModel.inventoryFlag == "1") {
            mRlStockCheck?.show()
        } else {
            mixSearchViewModel.closeStockFilter.observe(this, Observer {
                if (it) {
                    mRlStockCheck?.gone()
                } else {
                    mRlStockCheck?.show()
                }
            })
        }

        // Default sort starts selected, before any sort click is handled.
        findViewById<RelativeLayout>(R.id.rl_default)?.setSelected(true)

        // The inventoryFlag "1" mode swaps the sales sort for the share sort. Exactly one of the
        // two is visible.
        if (mixSearchViewModel.inventoryFlag == "1") {
            findViewById<RelativeLayout>(R.id.rl_share)?.show()
            findViewById<RelativeLayout>(R.id.rl_sale)?.gone()
        } else {
            findViewById<RelativeLayout>(R.id.rl_share)?.gone()
            findViewById<RelativeLayout>(R.id.rl_sale)?.show()
        }

        if (mixSearchViewModel.inventoryFlag == "1" && mixSearchViewModel.mall == "1") {
            findViewById<ImageView>(R.id.iv_float_my_store)?.show()
            findViewById<ImageView>(R.id.iv_float_my_store)?.setOnClickListener {
                SearchUtil.openCmdOrH5(
                    this@KwMixedSearchResultActivity,
                    "https://w.mall.example/open-shop/basicInfo/store-sku-manage"
                )
            }
        }

        // The guide activity is requested only when inventoryFlag is "1", mall is "2" and an
        // activity id is present.
        if (mixSearchViewModel.inventoryFlag == "1" && mixSearchViewModel.mall == "2" && !mixSearchViewModel.activityId.isNullOrEmpty()) {
            onGetGuideActivityId()
        }

        findViewById<RelativeLayout>(R.id.rl_default)?.setOnClickListener(this@KwMixedSearchResultActivity)
        findViewById<RelativeLayout>(R.id.rl_price)?.setOnClickListener(this@KwMixedSearchResultActivity)
        findViewById<RelativeLayout>(R.id.rl_sale)?.setOnClickListener(this@KwMixedSearchResultActivity)
        findViewById<RelativeLayout>(R.id.rl_share)?.setOnClickListener(this@KwMixedSearchResultActivity)
        findViewById<RelativeLayout>(R.id.rl_cart)?.setOnClickListener(this@KwMixedSearchResultActivity)
        findViewById<ImageView>(R.id.to_top)?.setOnClickListener(this@KwMixedSearchResultActivity)
        findViewById<TypeFaceEditText>(R.id.edt_search)?.setText(mixSearchViewModel.searchWordKey)
        findViewById<ImageView>(R.id.iv_search_foot)?.setOnClickListener(this@KwMixedSearchResultActivity)
        findViewById<ImageView>(R.id.iv_search_suggest)?.setOnClickListener(this@KwMixedSearchResultActivity)
        findViewById<RelativeLayout>(R.id.rl_advertise_store)?.setOnClickListener(this@KwMixedSearchResultActivity)
        findViewById<CardView>(R.id.fl_promotion_img)?.setOnClickListener(this@KwMixedSearchResultActivity)

        // Both promotion views start hidden, while their click listeners stay attached.
        findViewById<CardView>(R.id.fl_promotion_img)?.gone()
        findViewById<RelativeLayout>(R.id.rl_advertise_store)?.gone()

        findViewById<DrawerLayout>(R.id.drawerlayout)?.addDrawerListener(this)
        // The filter fragment is created before the tab listener and the metadata observer, both
        // of which may reach it through filterFragment().
        createFilterFragment()
        findViewById<TabLayout>(R.id.tabLayout)?.apply {
            addOnTabSelectedListener(OnMyTabSelectedListener())
        }
        // Paging is driven by tab selection only; swiping is disabled.
        findViewById<NoScrollViewPager>(R.id.search_vp)?.setScrollble(false)

        findViewById<ImageView>(R.id.iv_right_btn)?.setOnClickListener(this)
        // The saved format preference sets the right button's selected state.
        findViewById<ImageView>(R.id.iv_right_btn)?.let {
            val format = com.example.kwmodulesearch.util.PreferencesUtil.getFormat(this)
            it.isSelected = format
        }
        // The cart footer is bound into store_fl_container only for this app code and only when a
        // store id is present.
        if (KWInternal.getInstance()?.appProxy?.appCode == "HZWMALL" && !mixSearchViewModel.storeId.isNullOrBlank()) {
            KWInternal.getInstance()?.moduleCart?.bindFooterFragment(
                supportFragmentManager,
                R.id.store_fl_container,
                null
            )
        }
        // With hotInfo the single tab is set right away and the hot header shows with white icons.
        // Without it the header is hidden, the icons are dark, and the single tab is set only once
        // kwGetMixedSearchData calls back.
        if (mixSearchViewModel.hotInfo != null) {
            setSingleTab(1)
            findViewById<ConstraintLayout>(R.id.cl_hot_top)?.show()

            findViewById<ImageView>(R.id.iv_hot_search)?.show()

            findViewById<TypeFaceTextView>(R.id.tv_hot_name).text = "# ${mixSearchViewModel.hotInfo?.topic} #"
            findViewById<TypeFaceTextView>(R.id.tv_hot_heat).text = "实时热度 ${mixSearchViewModel.hotInfo?.heat?.toString()}"
            // Elvis binds tighter than '<', so this reads (sort ?: 0) < 10; ranks under 10 get a
            // leading zero, so 7 shows as "07" and 12 as "12".
            findViewById<TypeFaceTextView>(R.id.tv_hot_sort).text = if (mixSearchViewModel.hotInfo?.sort
                    ?: 0 < 10
            ) "0${mixSearchViewModel.hotInfo?.sort}" else mixSearchViewModel.hotInfo?.sort.toString()
            findViewById<TypeFaceTextView>(R.id.tv_hot_desc).text = mixSearchViewModel.hotInfo?.topicDes
            findViewById<ImageView>(R.id.iv_back).setColorFilter(getColorsExt(baseContext, R.color._FFFFFF))
            findViewById<ImageView>(R.id.iv_right_btn).setColorFilter(getColorsExt(baseContext, R.color._FFFFFF))
            // The description row is shown only when topicDes has non-blank text, so a null or
            // whitespace-only description stays hidden.
            if (mixSearchViewModel.hotInfo?.topicDes?.isNotBlank() == true) {
                findViewById<TypeFaceTextView>(R.id.tv_hot_desc)?.show()
            } else {
                findViewById<TypeFaceTextView>(R.id.tv_hot_desc)?.gone()
            }
        } else {
            findViewById<ConstraintLayout>(R.id.cl_hot_top)?.gone()
            findViewById<ImageView>(R.id.iv_hot_search)?.gone()
            findViewById<ImageView>(R.id.iv_back).setColorFilter(getColorsExt(baseContext, R.color._262626))
            findViewById<ImageView>(R.id.iv_right_btn)?.setColorFilter(getColorsExt(baseContext, R.color._262626))
            mixSearchViewModel.kwGetMixedSearchData {
                setSingleTab(1)
            }

        }
        // The share icon is visible only when inventoryFlag is "1" and the app code is "RKHY"; in
        // every other case it is gone.
        if (mixSearchViewModel.inventoryFlag == "1") {
            if (KWInternal.getInstance().appProxy != null && "RKHY" == KWInternal.getInstance().appProxy.appCode) {
                findViewById<View>(R.id.iv_share).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.iv_share).visibility = View.GONE
            }
        } else {
            findViewById<View>(R.id.iv_share).visibility = View.GONE
        }
        findViewById<ImageView?>(R.id.iv_share)?.setOnClickListener {
            val extras = Bundle()
            extras.putBoolean("key_share_use_new_share_panel", true);
            extras.putBoolean("key_share_use_new_qr_page", true);
            extras.putString("key_code_type", "5")
            extras.putBoolean("share_poster_first_when_wechat_circle", true)
            extras.putString("share_key_image_url", "https://img.mall.example/3ab71c00-6166-11ec-bbbd-1bf93bef6d2f_size_630x504?imageMogr2/format/jpg.jpg")

            val sb = StringBuffer()
            if (mixSearchViewModel.mSearchRequestBean?.categoryIds != null && mixSearchViewModel.mSearchRequestBean?.categoryIds?.size != null) {
                for (i in 0 until mixSearchViewModel.mSearchRequestBean?.categoryIds?.size!!) {
                    if (!TextUtils.isEmpty(sb)) {
                        sb.append(",")
                    }
                    sb.append(mixSearchViewModel.mSearchRequestBean?.categoryIds?.get(0))
                }
            }
            // URLEncoder with "utf-8" only throws UnsupportedEncodingException for an unknown
            // charset, and UTF-8 is always present on the JVM, so the catch does not run in
            // practice.
            try {
                // A missing account name becomes an empty string, so the mini title starts
                // directly with "为你推荐了".
                val userName = KWInternal.getInstance().authAccount.name ?: ""
                // With no store id the share points to the mall-wide result page. Otherwise the
                // link and mini path also carry the store id and store name.
                if (mixSearchViewModel.storeId.isNullOrEmpty()) {
                    val title = "【${mixSearchViewModel.searchWordKey}】清单"
                    extras.putString("share_key_product_name", title)
                    val link = String.format(
                        "https://w.mall.example/so/home/result/product/mall?key=%s&pagesource=2&cmd=kwsearch",
                        URLEncoder.encode(mixSearchViewModel.searchWordKey, "utf-8")
                    )
                    val miniPath = String.format(
                        "/search-pages/pages/mall/index?pagesource=%s&pagetype=%s&key=%s",
                        mixSearchViewModel.pageSource,
                        if (TextUtils.isEmpty(mixSearchViewModel.mSearchRequestBean?.pmRuleId) && TextUtils.isEmpty(
                                mixSearchViewModel.mSearchRequestBean?.couponId
                            )
                        ) "result" else "promotionResult",
                        mixSearchViewModel.searchWordKey,
                        mixSearchViewModel.mSearchRequestBean?.couponId,
                        mixSearchViewModel.mSearchRequestBean?.pmRuleId
                    )
                    // miniPath is URL-encoded before it goes into referer, so its own '?', '&' and
                    // '=' cannot split the outer query; for example, "/a?b=1" becomes
                    // referer=%2Fa%3Fb%3D1.
                    val jumpPage = String.format(
                        "/pages/mall-index/index?referer=%s",
                        URLEncoder.encode(miniPath, "utf-8")
                    )
                    // The dollar signs are escaped literals, so a miniPath of "/a" produces the
                    // scene "$$ENCODE(/a)_$K$" with the path left unencoded.
                    val scene = String.format(
                        "\$\$ENCODE(%s)_\$K\$",
                        miniPath
                    )
                    KWInternal.getInstance().share
                        .appendCommon()
                        .setTitle(title)
                        .setMiniTitle("${userName}为你推荐了【${mixSearchViewModel.searchWordKey}】清单")
                        .setPath(jumpPage)
                        .setPage("pages/mall-index/index")
                        .setScene(scene)
                        .setUserName("YOUR_MINI_PROGRAM_ID").setMiniType(0).setLink(link).setMiniIcon(
                            "https://img.mall.example/3ab71c00-6166-11ec-bbbd-1bf93bef6d2f_size_630x504?imageMogr2/format/jpg.jpg"
                        )
                        .setIcon(
                            "https://img.mall.example/3ab71c00-6166-11ec-bbbd-1bf93bef6d2f_size_630x504?imageMogr2/format/jpg.jpg"
                        ).setExtras(extras).setUseH5(true).share(supportFragmentManager)
                } else {
                    val title = "${mixSearchViewModel.storeName ?: ""}店的【${mixSearchViewModel.searchWordKey}】清单"
                    extras.putString("share_key_product_name", title)
                    val link = String.format(
                        "https://w.mall.example/so/home/result/product/mall?key=%s&entityid=%s&pagesource=2&cmd=kwsearch",
                        URLEncoder.encode(mixSearchViewModel.searchWordKey, "utf-8"),
                        mixSearchViewModel.storeId
                    )
                    val miniPath = String.format(
                        "/sub-pages/pages/search/store/result?key=%s&storeid=%s&storename=%s",
                        mixSearchViewModel.searchWordKey,
                        mixSearchViewModel.storeId,
                        mixSearchViewModel.storeName
                    )
                    val jumpPage = String.format(
                        "/pages/mall-index/index?referer=%s",
                        URLEncoder.encode(miniPath, "utf-8")
                    )
                    val scene = String.format(
                        "\$\$ENCODE(%s)_\$K\$",
                        miniPath
                    )
                    KWInternal.getInstance().share
                        .appendCommon()
                        .setTitle(title)
                        .setMiniTitle("${userName}为你推荐了${mixSearchViewModel.storeName ?: ""}店的【${mixSearchViewModel.searchWordKey}】清单")
                        .setPath(jumpPage)
                        .setPage("pages/mall-index/index")
                        .setScene(scene)
                        .setShareScene(ShareScene.SCENE_SEARCH_RESULT)
                        .setUserName("YOUR_MINI_PROGRAM_ID").setMiniType(0).setLink(link).setMiniIcon(
                            "https://img.mall.example/3ab71c00-6166-11ec-bbbd-1bf93bef6d2f_size_630x504?imageMogr2/format/jpg.jpg"
                        )
                        .setIcon(
                            "https://img.mall.example/3ab71c00-6166-11ec-bbbd-1bf93bef6d2f_size_630x504?imageMogr2/format/jpg.jpg"
                        ).setExtras(extras).setUseH5(true).share(supportFragmentManager)
                }
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }

        // Every metadata selection change reloads data, updates the self button and resyncs the
        // filter fragment's selection, in that order.
        mixSearchViewModel.metaSelectedLiveDataDis?.observe(this, Observer {
            refreshData()
            setSelfButtonStatus()
            filterFragment()?.refreshSelect()
        })
        // Tab setup runs last, after the views and observers above are in place.
        if (!needTabLayout()) {
            setSingleTab(type())
        } else {
            setMultipleTab()
        }
    }

}

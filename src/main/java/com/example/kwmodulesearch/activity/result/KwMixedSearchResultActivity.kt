/*
 * Shows search results in a tab pager with a sort bar, a stock toggle, up to four quick filter
 * buttons, a side filter drawer and drop-down filter windows. getBundleData copies the launching
 * Intent extras into the activity-scoped MixSearchViewModel, and initView reads those values
 * (inventoryFlag, storeId, mall, hotInfo) to decide which parts of the header appear. Sort and
 * filter actions write into the view model's mSearchRequestBean or metaSelected and then call
 * refreshData, which rebuilds skuMetaAttrs and asks the current product fragment to reload.
 * Selecting a tab switches which header parts, cart and drawer are usable and loads that tab's
 * advertisement. CMS advertisement replies are cached as JSON in cmsMap so that returning to a tab
 * needs no new request.
 */
package com.example.kwmodulesearch.activity.result

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.example.kwmodulesearch.KwSearchSingIeIntance
import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.activity.key.KwSearchKeyMainActivity
import com.example.kwmodulesearch.adapter.KwBaseFragmentPagerAdapter
import com.example.kwmodulesearch.fragment.KwCouponFragment
import com.example.kwmodulesearch.fragment.KwProductSearchResultFragment
import com.example.kwmodulesearch.fragment.KwSearchFilterFragment
import com.example.kwmodulesearch.fragment.KwSearchResultBaseFragment
import com.example.kwmodulesearch.model.BabyInfo
import com.example.kwmodulesearch.model.CMSHotDefaultKeyBean
import com.example.kwmodulesearch.model.CartBaseInfo
import com.example.kwmodulesearch.model.MixedSearchResponseBean
import com.example.kwmodulesearch.model.RowObject
import com.example.kwmodulesearch.model.SearchRequestBean
import com.example.kwmodulesearch.model.SearchResponseBean
import com.example.kwmodulesearch.mvp.IPopupWindowView
import com.example.kwmodulesearch.mvp.ISearchBabyView
import com.example.kwmodulesearch.mvp.KWSearchResultPresent
import com.example.kwmodulesearch.util.BabyUtil
import com.example.kwmodulesearch.util.PreferencesUtil
import com.example.kwmodulesearch.util.SearchDisplayUtil
import com.example.kwmodulesearch.util.SearchUtil
import com.example.kwmodulesearch.util.SearchUtils
import com.example.kwmodulesearch.util.TrackUtil
import com.example.kwmodulesearch.view.SearchBabyWindow
import com.example.kwmodulesearch.view.SearchFilterWindow
import com.example.kwmodulesearch.viewmodel.MixSearchViewModel
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.base.exts.getColorsExt
import com.quarinex.component.base.exts.getDp
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.setTextSizeAndColor
import com.quarinex.component.base.exts.show
import com.quarinex.component.dialog.ConfirmDialog
import com.quarinex.component.eventbus.Events
import com.quarinex.component.eventbus.LoginEvent
import com.quarinex.component.imageloader.ImageLoaderUtil
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.share.ShareScene
import com.quarinex.component.util.KWReportClient
import com.quarinex.component.util.ShareEarnUtil
import com.quarinex.component.util.StatusBarUtil
import com.quarinex.component.util.Utils
import com.quarinex.component.view.NoScrollViewPager
import com.quarinex.component.view.font.TypeFaceEditText
import com.quarinex.component.view.font.TypeFaceTextView
import io.reactivex.functions.Consumer
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.ArrayList
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Serves as the callback target for the filter and baby pop-up windows (getSelects, babySelect,
 * openLogin), as the drawer listener and as the single click listener for most header views.
 * Subclasses adjust it through the open hooks type, needTabLayout, needFilterFragment,
 * isOnlyShowLine, intercept, the tab colours and the report methods.
 */
open class KwMixedSearchResultActivity : KidBaseActivity(), IPopupWindowView, ISearchBabyView, DrawerLayout.DrawerListener, View.OnClickListener {

    /**
     * Image of the active stock checkbox; its isSelected flag is the only state stockClick reads
     * to decide which way to toggle.
     */
    var mIvStockCheck: ImageView? = null
    /**
     * Direction to send on the next price sort click; priceSortClick uses the current value and
     * then flips it, and the other sort clicks reset it to false.
     */
    open var isPriceRise: Boolean = false
    /**
     * Direction to send on the next share sort click, handled the same way as isPriceRise but for
     * the share ratio field.
     */
    open var isShareRise: Boolean = false
    /**
     * Set by getFilterContent when the configured filter list contains "-2_1";
     * refreshThirdFilterView reads it to show rl_self and to give up one of the four quick filter
     * slots.
     */
    private var hasSelf: Boolean = false
    /**
     * Row of the stock checkbox; initView picks one of two layout variants for it according to
     * inventoryFlag.
     */
    private var mRlStockCheck: RelativeLayout? = null
    private var mTvStockCheck: TextView? = null
    /**
     * Created on the first baby dialog and then reused, with setData refreshing it on later
     * openings.
     */
    private var searchBabyWindow: SearchBabyWindow? = null
    /**
     * Created on first use; showAdvertisement is the only place that uses it, to fetch CMS
     * advertisement data.
     */
    private val mPresent: KWSearchResultPresent by lazy {
        KWSearchResultPresent(this)
    }
    /**
     * Count of visible quick filter controls (the self button plus the head buttons), set by
     * refreshThirdFilterView; showHeadView hides filterRL while this is below 3.
     */
    private var total = 0
    /**
     * Becomes true the first time showHeadView runs; after that, selecting the product tab calls
     * showHeadView again to restore the header.
     */
    private var isShow = false
    /**
     * Rebuilt on each setItemsFragment call; its currentFragment is how scrollToTop, setFormat and
     * refreshData reach the page on screen.
     */
    private var kwBaseFragmentPagerAdapter: KwBaseFragmentPagerAdapter? = null


    /**
     * mHeadViews, mHeadViewTv and mHeadViewBgs are filled in initView in the order of the id
     * arrays below, so index i in each list refers to the same quick filter slot.
     */
    private val mHeadViews: MutableList<RelativeLayout> = mutableListOf()
    private val mHeadViewTv: MutableList<TextView> = mutableListOf()
    private val mHeadViewBgs: MutableList<RelativeLayout> = mutableListOf()

    /**
     * The three id arrays must keep the same length and order, because setThirdButtonStatus takes
     * its loop bound from mHeadViewTv and uses the same index on mHeadViews and mHeadViewBgs.
     */
    private val mHeadViewBgIds = intArrayOf(R.id.bgRL2, R.id.bgRL3, R.id.bgRL4, R.id.bgRL5)
    private val mHeadViewIds = intArrayOf(R.id.searchFilterRL2, R.id.searchFilterRL3, R.id.searchFilterRL4, R.id.searchFilterRL5)
    private val mHeadViewTvIds = intArrayOf(R.id.topFilterTv2, R.id.topFilterTv3, R.id.topFilterTv4, R.id.topFilterTv5)

    /**
     * These getters call findViewById on every call instead of caching the view, so they reflect
     * the current layout.
     */
    fun getRlIndexView(): RelativeLayout? {
        return findViewById(R.id.rl_index)
    }

    fun getLlSettingView(): LinearLayout? {
        return findViewById(R.id.ll_setting)
    }

    fun getTvTotal(): TextView? {
        return findViewById<TypeFaceTextView>(R.id.tv_total)
    }

    fun getTvCurrent(): TextView? {
        return findViewById<TypeFaceTextView>(R.id.tv_current)
    }

    fun getTvCartCount(): TextView? {
        return findViewById<TypeFaceTextView>(R.id.tv_cart_count)
    }

    fun getBackTopView(): ImageView {
        return findViewById(R.id.to_top)
    }

    fun getEdtView(): EditText {
        return findViewById<TypeFaceEditText>(R.id.edt_search)
    }

    fun getRlCartView(): RelativeLayout? {
        return findViewById(R.id.rl_cart)
    }

    /**
     * Maps an advertisement type (after the store remapping in showAdvertisement) to the JSON of
     * the CMS reply for that type.
     */
    val cmsMap: MutableMap<Int, String> = HashMap()

    /**
     * Scoped to this activity through ViewModelProvider(this), so it outlives configuration
     * changes. It holds the request bean, the meta selection, the tab items and the advertisement
     * data that the methods below share.
     */
    open val mixSearchViewModel: MixSearchViewModel  by lazy {
        ViewModelProvider(this).get(MixSearchViewModel::class.java)
    }

    companion object {
        const val SELF_ID = "1"
        private const val HTTP = "http"
        const val FILTER_FRAGMENT = "filter_fragment"
        const val TYPE = "-2"
        private const val BABY_INFO = "-3"
        /**
         * Always starts this exact class, never a subclass; the bundle keys it forwards are the
         * ones read by getBundleData.
         */
        fun startActivity(activity: Context, bundle: Bundle?) {
            val intent = Intent(activity, KwMixedSearchResultActivity::class.java)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            activity.startActivity(intent)
        }
    }

    /**
     * The order is required: initData fills the view model from the Intent before initView reads
     * it. Registering for events lets onEventMainThread receive LoginEvent until onDestroy
     * unregisters.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kwsearch_result_menu_two)
        initData()
        initView()
        Events.register(this)
    }

    /**
     * Starts with a transparent status bar over the header; the AppBar offset listener in initView
     * switches it to white once the header has collapsed far enough.
     */
    override fun initStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null)
        StatusBarUtil.setLightMode(this)
    }


    /**
     * Returns initRequestBean when the view model has one, and otherwise the live
     * mSearchRequestBean.
     */
    fun initProductRequest(): SearchRequestBean {
        return mixSearchViewModel.initRequestBean ?: mixSearchViewModel.mSearchRequestBean
    }


    /**
     * getBundleData must run first so that initMixRequest and initProductRequestBean build their
     * requests from the Intent values.
     */
    open fun initData() {
        getBundleData()
        mixSearchViewModel.initMixRequest()
        initProductRequestBean()
    }

    /**
     * Does nothing when there is no Intent or no extras. "searchtype" must hold an integer string;
     * when it is absent it defaults to "0".
     */
    open fun getBundleData() {
        val intent = intent
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                mixSearchViewModel.mType = bundle.getString("searchtype", "0").toInt()
                mixSearchViewModel.storeName = bundle.getString("shopname")
                mixSearchViewModel.categoryId = bundle.getString("categoryid")
                mixSearchViewModel.navcategoryIds = bundle.getString("navcategoryids")
                mixSearchViewModel.provideId = bundle.getInt("event_id", 0)
                mixSearchViewModel.searchWordKey = bundle.getString("key", "")
                mixSearchViewModel.inventoryFlag = bundle.getString("inventoryFlag")
                mixSearchViewModel.pageSource = bundle.getString("search_page_source", "moren")
                mixSearchViewModel.storeId = bundle.getString("shopid")
                mixSearchViewModel.isGlobal = bundle.getBoolean("search_hasGlobal")
                mixSearchViewModel.mall = bundle.getString("mall")
                mixSearchViewModel.activityId = bundle.getString("activityid")
                // A hot topic arrives as JSON; when it is present, initView switches to the hot
                // topic header and a single product tab.
                val hotWord = bundle.getString("search_hot_search_info")
                if (hotWord != null) {
                    mixSearchViewModel.hotInfo = Gson().fromJson(hotWord, RowObject::class.java)
                }
                // Copies the keyword into the shared singleton, which the tracking calls for
                // to_top, the cart, the footprint and tab selection read.
                KwSearchSingIeIntance.getInstance().kewWord = mixSearchViewModel.searchWordKey
            }
        }
    }


    /**
     * 初始化请求的参数
     */
    open fun initProductRequestBean() {
        mixSearchViewModel.initProductRequestBean()
    }





    /**
     * Wires every header view to this listener and sets visibility from the view model. It
     * finishes by creating the filter fragment and choosing between one tab and several.
     */
    open fun initView() {
        findViewById<TypeFaceTextView>(R.id.confirm)?.setOnClickListener(this@KwMixedSearchResultActivity)
        findViewById<TypeFaceTextView>(R.id.reset)?.setOnClickListener(this@KwMixedSearchResultActivity)
        // Only the slot backgrounds receive clicks; the slot containers are kept only so their
        // visibility can be toggled, and the text views carry the ProductMeta tag.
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

        // A stored, non-empty self-filter label takes priority; otherwise the label is a default
        // string that depends on inventoryFlag.
        if (!com.quarinex.component.util.PreferencesUtil.getQuariNexSearchSelf(this).isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_self)?.setText(com.quarinex.component.util.PreferencesUtil.getQuariNexSearchSelf(this))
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

        // verticalOffset is 0 when the AppBar is fully expanded and grows more negative as it
        // collapses. Past -120 px the status bar turns white. The mask alpha is the offset divided
        // by getDp(-140f), capped at 1; for example, if that call returns -420 px, an offset of
        // -210 gives alpha 0.5 and anything past -420 gives 1.
        findViewById<AppBarLayout>(R.id.appBar)?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (verticalOffset < -120) {
                StatusBarUtil.setColor(this@KwMixedSearchResultActivity, Color.WHITE, 0);
                StatusBarUtil.setLightMode(this@KwMixedSearchResultActivity);
            } else {
                StatusBarUtil.setTransparentForImageView(this@KwMixedSearchResultActivity, null);
                StatusBarUtil.setLightMode(this@KwMixedSearchResultActivity);
            }
            val fraction = 1f.coerceAtMost(verticalOffset / getDp(-140f))
            findViewById<View>(R.id.iv_hot_search_mask).alpha = fraction
            Log.e("ssss", verticalOffset.toString())
        })

        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener(this)
        findViewById<TypeFaceEditText>(R.id.edt_search)?.setOnClickListener(this@KwMixedSearchResultActivity)
        findViewById<TypeFaceTextView>(R.id.tv_filter)?.setOnClickListener(this@KwMixedSearchResultActivity)

        findViewById<TextView>(R.id.tv_search_select2).setText(ShareEarnUtil.getShareEarnFilterText(false))
        findViewById<TypeFaceTextView>(R.id.tv_share_sort).setText(ShareEarnUtil.getShareEarnText(false))

        // The two inventory modes use separate checkbox views in the layout, so the row, image and
        // text are all taken from the same variant.
        mRlStockCheck = findViewById(if (mixSearchViewModel.inventoryFlag == "1") R.id.rl_search_checkbox2 else R.id.rl_search_checkbox)
        mIvStockCheck = findViewById(if (mixSearchViewModel.inventoryFlag == "1") R.id.iv_search_select2 else R.id.iv_search_select)
        mTvStockCheck = findViewById(if (mixSearchViewModel.inventoryFlag == "1") R.id.tv_search_select2 else R.id.tv_search_select)

        mRlStockCheck?.setOnClickListener(this)

        // With inventoryFlag "1" the stock row is always shown. Otherwise its visibility follows
        // closeStockFilter, where true hides it.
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

        // Default sort starts highlighted, so no sort info is sent until the user picks another
        // sort.
        findViewById<RelativeLayout>(R.id.rl_default)?.setSelected(true)

        // Inventory mode replaces the sales sort with the share sort; only one of the two is ever
        // visible.
        if (mixSearchViewModel.inventoryFlag == "1") {
            findViewById<RelativeLayout>(R.id.rl_share)?.show()
            findViewById<RelativeLayout>(R.id.rl_sale)?.gone()
        } else {
            findViewById<RelativeLayout>(R.id.rl_share)?.gone()
            findViewById<RelativeLayout>(R.id.rl_sale)?.show()
        }

        // Shows the floating store management button only when inventoryFlag is "1" and mall is
        // "1".
        if (mixSearchViewModel.inventoryFlag == "1" && mixSearchViewModel.mall == "1") {
            findViewById<ImageView>(R.id.iv_float_my_store)?.show()
            findViewById<ImageView>(R.id.iv_float_my_store)?.setOnClickListener {
                SearchUtil.openCmdOrH5(
                    this@KwMixedSearchResultActivity,
                    "https://w.mall.example/open-shop/basicInfo/store-sku-manage"
                )
            }
        }

        // With mall "2" and an activity id, onGetGuideActivityId reuses the same floating button
        // to link back to the guide list.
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

        // Both advertisement containers start hidden; setting() decides which one, if any, to show
        // once the advertisement data arrives.
        findViewById<CardView>(R.id.fl_promotion_img)?.gone()
        findViewById<RelativeLayout>(R.id.rl_advertise_store)?.gone()

        findViewById<DrawerLayout>(R.id.drawerlayout)?.addDrawerListener(this)
        createFilterFragment()
        findViewById<TabLayout>(R.id.tabLayout)?.apply {
            addOnTabSelectedListener(OnMyTabSelectedListener())
        }
        // Swiping is disabled, so pages change only through tab selection and
        // OnMyTabSelectedListener.
        findViewById<NoScrollViewPager>(R.id.search_vp)?.setScrollble(false)

        findViewById<ImageView>(R.id.iv_right_btn)?.setOnClickListener(this)
        // Restores the saved list or grid choice that setFormat writes.
        findViewById<ImageView>(R.id.iv_right_btn)?.let {
            val format = com.example.kwmodulesearch.util.PreferencesUtil.getFormat(this)
            it.isSelected = format
        }
        // Binds a cart footer into store_fl_container only for one specific appCode and only when
        // a store id is present.
        if (KWInternal.getInstance()?.appProxy?.appCode == "HZWMALL" && !mixSearchViewModel.storeId.isNullOrBlank()) {
            KWInternal.getInstance()?.moduleCart?.bindFooterFragment(
                supportFragmentManager,
                R.id.store_fl_container,
                null
            )
        }
        // Hot topic mode shows a single product tab right away and tints the back and right icons
        // white to stand out against the hot topic header.
        if (mixSearchViewModel.hotInfo != null) {
            setSingleTab(1)
            findViewById<ConstraintLayout>(R.id.cl_hot_top)?.show()

            findViewById<ImageView>(R.id.iv_hot_search)?.show()

            findViewById<TypeFaceTextView>(R.id.tv_hot_name).text = "# ${mixSearchViewModel.hotInfo?.topic} #"
            findViewById<TypeFaceTextView>(R.id.tv_hot_heat).text = "实时热度 ${mixSearchViewModel.hotInfo?.heat?.toString()}"
            // The rank is zero-padded to two digits: a sort of 3 shows "03", while 12 shows "12".
            findViewById<TypeFaceTextView>(R.id.tv_hot_sort).text = if (mixSearchViewModel.hotInfo?.sort
                    ?: 0 < 10
            ) "0${mixSearchViewModel.hotInfo?.sort}" else mixSearchViewModel.hotInfo?.sort.toString()
            findViewById<TypeFaceTextView>(R.id.tv_hot_desc).text = mixSearchViewModel.hotInfo?.topicDes
            findViewById<ImageView>(R.id.iv_back).setColorFilter(getColorsExt(baseContext, R.color._FFFFFF))
            findViewById<ImageView>(R.id.iv_right_btn).setColorFilter(getColorsExt(baseContext, R.color._FFFFFF))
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
            // Without a hot topic, the mixed search data is fetched first and a single product tab
            // is set in the callback. Each setItemsFragment call builds a new adapter, so this
            // callback and the tab setup at the end of initView each replace the pager content.
            mixSearchViewModel.kwGetMixedSearchData {
                setSingleTab(1)
            }

        }
        // The share icon appears only when inventoryFlag is "1" and the app proxy has one specific
        // appCode; in every other case it is gone.
        if (mixSearchViewModel.inventoryFlag == "1") {
            if (KWInternal.getInstance().appProxy != null && "RKHY" == KWInternal.getInstance().appProxy.appCode) {
                findViewById<View>(R.id.iv_share).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.iv_share).visibility = View.GONE
            }
        } else {
            findViewById<View>(R.id.iv_share).visibility = View.GONE
        }
        // Builds a share with a title, a web link and a mini-program path. There are two variants:
        // a plain keyword list and a list for one store.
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
            try {
                // An account without a name yields an empty string, so the mini title still reads
                // correctly.
                val userName = KWInternal.getInstance().authAccount.name ?: ""
                if (mixSearchViewModel.storeId.isNullOrEmpty()) {
                    val title = "【${mixSearchViewModel.searchWordKey}】清单"
                    extras.putString("share_key_product_name", title)
                    // Only the keyword is URL-encoded inside the web link.
                    val link = String.format(
                        "https://w.mall.example/so/home/result/product/mall?key=%s&pagesource=2&cmd=kwsearch",
                        URLEncoder.encode(mixSearchViewModel.searchWordKey, "utf-8")
                    )
                    // pagetype is "result" when the request has neither pmRuleId nor couponId, and
                    // "promotionResult" when either is set. A null coupon or rule id becomes an
                    // empty parameter.
                    val miniPath = String.format(
                        "/search-pages/pages/mall/index?pagesource=%s&pagetype=%s&key=%s&couponid=%s&promotionid=%s",
                        mixSearchViewModel.pageSource,
                        if (TextUtils.isEmpty(mixSearchViewModel.mSearchRequestBean?.pmRuleId) && TextUtils.isEmpty(
                                mixSearchViewModel.mSearchRequestBean?.couponId
                            )
                        ) "result" else "promotionResult",
                        mixSearchViewModel.searchWordKey,
                        mixSearchViewModel.mSearchRequestBean?.couponId ?: "",
                        mixSearchViewModel.mSearchRequestBean?.pmRuleId ?: ""
                    )
                    // The whole mini path is encoded once more so it can travel as a single
                    // referer parameter.
                    val jumpPage = String.format(
                        "/pages/mall-index/index?referer=%s",
                        URLEncoder.encode(miniPath, "utf-8")
                    )
                    // The scene wraps the raw, unencoded mini path in a fixed marker format.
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
                    // The store variant adds the store name (empty when null) to the title and
                    // passes the store id in both the link and the mini path.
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

        // Each emission reloads the product page, syncs the self button with metaSelected and
        // refreshes the selection shown in the drawer fragment.
        mixSearchViewModel.metaSelectedLiveDataDis?.observe(this, Observer {
            refreshData()
            setSelfButtonStatus()
            filterFragment()?.refreshSelect()
        })
        // Subclasses that return false from needTabLayout get a single tab of their type(); the
        // default path builds tabs from the rowsBeanList observer.
        if (!needTabLayout()) {
            setSingleTab(type())
        } else {
            setMultipleTab()
        }
    }

    /**
     * Reuses the floating store button with a back-to-guide image; its click opens the guide
     * detail page with activityId as the number parameter.
     */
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

    /**
     * Colour for unselected tab text in updateTabTextView; subclasses may override it.
     */
    open fun tabNormalColor(): Int {
        return Color.parseColor("#121212")
    }

    /**
     * Colour for selected tab text in updateTabTextView; subclasses may override it.
     */
    open fun tabSelectColor(): Int {
        return Color.parseColor("#FF397E")
    }

    /**
     * Runs on every return to the screen: it reports the view, refreshes the store cart and resets
     * the right button.
     */
    override fun onResume() {
        super.onResume()
        reportViewId()
        refreshShopCart()
        setDetailCountView()
    }

    /**
     * tv_detail_count is hidden in both branches. Inventory mode hides the right button entirely;
     * otherwise the button shows the layout toggle drawable.
     */
    fun setDetailCountView() {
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

    /**
     * Refreshes the store cart only for one specific appCode and only when a store id is present.
     */
    private fun refreshShopCart() {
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

    /**
     * A null block counts as price 0, so both promotion views are hidden. They show only when the
     * description is non-blank and the price is above 0. The total text is set in every case,
     * visible or not.
     */
    fun setPromotionInfo(subBlock: CartBaseInfo.SubBlockInfo?) {
        findViewById<TypeFaceTextView>(R.id.tv_promotion_desc)?.text = subBlock?.desc
        if (subBlock?.desc.isNullOrBlank() || (subBlock?.price ?: 0) <= 0) {
            findViewById<TypeFaceTextView>(R.id.tv_promotion_desc)?.gone()
            findViewById<TypeFaceTextView>(R.id.tv_promotion_total)?.gone()
        } else {
            findViewById<TypeFaceTextView>(R.id.tv_promotion_desc)?.show()
            findViewById<TypeFaceTextView>(R.id.tv_promotion_total)?.show()
        }
        findViewById<TypeFaceTextView>(R.id.tv_promotion_total)?.text =
            "总计：¥" + SearchDisplayUtil.getUnitYuan(subBlock?.price ?: 0)

    }

    /**
     * Base page view report with no extra parameter; setMultipleTab sends a second report that
     * adds the keyword and tab count.
     */
    protected open fun reportViewId() {
        KWReportClient.kwSetTrackParamAndReportViewMd(
            "280136",
            "001",
            "100088",
            null
        )
    }

    /**
     * An empty row list falls back to a single product tab. Otherwise the tabs are built and a
     * view report is sent with "keyword_count", for example "milk_3" for three tabs.
     */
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


    /**
     * Wraps one preselected row of the given type in a list, so one tab and one page are built.
     */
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
        // The view model creates the tab views from the rows; with exactly one row the tab strip
        // container is hidden.
        mixSearchViewModel.setItems(findViewById<TabLayout>(R.id.tabLayout), rowsBeen)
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
        // Setting the offscreen limit to the row count keeps every page alive once created, so
        // switching tabs does not rebuild them.
        findViewById<NoScrollViewPager>(R.id.search_vp)?.offscreenPageLimit = rowsBeen?.size ?: 0
        findViewById<NoScrollViewPager>(R.id.search_vp)?.adapter = kwBaseFragmentPagerAdapter
        findViewById<NoScrollViewPager>(R.id.search_vp)?.currentItem =
            findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition ?: 0

        // The listener removes itself first, so it runs only once, after the first layout pass. It
        // then shows the tab strip and selects the currently selected position again. Returning
        // true lets the frame draw.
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
     * Does nothing for tabs without a custom view. Otherwise it sets 14sp text, shows the
     * underline only when selected and applies the tab colours.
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

    /**
     * Uses provideId() as the event id; onEventMainThread ignores any LoginEvent whose id does not
     * match.
     */
    override fun openLogin(code: Int) {
        openLogin(provideId(), code)
    }

    /**
     * Only entries that are not the add placeholder are counted. Five or more show a limit dialog
     * and stop, so with six entries of which one isAdd, five remain and the dialog appears. A null
     * list does nothing.
     */
    override fun openBabyAdd(babyInfoList: List<BabyInfo>?) {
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

    /**
     * Stores the pick and closes the window. A baby sets the request's birth date and sex; a null
     * pick clears both. Either way the results reload.
     */
    override fun babySelect(babyInfo: BabyInfo?) {
        mixSearchViewModel.babyInfo = babyInfo
        searchBabyWindow?.dismiss()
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

    /**
     * Handles login results only for this screen. Each code re-runs an action after login: 117
     * adds a baby, 118 manages babies, 119 receives the coupon in the open coupon fragment.
     */
    fun onEventMainThread(event: LoginEvent) {
        if (event.eventid != provideId()) {
            return
        }
        when (event.code) {
            117 -> {
                openBabyAdd(searchBabyWindow?.babyList)
            }
            118 -> {
                openBabyManage()
            }
            119 -> {
                getCouponFragment()?.receiveCoupon()
            }
        }
    }

    /**
     * Makes the drawer consume touches so they do not reach the result list behind it.
     */
    override fun onDrawerOpened(drawerView: View) {
        drawerView.isClickable = true
    }

    /**
     * Closing the drawer, whether by confirm, by tapping the stub or by a gesture, publishes the
     * current filter state.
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
        if (!TextUtils.isEmpty(cmsMap[currentType])) {
            val bean = Gson().fromJson(
                cmsMap[currentType],
                CMSHotDefaultKeyBean.DataBean::class.java
            )
            // In both paths, setting() runs once the view model has processed the advertisement,
            // using the remapped type.
            mixSearchViewModel.dealAdvertiseInfo(bean) { setting(currentType) }
        } else {
            mPresent.getCmsData(currentType).subscribe(Consumer { data ->
                cmsMap[element] = Gson().toJson(data)
                mixSearchViewModel.dealAdvertiseInfo(data) { setting(currentType) }
            })

        }
    }


    /**
     * Shows the suggest icon when an icon URL exists. Then, unless intercept() returns true, it
     * opens the coupon dialog for type 1 only, so the store type 11 gets no coupon dialog. Header
     * background priority: hot topic, then image advertisement, then store advertisement, then the
     * default shape.
     */
    fun setting(type: Int) {
        if (!mixSearchViewModel.suggest?.icon.isNullOrBlank()) {
            findViewById<ImageView>(R.id.iv_search_suggest)?.show()
        } else {
            findViewById<ImageView>(R.id.iv_search_suggest)?.gone()
        }

        if(intercept()) return

        if (type == 1) {
            mixSearchViewModel.getCoupon { coupon, couponModel ->
                KwCouponFragment.getInstance(coupon, couponModel)
                    .show(supportFragmentManager, "coupon_fragment")
            }
        }

        if (mixSearchViewModel.hotInfo != null) {
            findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout)?.setBackgroundResource(R.drawable.search_default_tab_shape)
        } else if (!mixSearchViewModel.advertise?.imageIcon.isNullOrBlank() && !mixSearchViewModel.advertise?.imageLink.isNullOrBlank()) {
            findViewById<CardView>(R.id.fl_promotion_img)?.show()
            findViewById<RelativeLayout>(R.id.rl_advertise_store)?.gone()
            findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout)?.setBackgroundColor(baseContext.getColorsExt(R.color._FFFFFF))

            ImageLoaderUtil.glideDisplayImage(this, mixSearchViewModel.advertise?.imageIcon, findViewById<ImageView>(R.id.iv_promotion_img), -1)

        } else if (!mixSearchViewModel.storeAdvertise?.storePic.isNullOrBlank()
            && !mixSearchViewModel.storeAdvertise?.businessId.isNullOrBlank()) {
            // The store advertisement is filled inside the setPopInfo callback, which also posts
            // an exposure event; until that callback runs, the header keeps its previous
            // background.
            mixSearchViewModel.setPopInfo {

                    findViewById<RelativeLayout>(R.id.rl_advertise_store)?.show()
                    findViewById<CardView>(R.id.fl_promotion_img)?.gone()
                    ImageLoaderUtil.glideDisplayImage(this, it.icon,  findViewById<ImageView>(R.id.iv_logo_icon), -1)
                    ImageLoaderUtil.glideDisplayImage(this, mixSearchViewModel.storeAdvertise?.storePic,findViewById<ImageView>(R.id.iv_advertising_img), -1)
                    findViewById<TextView>(R.id.tv_store_name)?.text = it.shop_name
                    TrackUtil.postResultClickEventId("200147", hashMapOf("keyword" to mixSearchViewModel.searchWordKey.orEmpty()))
                    findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout)?.setBackgroundColor(baseContext.getColorsExt(R.color._FFFFFF))

            }


        } else {
            findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout)?.setBackgroundResource(R.drawable.search_default_tab_shape)
        }
    }

    /**
     * Dismisses an open baby window when the screen pauses; its dismiss listener then hides
     * view_back and restores the cart.
     */
    override fun onPause() {
        super.onPause()

        if (searchBabyWindow != null && searchBabyWindow!!.isShowing) {
            searchBabyWindow?.dismiss()
        }
    }

    /**
     * Publishes the encoded meta selection together with the price filter, using "*" when no price
     * filter is set, through metaSelectedLiveData.
     */
    fun filterChange() {
        val map = hashMapOf<String, Any>().apply {
            put(
                "meta",
                SearchUtil.dealMetaSelected(mixSearchViewModel.metaSelected)
            )
            put("price", mixSearchViewModel.mSearchRequestBean.priceFilter ?: "*")
        }
        mixSearchViewModel.metaSelectedLiveData?.value = map
    }


    /**
     * The four slot backgrounds bgRL2 to bgRL5 map in order to quick filter indexes 0 to 3.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.confirm) {
            findViewById<DrawerLayout>(R.id.drawerlayout)?.closeDrawer(GravityCompat.END)
            reportMetaClickReport(mixSearchViewModel.getFilterParams())
        } else if (v.id == R.id.reset) {
            filterResetClick()
        } else if (v.id == R.id.v_stub) {
            findViewById<DrawerLayout>(R.id.drawerlayout)?.closeDrawer(GravityCompat.END)
            reportMetaClickReport(mixSearchViewModel.getFilterParams())
        } else if (v.id == R.id.bgRL2) {
            shortCutPropertyClick(v, mHeadViewTv[0])
        } else if (v.id == R.id.bgRL3) {
            shortCutPropertyClick(v, mHeadViewTv[1])
        } else if (v.id == R.id.bgRL4) {
            shortCutPropertyClick(v, mHeadViewTv[2])
        } else if (v.id == R.id.bgRL5) {
            shortCutPropertyClick(v, mHeadViewTv[3])
        } else if (R.id.iv_right_btn == v.id) {
            if (TextUtils.equals("1", mixSearchViewModel.inventoryFlag)) {
                val url = String.format("https://w.shop.example/rkhy/community/inventory/?kwtarget=blank&activityID=%s", mixSearchViewModel.activityId)
                SearchUtil.openCmdOrH5(this, url)
            } else {
                setFormat()
            }
        } else if (R.id.rl_default == v.id) {
            defaultSortClick()
        } else if (R.id.rl_price == v.id) {
            priceSortClick()
        } else if (R.id.rl_share == v.id) {
            shareSortClick()
        } else if (R.id.rl_sale == v.id) {
            saleSortClick()
        } else if (R.id.rl_search_checkbox == v.id || R.id.rl_search_checkbox2 == v.id) {
            stockClick()
        } else if (R.id.iv_back == v.id) {
            finish()
        } else if (R.id.tv_filter == v.id) {
            openFilterDrawer()
        } else if (R.id.tv_self == v.id) {
            selfButtonClick()
        } else if (R.id.rl_hot_inner == v.id) {
            hotButtonClick()
        } else if (R.id.edt_search == v.id) {
            jumpToSearchKeyActivity(mixSearchViewModel.mType)
        } else if (R.id.to_top == v.id) {
            val params = hashMapOf("keyword" to Utils.kwConvertNull( KwSearchSingIeIntance.getInstance().kewWord))
            TrackUtil.postResultClickEventId("200716",params )
            scrollToTop()
        } else if (R.id.rl_advertise_store == v.id) {
            advertiseClick()
        } else if (R.id.fl_promotion_img == v.id) {
            promotionClick()
        } else if (R.id.iv_search_foot == v.id) {
            footClick()
        } else if (R.id.iv_search_suggest == v.id) {
            TrackUtil.postResultClickEventId("200145", hashMapOf("keyword" to mixSearchViewModel.searchWordKey.orEmpty()))
            feedBack()
        } else if (R.id.rl_cart == v.id) {
            openCart()
        }
    }

    /**
     * The tag is the ProductMeta that setThirdButtonStatus placed on the text view. A slot that is
     * already selected ignores clicks while its window is open.
     */
    private fun shortCutPropertyClick(seletedView: View, topView: TextView) {
        val bean = topView.tag as SearchResponseBean.ProductMeta
        if (!seletedView.isSelected) {
            // propertyId "-3" opens the baby filter dialog
            if (TextUtils.equals("-3", bean.propertyId)) {
                showBabyDialog(seletedView, topView)
            } else {
                showHeadFilterDialog(seletedView, topView)
            }
        }
    }

    /**
     * 重置筛选条件
     */
    private fun filterResetClick() {
        filterFragment()?.reset()
    }


    /**
     * Acts only when default is not already selected: it clears sortInfos, which requests default
     * order, resets both arrow icons and both directions, then reloads. The report is sent even
     * when nothing changed.
     */
    open fun defaultSortClick() {
        if (findViewById<TypeFaceTextView>(R.id.default_soft_tv)?.isSelected == false) {
            //默认排序
            mixSearchViewModel.mSearchRequestBean.sortInfos = null
            findViewById<TypeFaceTextView>(R.id.default_soft_tv)?.isSelected = true
            findViewById<TypeFaceTextView>(R.id.price_sort_tv)?.isSelected = false
            findViewById<TypeFaceTextView>(R.id.sale_sort_tv)?.isSelected = false
            findViewById<TypeFaceTextView>(R.id.tv_share_sort)?.isSelected = false
            isPriceRise = false
            isShareRise = false
            findViewById<TypeFaceTextView>(R.id.tv_share_sort)?.setCompoundDrawablesWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(this, R.drawable.search_suppermarket_price), null
            )
            findViewById<TypeFaceTextView>(R.id.price_sort_tv)?.setCompoundDrawablesWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(this, R.drawable.search_suppermarket_price), null
            )
            refreshData()
        }
        defaultSortClickReport()
    }
    protected open fun defaultSortClickReport(){
        val maps = HashMap<String, String>()
        maps["keyword"] = mixSearchViewModel.searchWordKey ?: ""
        TrackUtil.postResultClickEventId("200142",maps)
    }

    /**
     * Always reloads, even on a repeated click. With isShareRise false it sends SoftInfo(false,
     * "shareRatio") with a down arrow and then flips the flag, so the next click sends true with
     * an up arrow. The price direction is reset so that price sorting starts again from false.
     */
    private fun shareSortClick() {
        val sortList = ArrayList<SearchRequestBean.SoftInfo>()
        sortList.add(SearchRequestBean.SoftInfo(isShareRise, "shareRatio"))
        mixSearchViewModel.mSearchRequestBean.sortInfos = sortList
        var icon = ContextCompat.getDrawable(
            this, if (isShareRise) R.drawable.red_arrow_up else R.drawable.red_arrow_down
        )
        icon?.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight);
        findViewById<TypeFaceTextView>(R.id.tv_share_sort)?.setCompoundDrawablesWithIntrinsicBounds(
            null, null, icon, null
        )
        findViewById<TypeFaceTextView>(R.id.tv_share_sort)?.isSelected = true
        findViewById<TypeFaceTextView>(R.id.default_soft_tv)?.isSelected = false
        findViewById<TypeFaceTextView>(R.id.sale_sort_tv)?.isSelected = false
        findViewById<TypeFaceTextView>(R.id.price_sort_tv)?.isSelected = false
        isPriceRise = false
        findViewById<TypeFaceTextView>(R.id.price_sort_tv)?.setCompoundDrawablesWithIntrinsicBounds(
            null, null, ContextCompat.getDrawable(this, R.drawable.search_suppermarket_price), null
        )
        isShareRise = !isShareRise
        refreshData()
        // 输出--200005 --  预留点  事件明细内容：进入分享排序
        val pmap3 = HashMap<String, String>()
        pmap3["keyword"] = mixSearchViewModel.searchWordKey ?: ""
        TrackUtil.postResultClickEventId("200005",pmap3)
    }

    /**
     * Works like shareSortClick on "skuItemPmPrice": it sends the current isPriceRise, shows the
     * matching arrow, resets the share state and flips isPriceRise for the next click.
     */
    open fun priceSortClick() {
        val sortList = ArrayList<SearchRequestBean.SoftInfo>()
        sortList.add(SearchRequestBean.SoftInfo(isPriceRise, "skuItemPmPrice"))
        mixSearchViewModel.mSearchRequestBean.sortInfos = sortList
        var icon = ContextCompat.getDrawable(
            this, if (isPriceRise) R.drawable.red_arrow_up else R.drawable.red_arrow_down
        )
        icon?.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight);
        findViewById<TypeFaceTextView>(R.id.price_sort_tv)?.setCompoundDrawablesWithIntrinsicBounds(
            null, null, icon, null
        )
        findViewById<TypeFaceTextView>(R.id.price_sort_tv)?.isSelected = true
        findViewById<TypeFaceTextView>(R.id.default_soft_tv)?.isSelected = false
        findViewById<TypeFaceTextView>(R.id.sale_sort_tv)?.isSelected = false
        findViewById<TypeFaceTextView>(R.id.tv_share_sort)?.isSelected = false
        isShareRise = false
        findViewById<TypeFaceTextView>(R.id.tv_share_sort)?.setCompoundDrawablesWithIntrinsicBounds(
            null, null, ContextCompat.getDrawable(this, R.drawable.search_suppermarket_price), null
        )
        isPriceRise = !isPriceRise
        refreshData()
        // 输出--200139 --  预留点  事件明细内容：进入价格排序
        priceSortClickReport()
    }
    /**
     * Report hook for the price sort click, sending the keyword; subclasses may override it.
     */
    open fun priceSortClickReport(){
        val maps = HashMap<String, String>()
        maps["keyword"] = mixSearchViewModel.searchWordKey ?: ""
        TrackUtil.postResultClickEventId("200139",maps)
    }
    /**
     * Acts only when sales is not already selected. It always sends false for "areaSaleCountTemp",
     * the same flag that the price and share sorts pair with the down arrow, and resets the other
     * sort indicators.
     */
    open fun saleSortClick() {
        if (findViewById<TypeFaceTextView>(R.id.sale_sort_tv)?.isSelected == false) {
            //销量排序
            val sortList = ArrayList<SearchRequestBean.SoftInfo>()
            sortList.add(SearchRequestBean.SoftInfo(false, "areaSaleCountTemp"))
            mixSearchViewModel.mSearchRequestBean.sortInfos = sortList
            findViewById<TypeFaceTextView>(R.id.default_soft_tv)?.isSelected = false
            findViewById<TypeFaceTextView>(R.id.price_sort_tv)?.isSelected = false
            findViewById<TypeFaceTextView>(R.id.sale_sort_tv)?.isSelected = true
            findViewById<TypeFaceTextView>(R.id.tv_share_sort)?.isSelected = false
            isPriceRise = false
            isShareRise = false
            findViewById<TypeFaceTextView>(R.id.tv_share_sort)?.setCompoundDrawablesWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(this, R.drawable.search_suppermarket_price), null
            )
            findViewById<TypeFaceTextView>(R.id.price_sort_tv)?.setCompoundDrawablesWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(this, R.drawable.search_suppermarket_price), null
            )
            refreshData()
        }
        // 输出--200140 --  预留点  事件明细内容：进入销量排序
        saleSortClickReport()
    }
    open fun saleSortClickReport(){
        val maps = HashMap<String, String>()
        maps["keyword"] = mixSearchViewModel.searchWordKey ?: ""
        TrackUtil.postResultClickEventId("200140",maps)
    }
    /**
     * Flips the checkbox image. Inventory mode sends the choice as busType "1" or "0"; otherwise
     * it sets isStockFilter. Either way the results reload and a report is sent.
     */
    open fun stockClick() {
        if(mIvStockCheck?.isSelected == true){
            mIvStockCheck?.isSelected = false
            mIvStockCheck?.setImageResource(R.drawable.search_checbox_unsel)
            if(TextUtils.equals(mixSearchViewModel.inventoryFlag, "1")){
                mixSearchViewModel.mSearchRequestBean.busType = "0"
            }else {
                mixSearchViewModel.mSearchRequestBean.isStockFilter = false
            }
        }else{
            mIvStockCheck?.isSelected = true
            mIvStockCheck?.setImageResource(R.drawable.search_checkbox_sel)
            if(TextUtils.equals(mixSearchViewModel.inventoryFlag, "1")){
                mixSearchViewModel.mSearchRequestBean.busType = "1"
            }else {
                mixSearchViewModel.mSearchRequestBean.isStockFilter = true
            }
        }
        refreshData()
        stockClickReport()
    }
    /**
     * Inventory mode uses a different tracking call with no keyword; the other mode reports the
     * keyword.
     */
    open fun stockClickReport(){
        if (TextUtils.equals(mixSearchViewModel.inventoryFlag, "1")) {
            TrackUtil.postClickEventId3(null,
                "006", "200004",
                0, null, null)
        }else {
            // 输出--200148 --  预留点  事件明细内容：进入仅看有货
            val maps = HashMap<String, String>()
            maps["keyword"] = mixSearchViewModel.searchWordKey ?: ""
            TrackUtil.postResultClickEventId("200148",maps)
        }
    }
    /**
     * Opens the cart and tracks the click with the keyword from the shared singleton.
     */
    open fun openCart() {
        SearchUtil.openCartFragment(this)
        val pmp = HashMap<String, String>()
        pmp["keyword"] = Utils.kwConvertNull(KwSearchSingIeIntance.getInstance().kewWord)
        TrackUtil.postResultClickEventId("200718",pmp)
    }
    // 浏览足迹
    private fun footClick(){
        SearchUtil.openCmdOrH5(this, "https://w.shop.example/my-track/index.html")
        val maps = HashMap<String, String>()
        maps["keyword"] = Utils.kwConvertNull(KwSearchSingIeIntance.getInstance().kewWord)
        TrackUtil.postResultClickEventId("200717",maps)
    }

    /**
     * Opens the image advertisement only when its link starts with "http", but always posts the
     * click with the advertisement's count value.
     */
    private fun promotionClick() {
        if (mixSearchViewModel.advertise?.imageLink?.startsWith("http") == true) {
            SearchUtil.openCmdOrH5(this, mixSearchViewModel.advertise?.imageLink)
        }
        TrackUtil.postClickEventId("200146",
            0, hashMapOf("_cntvalue" to (mixSearchViewModel.advertise?.imageCtn
                ?: "")), HashMap<String, String>().apply {
                put("keyword", mixSearchViewModel.searchWordKey ?: "")
            })
    }

    /**
     * A store advertisement without a store id opens the pop page for its businessId; one with a
     * store id opens the shop page with both ids. The click is always tracked.
     */
    private fun advertiseClick() {
        if (mixSearchViewModel.storeAdvertise?.storeId.isNullOrBlank()) {
            SearchUtil.openCmdOrH5(this,
                "https://w.shop.example/pop/pop.html?popid=%s".format(mixSearchViewModel.storeAdvertise?.businessId))
        } else {
            SearchUtil.openCmdOrH5(this,
                "https://w.shop.example/shop/shop.html?storeid=%s&shopid=%s".format(mixSearchViewModel.storeAdvertise?.storeId,
                    mixSearchViewModel.storeAdvertise?.businessId))
        }
        TrackUtil.postClickEventId("200147",
            0,
            hashMapOf("_cntvalue" to (mixSearchViewModel.storeAdvertise?.storeCtn
                ?: "")),
            HashMap<String, String>().apply {
                put("keyword", mixSearchViewModel.searchWordKey ?: "")
            })
    }


    /**
     * Does nothing when no link is configured. Otherwise the literal "$keyValue" in the link is
     * replaced by the keyword, with a null keyword passed through kwConvertNull.
     */
    fun feedBack() {
        if (mixSearchViewModel.suggest?.link.isNullOrBlank().not()) {
            SearchUtil.openCmdOrH5(
                this,
                mixSearchViewModel.suggest?.link?.replace("\$keyValue", Utils.kwConvertNull(mixSearchViewModel.searchWordKey))
            )
        }
    }

    /**
     * Opens the filter drawer from the end side and tracks the click.
     */
    fun openFilterDrawer() {
        var drawerlayout = findViewById<DrawerLayout?>(R.id.drawerlayout)
        drawerlayout?.openDrawer(Gravity.END)
        TrackUtil.postResultClickEventId("200141", hashMapOf("keyword" to mixSearchViewModel.searchWordKey.orEmpty()))
    }

    /**
     * Report hook for filter confirmation, sending the keyword and the chosen filter text;
     * subclasses may override it.
     */
    protected open fun reportMetaClickReport(params: String?) {
        TrackUtil.postResultClickEventId("200144", mutableMapOf<String, String>().apply {
            put("keyword", mixSearchViewModel.searchWordKey.orEmpty())
            put("selcetword", params.orEmpty())
        })
    }

    /**
     * Scrolls the current page only when it is a result base fragment. In every case it re-expands
     * the AppBar and hides the back-to-top button.
     */
    fun scrollToTop() {
        (kwBaseFragmentPagerAdapter?.currentFragment as? KwSearchResultBaseFragment)?.scrollToTop()
        val appBarLayout = findViewById<AppBarLayout?>(R.id.appBar)
        appBarLayout?.setExpanded(true)
        findViewById<ImageView?>(R.id.to_top)?.gone()

    }

    fun getKeyWord(): String? {
        return mixSearchViewModel.searchWordKey
    }

    /**
     * Returns the number of tab items currently held by the view model.
     */
    fun getTypes(): Int {
        return mixSearchViewModel.items.size
    }

    /**
     * Passes the current tab type, keyword and store to the keyword screen; subclasses may
     * override where the search bar leads.
     */
    protected open fun jumpToSearchKeyActivity(currentType: Int) {
        val bundle = Bundle()
        bundle.putString("type", currentType.toString())
        bundle.putString("keyword", getKeyWord())
        bundle.putString("shopid", mixSearchViewModel.storeId)
        bundle.putString("shopname",mixSearchViewModel.storeName)
        KwSearchKeyMainActivity.startMainActivity(this, bundle, KwSearchKeyMainActivity::class.java)
        TrackUtil.postResultClickEventId("200153", mutableMapOf<String, String>().apply {
            put("keyword", mixSearchViewModel.searchWordKey.orEmpty())
        })
    }

    //切换成大图或小图
    private fun setFormat() {
        val context = this@KwMixedSearchResultActivity
        if (PreferencesUtil.getFormat(context)) {
            productResultFragment()?.setFormat(false)
            findViewById<ImageView>(R.id.iv_right_btn)?.isSelected = false
            PreferencesUtil.setFormat(context, false)
        } else {
            productResultFragment()?.setFormat(true)
            findViewById<ImageView>(R.id.iv_right_btn)?.isSelected = true
            PreferencesUtil.setFormat(context, true)
        }
    }

    /**
     * Returns null when the current page is not the product fragment, which makes refreshData,
     * setFormat and showHeadView skip their fragment step on other tabs.
     */
    private fun productResultFragment(): KwProductSearchResultFragment? {
        return kwBaseFragmentPagerAdapter?.currentFragment as? KwProductSearchResultFragment
    }

    /**
     * Works only after refreshThirdFilterView has tagged the row with a sales label. A selected
     * row clears salesLabelIds and greys the label; an unselected one sends a list holding the
     * label id (empty when null). The selected state is then taken from whether salesLabelIds is
     * null.
     */
    private fun hotButtonClick() {
        var saleLabelObj = findViewById<RelativeLayout>(R.id.rl_hot_inner)?.tag as? SearchResponseBean.SalesLabelObj
        if (saleLabelObj != null) {
            if (findViewById<RelativeLayout>(R.id.rl_hot_inner)?.isSelected == true) {
                mixSearchViewModel.mSearchRequestBean.salesLabelIds = null
                var s = "点击筛选 ${mixSearchViewModel.saleLabel?.salesLabelName} 商品"
                findViewById<TypeFaceTextView>(R.id.tv_hot)?.setTextSizeAndColor(
                    s,
                    mixSearchViewModel.saleLabel?.salesLabelName,
                    R.color._262626, R.dimen.text_size_12sp,
                    R.color._FF397E, R.dimen.text_size_14sp
                )
            } else {

                mixSearchViewModel.mSearchRequestBean.apply {
                    salesLabelIds = arrayListOf<String>().apply {
                        saleLabelObj?.salesLabelId.let {
                            add(it.orEmpty())
                        }
                    }
                }
                var s = "点击筛选 ${mixSearchViewModel.saleLabel?.salesLabelName} 商品"
                findViewById<TypeFaceTextView>(R.id.tv_hot)?.setTextSizeAndColor(
                    s,
                    mixSearchViewModel.saleLabel?.salesLabelName,
                    R.color._FF397E, R.dimen.text_size_12sp,
                    R.color._FF397E, R.dimen.text_size_14sp
                )

            }
            refreshData()
            findViewById<RelativeLayout>(R.id.rl_hot_inner)?.isSelected = mixSearchViewModel.mSearchRequestBean.salesLabelIds != null
            TrackUtil.postResultClickEventId("200715", hashMapOf("keyword" to (mixSearchViewModel.searchWordKey ?: "")))

        }
    }

    /**
     * Key "-2" with value "1" is the self filter. Deselecting removes "1" from that list when the
     * list exists. Selecting replaces the whole "-2" list with just "1". Both paths publish the
     * filter and resync the button.
     */
    private fun selfButtonClick() {
        if (findViewById<TextView>(R.id.tv_self)?.isSelected == true) {
            if (mixSearchViewModel.metaSelected["-2"]?.contains("1") != false) {
                mixSearchViewModel.metaSelected.get("-2")?.apply {
                    remove("1")
                }
            }
        } else {
            if (mixSearchViewModel.metaSelected["-2"]?.contains("1") != true) {
                var arr = arrayListOf<String>().apply {
                    add("1")
                }
                mixSearchViewModel.metaSelected.put("-2", arr)
            }
        }
        filterChange()
        setSelfButtonStatus()

        TrackUtil.postResultClickEventId("200714", hashMapOf("keyword" to (mixSearchViewModel.searchWordKey ?: "")))
    }

    /**
     * The button is selected exactly when the "-2" list contains "1", so the drawer and this
     * button stay in step.
     */
    fun setSelfButtonStatus() {
        findViewById<TextView>(R.id.tv_self)?.isSelected = mixSearchViewModel.metaSelected["-2"]?.contains("1") == true
    }

    /**
     * The dismiss listener restores the cart only when there is no pmRuleId and hands the slot
     * back to the view model to restyle. The up arrow is shown only while no baby is chosen.
     */
    private fun showBabyDialog(mRlHeadView: View, v: TextView) {
        if (searchBabyWindow == null) {
            searchBabyWindow = SearchBabyWindow(this, mixSearchViewModel.babyInfo, this)
        } else {
            searchBabyWindow?.setData(mixSearchViewModel.babyInfo)
        }
        searchBabyWindow?.setOnDismissListener {
            findViewById<View?>(R.id.view_back)?.gone()
            if (mixSearchViewModel.mSearchRequestBean.pmRuleId.isNullOrBlank()) {
                findViewById<RelativeLayout?>(R.id.rl_cart)?.show()
            } else {
                findViewById<RelativeLayout?>(R.id.rl_cart)?.gone()
            }
            mixSearchViewModel.setBabyViewDelay(mRlHeadView, v)


        }

        mRlHeadView.isSelected = true
        var drawable = ContextCompat.getDrawable(this, R.drawable.search_arrow_up_black)
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            v.setCompoundDrawables(null, null, if (mixSearchViewModel.babyInfo != null) null else drawable, null)
        }
        searchBabyWindow?.showAsDropDown(mRlHeadView)

        TrackUtil.postResultClickEventId("200387", hashMapOf("keyword" to (mixSearchViewModel.searchWordKey ?: "")))
        // Show the dim background and hide the cart once the window has dropped down
        lifecycleScope.launch {
            delay(200)
            findViewById<View?>(R.id.view_back)?.show()
            findViewById<RelativeLayout?>(R.id.rl_cart)?.gone()
        }

    }


    /**
     * A new window is built on every click, seeded with the property's current selection; its
     * dismiss listener mirrors the baby window's. The up arrow shows only when nothing is selected
     * for that property.
     */
    private fun showHeadFilterDialog(mRlHeadView: View, v: TextView) {
        val selected = getMetaSelected(v)
        val searchFilterWindow =
            SearchFilterWindow(this, selected, v.tag as SearchResponseBean.ProductMeta, this)
        searchFilterWindow.setOnDismissListener {
            findViewById<View>(R.id.view_back).visibility = View.GONE
            if (mixSearchViewModel.mSearchRequestBean.pmRuleId.isNullOrBlank()) {
                findViewById<RelativeLayout>(R.id.rl_cart)?.show()
            } else {
                findViewById<RelativeLayout>(R.id.rl_cart)?.gone()
            }
            mixSearchViewModel.setViewDelay(mRlHeadView, v)
        }
        mRlHeadView.isSelected = true
        searchFilterWindow.adjustHeight()
        val drawableUp = ContextCompat.getDrawable(this, R.drawable.search_arrow_up_black)
        drawableUp?.setBounds(0, 0, drawableUp.minimumWidth, drawableUp.minimumHeight)
        if (getMetaSelected(v).isEmpty()) {
            v.setCompoundDrawables(null, null, drawableUp, null)
        } else {
            v.setCompoundDrawables(null, null, null, null)
        }
        searchFilterWindow.showAsDropDown(mRlHeadView)
        lifecycleScope.launch {
            delay(200)
            findViewById<View>(R.id.view_back)?.show()
            findViewById<RelativeLayout>(R.id.rl_cart)?.gone()
        }
    }

    /**
     * Looks up the selection by the tag's propertyId; a missing tag or selection yields an empty
     * list.
     */
    private fun getMetaSelected(v: View): List<String> {
        val meta = v.tag as? SearchResponseBean.ProductMeta
        return mixSearchViewModel.metaSelected[meta?.propertyId] ?: ArrayList()
    }


    /**
     * Hides the sort bar, the quick filter row, the mode row and the settings row for tabs other
     * than the product tab.
     */
    private fun hideHeadView() {
        findViewById<LinearLayout>(R.id.sort_head)?.gone()
        findViewById<LinearLayout>(R.id.filterRL)?.gone()
        findViewById<ConstraintLayout>(R.id.cl_show_mode)?.gone()
        findViewById<LinearLayout>(R.id.ll_setting)?.gone()
    }

    /**
     * Runs only when the selected tab index is valid and that item has type 1. For example, with
     * item types [1, 3] and tab 1 selected, it returns at once.
     */
    fun showHeadView() {
        isShow = true
        val isSearchType = mixSearchViewModel.items.indices.contains(
            findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition
        ) && mixSearchViewModel.items[findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition
            ?: 0]
            .type == 1
        if (!isSearchType) {
            // Only the product tab shows the head filters
            return
        }
        val kwProductSearchResultFragment = productResultFragment()
        if (kwProductSearchResultFragment?.hideHeadFilter() == true) {
            findViewById<LinearLayout>(R.id.sort_head)?.gone()
        } else {
            findViewById<LinearLayout>(R.id.sort_head)?.show()
        }

        // The filter icon and text turn highlighted once any meta attribute is set or the price
        // filter is no longer "*".
        if (mixSearchViewModel.mSearchRequestBean.skuMetaAttrs.isNullOrEmpty() && TextUtils.equals(
                mixSearchViewModel.mSearchRequestBean.priceFilter,
                "*"
            )
        ) {
            val drawableUp = ContextCompat.getDrawable(this, R.drawable.icon_search_filter)
            drawableUp?.setBounds(0, 0, drawableUp.minimumWidth, drawableUp.minimumHeight)
            findViewById<TypeFaceTextView>(R.id.tv_filter)?.setCompoundDrawables(
                null, null,
                drawableUp, null
            )
            findViewById<TypeFaceTextView>(R.id.tv_filter)?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color._262626
                )
            )
        } else {
            val drawableUp =
                ContextCompat.getDrawable(this, R.drawable.icon_search_filter_selected)
            drawableUp?.setBounds(0, 0, drawableUp.minimumWidth, drawableUp.minimumHeight)
            findViewById<TypeFaceTextView>(R.id.tv_filter)?.setCompoundDrawables(
                null, null,
                drawableUp, null
            )
            findViewById<TypeFaceTextView>(R.id.tv_filter)?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color._FF397E
                )
            )
        }

        // Fewer than three controls hide the quick filter row; for example, self plus one head
        // button gives total 2 and the row stays gone.
        findViewById<LinearLayout>(R.id.filterRL)?.visibility =
            if (total < 3) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_setting)?.visibility =
            if (!TextUtils.equals(mixSearchViewModel.inventoryFlag,"1") && (TextUtils.isEmpty(mixSearchViewModel.storeId))) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_line).visibility =
            if (TextUtils.equals(mixSearchViewModel.inventoryFlag,"1")) View.GONE else View.VISIBLE
        // A store hides the filter pieces and locks the drawer closed. Without a store, the mode
        // row is hidden for line-only subclasses and in inventory mode.
        if (!TextUtils.isEmpty(mixSearchViewModel.storeId)) {
            findViewById<RelativeLayout>(R.id.rl_search_filter)?.visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_show_mode)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.filterRL)?.visibility = View.GONE
            findViewById<DrawerLayout>(R.id.drawerlayout)?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        } else if (isOnlyShowLine()) {
            findViewById<ConstraintLayout>(R.id.cl_show_mode)?.visibility = View.GONE
        } else if (TextUtils.equals(mixSearchViewModel.inventoryFlag,"1")) {
            findViewById<ConstraintLayout>(R.id.cl_show_mode)?.visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.cl_show_mode)?.visibility = View.VISIBLE
        }
    }


    /**
     * Example: with filter ["-2_1", "-3", "101", "102"] and attrs whose ids are 102, 101 and 103,
     * it sets hasSelf to true and returns [baby meta, 102, 101]. The configured ids follow attrs
     * order, and the baby entry is added only outside inventory mode.
     */
    private fun getFilterContent(
        filter: List<String>?,
        attrs: List<SearchResponseBean.ProductMeta>?
    ): List<SearchResponseBean.ProductMeta> {
        val filterMeta = ArrayList<SearchResponseBean.ProductMeta>()
        hasSelf = filter?.contains("-2_1") == true
        if (filter?.contains("-3") == true && !TextUtils.equals(mixSearchViewModel.inventoryFlag,"1")) {
            val productMeta = SearchResponseBean.ProductMeta()
            productMeta.propertyName = "我的宝宝"
            productMeta.propertyId = "-3"
            filterMeta.add(productMeta)
        }

        val newFilter = filter?.filter { it != "-2_1" && it != "-3" }

        attrs?.forEach {
            if (newFilter?.contains(it.propertyId) == true) {
                filterMeta.add(it)
            }
        }
        return filterMeta
    }

    /**
     * Shows the sales label row when a label exists and colours it by its selected state. The self
     * button takes one of four slots, so with self and five metas, three head buttons show and
     * total becomes 4. An empty meta list returns before total is updated.
     */
    fun refreshThirdFilterView() {
        val filterContent =
            getFilterContent(mixSearchViewModel.filterContent, mixSearchViewModel.mProductMetaList)
        if (mixSearchViewModel.saleLabel != null) {
            findViewById<RelativeLayout>(R.id.rl_hot_inner)?.tag = mixSearchViewModel.saleLabel
            findViewById<RelativeLayout>(R.id.rl_hot_inner)?.show()
            val s = "点击筛选 ${mixSearchViewModel.saleLabel?.salesLabelName} 商品"
            findViewById<TypeFaceTextView>(R.id.tv_hot)?.setTextSizeAndColor(
                s,
                mixSearchViewModel.saleLabel?.salesLabelName,
                if (findViewById<RelativeLayout>(R.id.rl_hot_inner)?.isSelected == true)
                    R.color._FF397E
                else R.color._262626,
                R.dimen.text_size_12sp,
                R.color._FF397E, R.dimen.text_size_14sp
            )
        } else {
            findViewById<RelativeLayout>(R.id.rl_hot_inner)?.gone()
        }
        var startLength=0;
        if (hasSelf==true) {
            findViewById<View>(R.id.rl_self).visibility = View.VISIBLE
            startLength++;
        } else {
            findViewById<View>(R.id.rl_self).visibility = View.GONE
        }
        if (filterContent.isEmpty()) {
            return
        }
        val maxSize = 4-startLength
        val size: Int = if (filterContent.size > maxSize) {
            maxSize
        } else {
            filterContent.size
        }
        setThirdButtonStatus(size, filterContent)
        total = size+startLength;
    }


    /**
     * Subclasses return true to stop setting() right after the suggest icon, which skips the
     * coupon dialog and header advertisements.
     */
    protected open fun intercept(): Boolean {
        return false
    }

    override fun supportSwipeback(): Boolean {
        return true
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

    override fun onDrawerStateChanged(newState: Int) {}

    /**
     * Tab type used by setSingleTab only when needTabLayout() returns false.
     */
    protected open fun type(): Int {
        return 0
    }

    /**
     * Subclasses return false to skip creating the drawer filter fragment.
     */
    open fun needFilterFragment(): Boolean {
        return true
    }

    fun refreshFilterFragment() {
        filterFragment()?.onRefresh()
    }

    /**
     * Subclasses return false to show a single tab of type() instead of tabs from the row list.
     */
    open fun needTabLayout(): Boolean {
        return true
    }


    /**
     * Subclasses return true to keep the mode row hidden in showHeadView.
     */
    open fun isOnlyShowLine(): Boolean {
        return false
    }

    /**
     * Sets spell to 1 on the request and reloads the results.
     */
    fun spellClick() {
        mixSearchViewModel.mSearchRequestBean.spell = 1
        refreshData()
    }

    /**
     * skuMetaAttrs is rebuilt from metaSelected on every call, so any change to metaSelected takes
     * effect on the next refresh. The reload happens only when the current page is the product
     * fragment.
     */
    fun refreshData() {
        mixSearchViewModel.mSearchRequestBean.skuMetaAttrs =
            SearchUtil.dealMetaSelected(mixSearchViewModel.metaSelected)
        productResultFragment()?.reLoad()
    }

    /**
     * Finds the coupon dialog by the tag used when setting() showed it; returns null when it is
     * not open.
     */
    private fun getCouponFragment(): KwCouponFragment? {
        return supportFragmentManager.findFragmentByTag("coupon_fragment") as? KwCouponFragment
    }


    /**
     * Counts above 99 use the max string with "99". Both format strings must contain a full-width
     * "（", because the 12dp size span runs from that character to the end of the text.
     */
    fun setOkText(count: Int) {
        val text = if (count > 99) {
            String.format(getString(R.string.search_filter_ok_text_max), "99")
        } else {
            String.format(getString(R.string.search_filter_ok_text), count.toString())
        }
        val spannableStringBuilder = SpannableStringBuilder(text)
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
     * Changes only the first tab and only when its type is 1. For example, 150 shows the title
     * with "99", while 12 shows the title with 12.
     */
    fun setProductTabText(number: Int) {
        val mItems = mixSearchViewModel.items
        if (!mItems.isNullOrEmpty() && mItems[0].type == 1) {
            val item = mItems[0]
            val tabLayout = findViewById<TabLayout>(R.id.tabLayout) ?: return
            val tabText = tabLayout.getTabAt(0) ?: return
            val text = tabText.customView?.findViewById<View>(R.id.tab_item_textview) as? TextView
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

    /**
     * Keeps the pager, mType and header in step with the selected tab. Types are grouped: 1 is the
     * product tab, 2 to 10 and 19 hide the header, and 18 and 20 keep only the sort bar. Other
     * types change only the text, the advertisement and the tracking.
     */
    private inner class OnMyTabSelectedListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            findViewById<NoScrollViewPager>(R.id.search_vp)?.setCurrentItem(tab.position)
            val mItems = mixSearchViewModel.items
            if (mItems.isNullOrEmpty()) {
                return
            }
            var title: String? = null
            // When the position is outside items, mType keeps its previous value and the title
            // stays null.
            mixSearchViewModel.items.size.let {
                if (tab.position >= 0 && it > tab.position) {
                    mixSearchViewModel.mType = mixSearchViewModel.items[tab.position].type
                    title = mixSearchViewModel.items[tab.position].title
                }
            }
            when (mixSearchViewModel.mType) {
                1 -> {
                    if (isShow) {
                        showHeadView()
                    }
                    findViewById<DrawerLayout>(R.id.drawerlayout)?.setDrawerLockMode(
                        DrawerLayout.LOCK_MODE_UNLOCKED
                    )
                    findViewById<LinearLayout>(R.id.ll_setting)?.visibility =
                        if (TextUtils.isEmpty(mixSearchViewModel.storeId)) View.VISIBLE else View.GONE
                    findViewById<FrameLayout>(R.id.store_fl_container)?.visibility =


                        if (TextUtils.isEmpty(mixSearchViewModel.storeId)) View.GONE else View.VISIBLE
                    // The cart button shows only on a non-store, non-inventory product tab.
                    findViewById<RelativeLayout>(R.id.rl_cart)?.visibility =


                        if (TextUtils.isEmpty(mixSearchViewModel.storeId) && mixSearchViewModel.inventoryFlag != "1") View.VISIBLE else View.GONE
                }
                in 2..10, 19 -> {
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
                // These types keep the sort bar but hide the filter button and lock the drawer.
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
            // Advertisement containers are hidden first, so a tab without advertisement data does
            // not keep the previous tab's banner.
            showAdvertisement(mixSearchViewModel.mType)
            val map = hashMapOf<String, String>().apply {
                this["tabname"] = Utils.kwConvertNull(title)
                this["tabid"] = mixSearchViewModel.mType.toString()
                this["keyword"] = KwSearchSingIeIntance.getInstance().kewWord
            }
            val map2 = hashMapOf<String, String>().apply {
                this["searchtype"] = "综合"
                this["stypeid"] = "0"
            }
            TrackUtil.postClickEventId2(map2, "200151", 0, null, map)
        }

        /**
         * Resets the text colour and underline of the tab being left.
         */
        override fun onTabUnselected(tab: TabLayout.Tab) {
            updateTabTextView(tab, false)
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
            Log.e("reset", "aaa")
        }

    }

    /**
     * Hides all four slots, then fills the first size slots with tag, name and the style for a
     * baby or a normal property. refreshThirdFilterView keeps size at four or less, which keeps
     * every index within the lists.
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


    /**
     * Uses the same tag that filterFragment() looks up. commitAllowingStateLoss lets the
     * transaction go through even after state has been saved.
     */
    private fun createFilterFragment() {
        if (needFilterFragment()) {
            supportFragmentManager.beginTransaction().replace(
                R.id.metaLL, KwSearchFilterFragment.getInstance(), "filter_fragment"
            )
                .commitAllowingStateLoss()
        }
    }

    private fun filterFragment(): KwSearchFilterFragment? {
        return supportFragmentManager.findFragmentByTag("filter_fragment") as? KwSearchFilterFragment
    }

    /**
     * A blank propertyId is ignored. A null selection stores an empty list, which clears that
     * property. The change is then published and reported.
     */
    override fun getSelects(selects: MutableList<String>?, propertyId: String?) {
        if (propertyId.isNullOrBlank()) return
        mixSearchViewModel.metaSelected[propertyId] = selects ?: mutableListOf()
        filterChange()
        SearchUtils.reportMetaClick(
            propertyId,
            mixSearchViewModel.mProductMetaList,
            mixSearchViewModel.metaSelected
        )
    }

    /**
     * Unregisters from the event bus that onCreate registered with.
     */
    override fun onDestroy() {
        super.onDestroy()
        Events.unregister(this)
    }
}

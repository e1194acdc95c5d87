/*
 * Runs the general keyword-search screen: it shows search history, hot words, suggested
 * completions and a grid of shortcut categories, and it hands the chosen keyword to the mixed
 * search result screen. onCreate builds the views and reads intent extras, then
 * getHotAndDefaultInfo fetches hot words and the default keyword for the key that pageSign()
 * returns. onResume refills the box, redraws history and starts watching typed text, which flows
 * through searchKeyModel back into showAssociationalWords. Every way of searching ends in
 * goSearch, which writes history to preferences under pageSign() and either opens a link or starts
 * the result activity. Subclasses change the page through the open need*, pageSign, getSearchType
 * and report* hooks.
 */
package com.example.kwmodulesearch.activity.key

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.example.kwmodulesearch.KwSearchSingIeIntance
import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.activity.SearchSpeechActivity
import com.example.kwmodulesearch.activity.result.KwMixedSearchResultActivity
import com.example.kwmodulesearch.adapter.KwAutoCompleteAdapter
import com.example.kwmodulesearch.adapter.KwSearchCommonAdapter
import com.example.kwmodulesearch.model.CMSHotDefaultKeyBean
import com.example.kwmodulesearch.model.CMSHotDefaultKeyBean.DefaultBean
import com.example.kwmodulesearch.model.CMSHotDefaultKeyBean.HotKeyBean
import com.example.kwmodulesearch.model.RowModel
import com.example.kwmodulesearch.service.KWCmsService
import com.example.kwmodulesearch.service.KwAseService
import com.example.kwmodulesearch.service.KwPopService
import com.example.kwmodulesearch.util.PreferencesUtil
import com.example.kwmodulesearch.util.SearchDisplayUtil
import com.example.kwmodulesearch.util.SearchUtil
import com.example.kwmodulesearch.util.SearchUtils
import com.example.kwmodulesearch.util.TrackUtil
import com.example.kwmodulesearch.view.KeyboardChangeListener
import com.example.kwmodulesearch.view.MaxRecycleLinearManager
import com.example.kwmodulesearch.view.SpeechSearchView
import com.example.kwmodulesearch.viewmodel.SearchKeyModel
import com.google.android.flexbox.FlexboxLayoutManager
import com.jakewharton.rxbinding2.widget.RxTextView
import com.quarinex.component.base.exts.gone
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.util.DeviceUtils
import com.quarinex.component.util.KWLogUtils
import com.quarinex.component.util.StatusBarUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.kwsearch_activity_keyword.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

//综合搜索
open class KwSearchKeyMainActivity : SearchSpeechActivity(),
        KwSearchCommonAdapter.ICommonClick, View.OnClickListener, TextView.OnEditorActionListener,
        KeyboardChangeListener.KeyBoardListener, SpeechSearchView.SpeechSearchPressListener, View.OnTouchListener {
    /**
     * Filled inside the Rx map of getHotAndDefaultInfo, which runs on the io scheduler, or by
     * getCmsFail. goSearch reads it to decide whether a keyword is a hot word with its own link.
     */
    protected var hotKeyBeanList: MutableList<HotKeyBean>? = ArrayList()
    /**
     * Rebuilt from preferences by setHistoryView and then changed in place by executeHistoryWord
     * and clearHistoryClick, so history is only current after setHistoryView has run at least
     * once.
     */
    var historyList: MutableList<DefaultBean>? = ArrayList()
    protected var keyWord: String? = null
    private var mKwAutoCompleteAdapter: KwAutoCompleteAdapter? = null
    /**
     * Search type taken from the "type" extra, 0 when absent or unparsable. goSearch can raise 0
     * to 1, allClick resets it to 0, and queryAssociationalWord asks for suggestions only while it
     * is 0 or 1.
     */
    protected var mType = 0
    var mSelfShopId: String? = null
    var skuCooperatorId: String? = null
    protected var mStoreId: String? = null
    var mStoreName: String? = null
    /**
     * Set to true when a hot or history tag fills the edit box, and reset to false in onResume
     * before queryAssociationalWord checks it.
     */
    var isShortCut = false
    private var isKeyboardShow = false
    private var mall: String? = null
    private var activityId: String? = null
    private var channelName: String? = null
    protected var mixsearch: String? = null
    protected var busType: String? = null
    protected var defaultBean: DefaultBean? = null
    private var pageSource: String? = null
    /**
     * Created lazily on first use, which is the observe call in initData.
     */
    private val searchKeyModel by lazy {
        ViewModelProvider(this).get(SearchKeyModel::class.java)
    }

    /**
     * Cap on stored history entries that executeHistoryWord enforces.
     */
    protected var min = 10

    val mRlSearchPort: View?
        get() = search_port_rl

    val mEdtSearch: EditText?
        get() = search_edittext

    /**
     * Subclasses return false to skip reading history from preferences in setHistoryView.
     */
    protected open fun needHistory(): Boolean {
        return true
    }

    /**
     * Subclasses return false to stop executeHistoryWord from saving searches.
     */
    protected open fun needWriteHistory(): Boolean {
        return true
    }

    /**
     * When false, getHotAndDefaultInfo returns early and no hot words reach the speech panel.
     */
    protected open fun needHot(): Boolean {
        return true
    }

    open fun needSpeech(): Boolean {
        return true
    }

    private var inventoryFlag: String? = null
    var mAutoCompleteModels: MutableList<RowModel> = ArrayList()
    /**
     * setContentView must come first because initView and initData reach views through the
     * synthetic layout properties. initView must run before initData, so the listeners and adapter
     * exist before data arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kwsearch_activity_keyword)
        initView()
        initData()
    }

    override fun onPressListener() {
        // Pressing the speech view starts recognition in the base class, and releasing it stops
        // recognition.
        startShiBie()
    }

    override fun onReleaseListener() {
        stopShiBie()
    }

    override fun onSpeechVolumeChanged(volume: Int) {
        spv_speech?.updateVolumeIcon(volume)
    }

    override fun onSpeechErro(ex: Exception) {
        spv_speech?.onSpeechError(ex)
    }

    override fun onSpeechResult(str: String) {
        spv_speech?.onSpeechResult(str)
    }

    /**
     * 软键盘显示状态改变时监听
     */
    override fun onKeyboardChange(isShow: Boolean, keyboardHeight: Int) {
        // The speech panel is shown above the keyboard only when the keyboard is up and the base
        // class supports speech. It receives up to six visible hot words: for example, with four
        // visible words, slots 0–3 get their names and slots 4–5 stay null. Any other keyboard
        // change hides the panel.
        isKeyboardShow = isShow
        if (isShow && isSupportSpeech()) {
            search_edittext?.requestFocus()
            spv_speech?.setOnPressListener(this)
            spv_speech?.visibility = if (needSpeech()) View.VISIBLE else View.GONE
            spv_speech?.attach(provideId(), keyboardHeight)
            val hotList = arrayOfNulls<String>(6)
            val redList = hotKeyBeanList?.filter {
                !TextUtils.equals("1", it.hide)
            }
            if (needHot()) {
                if (!redList.isNullOrEmpty()) {
                    // coerceAtMost keeps the index range inside the six-slot array. With 9 visible
                    // words, min is 6 and the loop fills indices 0..5.
                    val min = 6.coerceAtMost(redList?.size ?: 0)
                    for (index in 0..min - 1) {
                        hotList[index] = redList?.get(index)?.name
                    }
                }
            }
            spv_speech?.setHotwords(hotList)
        } else {
            spv_speech?.visibility = View.GONE
        }
    }

    /**
     * 返回语音搜索结果
     */
    override fun onResultListener(result: String) {
        // launchWhenCreated holds the block while the lifecycle is below CREATED. The one-second
        // delay means the recognised text is tracked and searched a second after the result
        // arrives.
        lifecycleScope.launchWhenCreated {
            delay(1000)
            TrackUtil.postKeyClickEventId("200181", hashMapOf("keyword" to result))
            goSearch(result, false)
        }
    }

    override fun onResume() {
        // Each resume restores the last keyword, puts the cursor at the end through
        // SearchDisplayUtil, hides the suggestion list, redraws history and starts a new
        // text-change subscription.
        super.onResume()
        search_edittext?.apply {
            setText(keyWord ?: "")
            requestFocus()
            SearchDisplayUtil.setEditTextCursorLocation(this)
        }
        isShortCut = false
        search_listview?.visibility = View.GONE
        setHistoryView()
        reportView()
        queryAssociationalWord()
    }

    open fun initData() {
        // Every extra is optional. A non-numeric "type" is swallowed by the empty catch and leaves
        // mType at 0. The page source falls back to "moren" when missing.
        intent?.extras?.let {
            try {
                mType = Integer.parseInt(it.getString("type", "0"))
            } catch (e: Exception) {
            }
            channelName = it.getString("channel_name")
            skuCooperatorId = it.getString("popid")
            mSelfShopId = it.getString("selfshopid")
            busType = it.getString("bustype")
            mixsearch = it.getString("mixsearch")
            keyWord = it.getString("keyword")
            mStoreName = it.getString("shopname")
            mStoreId = it.getString("shopid")
            inventoryFlag = it.getString("inventoryFlag")
            mall = it.getString("mall")
            activityId = it.getString("activityid")
            pageSource = it.getString("search_page_source", "moren")
        }
        // Stores this page's type name and id on the shared singleton before the hot-word request
        // starts.
        KwSearchSingIeIntance.getInstance().searchKeyType = getSearchType()
        KwSearchSingIeIntance.getInstance().searchKeyTypeId = getTypeId()
        getHotAndDefaultInfo(pageSign())
        // distinctUntilChanged stops the same query text from fetching suggestions twice in a row.
        searchKeyModel.keyWord.distinctUntilChanged().observe(this, {
            showAssociationalWords(it)
        })

    }

    override fun initStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null)
        StatusBarUtil.setLightMode(this)
    }

    /**
     * Wires the search box, the auto-complete list and the category tabs. It also registers the
     * keyboard listener that drives onKeyboardChange.
     */
    private fun initView() {
        search_port_rl?.visibility = View.VISIBLE
        search_close?.setOnClickListener(this)
        search_edittext?.requestFocus()
        search_edittext?.setOnEditorActionListener(this)
        // The suggestion click has three cases. A global row searches the raw edit text with
        // hasGlobal true. A row without a link searches its word. A row with a link searches the
        // word and link joined by a space: word "milk" with link "powder" becomes "milk powder",
        // which is also written back into the box.
        mKwAutoCompleteAdapter = KwAutoCompleteAdapter(mAutoCompleteModels) { model, link ->
            if (model.isGlobal) {
                reportGlobalClickEvent(search_edittext.text.toString())
                goSearch(search_edittext.text.toString(), model.isGlobal)
            } else if (link.isNullOrBlank()) {
                goSearch(model.word ?: "", model.isGlobal)
                search_edittext?.setText(model.word ?: "")
            } else {
                keyWord = "${model.word ?: ""} $link"
                goSearch(keyWord ?: "", model.isGlobal)
                search_edittext?.setText(keyWord ?: "")
            }
            KWInternal.getInstance()?.moduleTracker?.beginTracker()?.setBizType("001")?.setPageId("160301")
                    ?.setBlockId("20906")?.setPositionId("0")
                    ?.setPositionParam(hashMapOf("keyword" to (model.word ?: ""), "selectword" to (link ?: "")))
                    ?.postClickEvent()

        }
        search_listview?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        search_listview?.adapter = mKwAutoCompleteAdapter
        search_tv?.setOnClickListener(this)
        search_back?.setOnClickListener(this)
        clearHistory?.setOnClickListener(this)

        // The tabs split the screen width, minus two side paddings, into fifths. For example, 1080
        // px width with a 38 px padding gives (1080 − 76) / 5 = 200.8, truncated to 200 px for
        // each tab.
        val mItemWidth = (resources.displayMetrics.widthPixels - resources.getDimensionPixelOffset(R.dimen.search_12_5dp) * 2) / 5f
        tv_product?.apply {
            setOnClickListener(this@KwSearchKeyMainActivity)
            val layoutParams = layoutParams as? LinearLayout.LayoutParams
            layoutParams?.width = mItemWidth.toInt()
            setLayoutParams(layoutParams)
        }

        tv_store?.apply {
            setOnClickListener(this@KwSearchKeyMainActivity)
            val layoutParams = layoutParams as? LinearLayout.LayoutParams
            layoutParams?.width = mItemWidth.toInt()
            setLayoutParams(layoutParams)
        }

        tv_event?.apply {
            setOnClickListener(this@KwSearchKeyMainActivity)
            val layoutParams = layoutParams as? LinearLayout.LayoutParams
            layoutParams?.width = mItemWidth.toInt()
            setLayoutParams(layoutParams)
        }

        tv_shop?.apply {
            setOnClickListener(this@KwSearchKeyMainActivity)
            val layoutParams = layoutParams as? LinearLayout.LayoutParams
            layoutParams?.width = mItemWidth.toInt()
            setLayoutParams(layoutParams)
        }

        tv_lessons?.apply {
            setOnClickListener(this@KwSearchKeyMainActivity)
            val layoutParams = layoutParams as? LinearLayout.LayoutParams
            layoutParams?.width = mItemWidth.toInt()
            setLayoutParams(layoutParams)
        }


        tv_service?.apply {
            setOnClickListener(this@KwSearchKeyMainActivity)
            val layoutParams = layoutParams as? LinearLayout.LayoutParams
            layoutParams?.width = mItemWidth.toInt()
            setLayoutParams(layoutParams)
        }

        tv_consultant?.apply {
            setOnClickListener(this@KwSearchKeyMainActivity)
            val layoutParams = layoutParams as? LinearLayout.LayoutParams
            layoutParams?.width = mItemWidth.toInt()
            setLayoutParams(layoutParams)
        }

        // View.setOnScrollChangeListener needs API 23, so on older devices the indicator does not
        // move.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scroll_view_horizon?.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                val viewScrollWidth = when {
                    scrollX < 0 -> 0
                    scrollX > 402 -> 402
                    else -> scrollX
                }
                // The indicator moves in proportion to the scroll distance. With 200 px tabs, a
                // scroll of 200 gives 200 / 400 = 0.5, so the bar shifts by half of search_17dp.
                val translationPercent = viewScrollWidth/ (mItemWidth.toInt() * 2).toFloat()
                val translationX = translationPercent * resources
                        .getDimensionPixelOffset(R.dimen.search_17dp)
                view_progress?.translationX = translationX

            }
        }
        tv_consultant_store?.setOnClickListener(this)
        tv_service_store?.setOnClickListener(this)
        tv_lease_store?.setOnClickListener(this)
        tv_event_store?.setOnClickListener(this)
        tv_product_store?.setOnClickListener(this)
        // Registers this activity as the keyboard-change listener.
        KeyboardChangeListener(this).setKeyBoardListener(this)
    }

    override fun onStart() {
        // Switches between the general layout (tab strip and index visible) and the store layout,
        // chosen by whether a store id is set. The store title is filled only when a store name
        // exists; with no name, the early return leaves the title as it was.
        super.onStart()
        if (TextUtils.isEmpty(mStoreId)) {
            scroll_view_horizon?.visibility = View.VISIBLE
            cl_index?.visibility = View.VISIBLE
            head_content_ll_store?.visibility = View.GONE
        } else {
            scroll_view_horizon?.visibility = View.GONE
            cl_index?.visibility = View.GONE

            head_content_ll_store?.visibility = View.VISIBLE
            if (mStoreName.isNullOrEmpty()) return
            search_head_title?.visibility = View.VISIBLE
            search_head_title?.apply {
                text = String.format(applicationContext.getString(R.string.store_search_tip), mStoreName)
            }
        }

    }

    /**
     * A reused instance takes the new keyword, store id, name and type. onResume, which follows,
     * pushes the keyword into the box. Unlike onStart, the store branch also hides the hot-word
     * block and fetches hot words again for the store key.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        intent.extras?.let {
            keyWord = it.getString("keyword")
            mStoreId = it.getString("shopid")
            mStoreName = it.getString("shopname")
            mType = Integer.parseInt(it.getString("type", "0"))
        }
        if (TextUtils.isEmpty(mStoreId)) {
            scroll_view_horizon?.visibility = View.VISIBLE
            cl_index?.visibility = View.VISIBLE
            head_content_ll_store?.visibility = View.GONE
        } else {
            scroll_view_horizon?.visibility = View.GONE
            cl_index?.visibility = View.GONE

            head_content_ll_store?.visibility = View.VISIBLE
            hot_allView?.gone()
            getHotAndDefaultInfo(pageSign())
            if (mStoreName.isNullOrEmpty()) return
            search_head_title?.visibility = View.VISIBLE
            search_head_title?.apply {
                text = String.format(applicationContext.getString(R.string.store_search_tip), mStoreName)
            }
        }


    }

    /**
     * Key for history storage, the hot-word cache and the request choice. Any store id selects the
     * in-store key.
     */
    open fun pageSign(): String {
        return if (!TextUtils.isEmpty(mStoreId)) "SEARCH_STORE_INNER" else "SEARCH_PRODUCT"
    }

    /**
     * Chooses the hot and default-word request by page key. The self-shop key builds a fixed local
     * bean with only a guide key, and any key that does not match falls back to the product
     * request.
     */
    open fun getHotAndDefaultInfo(type: String) {
        if (!needHot()) {
            return
        }
        val cmsGetObservable: Observable<CMSHotDefaultKeyBean>?
        when (type) {
            "SEARCH_PRODUCT" -> {
                cmsGetObservable = KWServiceGenerator.createService(KWCmsService::class.java).kwGetProductCms()
            }
            "SEARCH_STORE_INNER" -> {
                cmsGetObservable = KWServiceGenerator.createService<KWCmsService>(KWCmsService::class.java).kwGetStoreInnerCms()
            }
            "SEARCH_POP_SHOP" -> {
                cmsGetObservable = KWServiceGenerator.createService<KwPopService>(KwPopService::class.java).kwGetPopShopSearchKeys(skuCooperatorId ?: "")
            }
            "SEARCH_SELF_SHOP" -> {
                //自营店铺直接使用默认值
                val bean = CMSHotDefaultKeyBean()
                bean.data = CMSHotDefaultKeyBean.DataBean()
                bean.data.guideKey = "搜索店铺内商品"
                cmsGetObservable = Observable.just(bean)

            }
            "SEARCH_SERVICE" -> {
                cmsGetObservable = KWServiceGenerator.createService<KWCmsService>(KWCmsService::class.java).kwGetServiceCms()
            }
            "SEARCH_CONSULTANT" -> {
                cmsGetObservable = KWServiceGenerator.createService<KWCmsService>(KWCmsService::class.java).kwGetConsultantCms()
            }
            "SEARCH_GROWTH" -> {
                cmsGetObservable = KWServiceGenerator.createService(KWCmsService::class.java).kwGetGrowthCms()
            }
            "SEARCH_STORE" -> {
                cmsGetObservable = KWServiceGenerator.createService<KWCmsService>(KWCmsService::class.java).kwGetStoreCms()
            }
            "SEARCH_EVENT" -> {
                cmsGetObservable = KWServiceGenerator.createService<KWCmsService>(KWCmsService::class.java).kwGetEventCms()
            }
            "SEARCH_COURSE" -> {
                cmsGetObservable = KWServiceGenerator.createService(KWCmsService::class.java).kwGetCourseCms()
            }
            "SEARCH_LEASE" -> {
                cmsGetObservable = KWServiceGenerator.createService<KWCmsService>(KWCmsService::class.java).kwGetLeaseCms()
            }
            "SEARCH_DOCUMENT" -> {
                cmsGetObservable = KWServiceGenerator.createService<KWCmsService>(KWCmsService::class.java).kwGetDocumentCms()
            }
            "SEARCH_SHOP" -> {
                cmsGetObservable = KWServiceGenerator.createService<KWCmsService>(KWCmsService::class.java).kwGetShopCms()
            }
            "SOCIALEB_PRODUCT" -> {
                cmsGetObservable = KWServiceGenerator.createService<KWCmsService>(KWCmsService::class.java).kwSocialebSearchCmsList()
            }
            "SEARCH_LEASE_STORE" -> {
                cmsGetObservable = KWServiceGenerator.createService<KWCmsService>(KWCmsService::class.java).kwGetLeaseStoreCms()
            }
            "SEARCH_EVENT_STORE" -> {
                cmsGetObservable = KWServiceGenerator.createService<KWCmsService>(KWCmsService::class.java).kwGetEventStoreCms()
            }
            "SEARCH_CONSULTANT_STORE" -> {
                cmsGetObservable = KWServiceGenerator.createService(KWCmsService::class.java).kwGetConsultantStoreCms()

            }
            "SEARCH_SERVICE_STORE" -> {
                cmsGetObservable = KWServiceGenerator.createService(KWCmsService::class.java).kwGetServiceStoreCms()

            }
            else -> {
                cmsGetObservable = KWServiceGenerator.createService(KWCmsService::class.java).kwGetProductCms()
            }
        }

        if (cmsGetObservable != null) {
            // This map runs on the io thread, before observeOn. It stores the hot list and the
            // default bean, and it caches the raw response in the singleton under pageSign(), so
            // getCmsFail can reuse the last good response.
            cmsGetObservable.map {
                hotKeyBeanList = SearchUtils.getCmsHotData(it, channelName).toMutableList()
                defaultBean = SearchUtils.getCmsDefaultBean(it)
                KwSearchSingIeIntance.getInstance().hotDefaultMap?.put(pageSign(), it)
                it
            }.compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Back on the main thread, the view work runs in this order: hot tags,
                        // hint text, then categories. The product page goes through setHotTopView.
                        setHotWordView(type)
                        setSearchText(it)
                        if (type == "SEARCH_PRODUCT") {
                            setHotTopView(it)
                        } else {
                            setCategoryView(it.data.commonSort)
                        }
                    }) {
                        // On any request error, getCmsFail redraws from the cached response for
                        // the same page key.
                        getCmsFail()
                    }
        }
    }

    private fun setHotTopView(it: CMSHotDefaultKeyBean) {
        // If setCategoryView throws inside the coroutine, the exception handler calls it a second
        // time with the same list.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> setCategoryView(it.data?.commonSort) }) {
            setCategoryView(it.data?.commonSort)
        }
    }


    private fun setHotWordView(type: String) {
        // For the two main page keys, setHotView runs in a lifecycleScope coroutine whose handler
        // retries it once if it throws. Other keys call it directly.
        if (type == "SEARCH_STORE_INNER" || type == "SEARCH_PRODUCT") {
            lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> setHotView(hotKeyBeanList) }) {
                setHotView(hotKeyBeanList)
            }
        } else {
            setHotView(hotKeyBeanList)
        }
    }

    private fun getCmsFail() {
        // Reads the response cached by an earlier successful request, keyed by the current
        // pageSign(), and redraws hot words and the hint from it.
        val it = KwSearchSingIeIntance.getInstance().hotDefaultMap?.get(pageSign())
        hotKeyBeanList = SearchUtils.getCmsHotData(it, channelName).toMutableList()
        defaultBean = SearchUtils.getCmsDefaultBean(it)
        setHotWordView(pageSign())
        setSearchText(it)
    }

    open fun setSearchText(it: CMSHotDefaultKeyBean?) {
        // The hint comes from the default bean's name first and the guide key second. If both are
        // empty, the hint is left unchanged.
        if (!defaultBean?.name.isNullOrEmpty()) {
            search_edittext?.apply {
                hint = defaultBean?.name
            }
        } else if (!it?.data?.guideKey.isNullOrEmpty()) {
            search_edittext?.apply {
                hint = it?.data?.guideKey
            }
        }
    }

    //初始化常用列表
    internal fun setCategoryView(categoryBeanList: List<CMSHotDefaultKeyBean.CategoryBean>?) {
        // Only items with a title and a link, and whose hide flag is not "1", count. If any of
        // them lacks an image, isLoad becomes true; return@forEach only skips to the next item.
        ll_top?.gone()
        var isLoad = false
        val lis = categoryBeanList?.filter {
            !TextUtils.isEmpty(it.title)
                    && !TextUtils.equals("1", it.hide)
                    && !TextUtils.isEmpty(it.link)
        }
        lis?.forEach {
            if (it.image.isNullOrEmpty()) {
                isLoad = true
                return@forEach
            }
        }
        if (lis.isNullOrEmpty()) {
            cl_common?.visibility = View.GONE
        } else {
            cl_common?.visibility = View.VISIBLE
            // The categories are laid out five to a row.
            val gridLayoutManager = GridLayoutManager(this, 5)
            rl_common_category?.layoutManager = gridLayoutManager
            rl_common_category?.adapter = KwSearchCommonAdapter(this, categoryBeanList, isLoad, this)
        }
    }

    protected open fun getSearchType(): String = "综合"
    protected open fun getTypeId(): Int = 0

    open fun setHistoryView() {
        if (!needHistory()) {
            return
        } else {
            // History is stored as a JSON array in preferences under pageSign(). When the array is
            // missing or does not parse to a list, it becomes an empty list, and entries with
            // empty names are hidden.
            val oldHistory = PreferencesUtil.getNewHistoryWords(this@KwSearchKeyMainActivity, pageSign())
            historyList = JSON.parseArray(oldHistory, CMSHotDefaultKeyBean.DefaultBean::class.java) ?: ArrayList()
            val list = historyList?.filter {
                !TextUtils.isEmpty(it.name)
            }
            if (list.isNullOrEmpty()) {
                history_allView?.visibility = View.GONE
            } else {
                // The two numbers are passed to MaxRecycleLinearManager as they stand. Scrolling
                // is turned off inside the tag list.
                val flexboxLayoutManager = MaxRecycleLinearManager(this@KwSearchKeyMainActivity, 0, 1)
                flexboxLayoutManager.setScrollEnabled(false)
                flex_history_tag?.layoutManager = flexboxLayoutManager
                flex_history_tag?.adapter = HistoryAdapter(list, object : IClickListener {
                    override fun onClick(keyWord: String?, _cntvalue: String?) {
                        goSearch(keyWord ?: "", false)
                        reportHistorySearchEvent(keyWord ?: "")
                        isShortCut = true
                        search_edittext?.setText(keyWord)
                    }
                })
                // The height is first reset to WRAP_CONTENT so the tags can measure freely. The
                // pre-draw callback then pins the measured height. The cast assumes the list sits
                // in a ConstraintLayout.
                val layoutParams = flex_history_tag.getLayoutParams() as LayoutParams
                layoutParams.height = LayoutParams.WRAP_CONTENT
                flex_history_tag?.setLayoutParams(layoutParams)
                flex_history_tag?.doOnPreDraw {
                    layoutParams.height = it.measuredHeight
                    flex_history_tag.setLayoutParams(layoutParams)
                }
                history_allView?.visibility = View.VISIBLE
            }

        }
    }


    internal fun setDwRight(isSelected: Boolean) {
        // Down arrow when selected, up arrow otherwise. Bounds must be set by hand because
        // setCompoundDrawables does not set them.
        val drawableRight = ContextCompat.getDrawable(
                this@KwSearchKeyMainActivity,
                if (isSelected) R.drawable.search_arrow_down
                else R.drawable.search_arrow_up
        )
        if (drawableRight != null) {
            drawableRight.setBounds(0, 0, drawableRight.minimumWidth, drawableRight.minimumHeight)
            tv_history_more?.setCompoundDrawables(null, null, drawableRight, null)
        }
    }

    open fun setHotView(hotKeyBeanList: List<HotKeyBean>?) {
        // Items whose hide flag is "1" are dropped, and at most 25 are shown.
        val list = hotKeyBeanList?.filter {
            !TextUtils.equals(it.hide, "1")
        }
        if (list.isNullOrEmpty()) {
            hot_allView?.visibility = View.GONE
        } else {
            // A throwaway tag view is measured only to get one row's height. The list is capped at
            // five rows: for example, a 60 px tag plus a 10dp gap of 30 px gives a max height of
            // (60 + 30) × 5 = 450 px.
            val inflate = LayoutInflater.from(applicationContext).inflate(R.layout.kwsearch_item_hotword, null) as TextView
            inflate.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            val flexboxLayoutManager = MaxRecycleLinearManager(this@KwSearchKeyMainActivity, 0, 1)
            flexboxLayoutManager.setScrollEnabled(false)
            flex_hot_tag?.layoutManager = flexboxLayoutManager
            flex_hot_tag?.setMaxHeight((inflate.measuredHeight + resources.getDimension(R.dimen._10dp).toInt()) * 5)
            flex_hot_tag?.adapter = HotAdapter(if (list.size > 25) list.subList(0, 25) else list, object : IClickListener {
                override fun onClick(keyWord: String?, _cntvalue: String?) {
                    goSearch(keyWord
                            ?: "", false)
                    reportHotSearchEvent(keyWord ?: "", _cntvalue)
                    isShortCut = true
                    search_edittext?.setText(keyWord)
                }
            })
            hot_allView?.visibility = View.VISIBLE

        }

    }

    open fun clearHistoryClick() {
        // Writes the empty list back to preferences, so the clear survives a restart, and hides
        // the history block and the "more" control.
        historyList?.clear()
        val newHistoryWordsText = JSON.toJSONString(historyList)
        PreferencesUtil.setNewHistoryWords(this@KwSearchKeyMainActivity, pageSign(), newHistoryWordsText)
        history_allView?.visibility = View.GONE
        tv_history_more?.visibility = View.GONE
        TrackUtil.postKeyClickEventId("200851", null)

    }

    private fun goSearchClick() {
        // The trim removes every character up to the space, control characters included. An empty
        // box falls back to the default keyword, and if there is none, a toast is shown.
        val s = search_edittext?.editableText.toString().trim { it <= ' ' }
        if (!TextUtils.isEmpty(s)) {
            goSearch(s, false)
            reportSearchClickReport("20905", s, null)

        } else {
            if (!defaultBean?.name.isNullOrEmpty()) {
                goSearch(defaultBean?.name ?: "", false)
                reportSearchClickReport("20905", defaultBean?.name
                        ?: "", defaultBean?.get_cntvalue())
            } else {
                SearchUtil.showToast(this, getString(R.string.search_empty_keyword_tip))
            }
        }
    }

    override fun onClick(v: View) {
        // Store-mode tabs pass a null tracking key, so allClick sends no click event for them.
        when (v.id) {
            R.id.search_tv -> {
                goSearchClick()
            }
            R.id.search_back -> {
                finish()
            }
            R.id.search_close -> {
                search_edittext?.setText(null)
            }
            R.id.clearHistory -> {
                clearHistoryClick()
            }

            // The number passed to allClick becomes the "type" extra of the opened activity.
            R.id.tv_product -> allClick("20549", 1, KwSearchKeyProductActivity::class.java)
            R.id.tv_consultant -> allClick("20550", 6, KwSearchKeyConsultantActivity::class.java)
            R.id.tv_shop -> allClick("20551", 5, KwSearchKeyShopActivity::class.java)
            R.id.tv_event -> allClick("200653", 3, KwSearchKeyEventActivity::class.java)
            R.id.tv_service -> allClick("200652", 2, KwSearchKeyServiceActivity::class.java)
            R.id.tv_store -> allClick("200360", 7, KwSearchKeyStoreActivity::class.java)
            R.id.tv_lessons -> allClick("200654", 9, KwSearchKeyGrowthActivity::class.java)
            R.id.tv_product_store -> allClick(null, 1, KwSearchKeyProductActivity::class.java)
            R.id.tv_event_store -> allClick(null, 3, KwSearchKeyEventActivity::class.java)
            R.id.tv_lease_store -> allClick(null, 4, KwSearchKeyLeaseActivity::class.java)
            R.id.tv_service_store -> allClick(null, 2, KwSearchKeyServiceActivity::class.java)
            R.id.tv_consultant_store -> allClick(null, 6, KwSearchKeyConsultantActivity::class.java)
        }

    }

    /**
     * Opens another keyword page with the same store, stock flag and page source, marked with
     * mixsearch "1". mType is then reset to 0 for this screen.
     */
    private fun allClick(key: String?
                         , type: Int, cls: Class<*>) {
        if (!TextUtils.isEmpty(key)) {
            val map = hashMapOf<String, String>(Pair("searchtype", "综合")).apply {
                put("stypeid", 0.toString())
            }
            KWInternal.getInstance().moduleTracker.beginTracker().setBizType("001").setPageParam(map)
                    .setPageId("160301").setBlockId(key ?: "").setPositionId("0").postClickEvent()
        }
        val bundle = Bundle()
        bundle.putString("type", type.toString())
        bundle.putString("mixsearch", "1")
        bundle.putString("shopid", mStoreId)
        bundle.putString("shopname", mStoreName)
        bundle.putString("inventoryFlag", inventoryFlag)
        bundle.putString("search_page_source", pageSource)
        startMainActivity(this, bundle, cls)
        mType = 0
    }


    /**
     * First case: if the keyword equals the default word and that word's link starts with "http",
     * the search is saved with that link and the link is opened. Second case: otherwise, a hot
     * word with the same name and an http link is opened and tracked. A hot word with any other
     * link only raises mType from 0 to 1. Third case: everything else is saved with an empty link
     * and sent to the result activity.
     */
    open fun goSearch(keyWord: String, hasGlobal: Boolean, hotInfo: String? = null) {
        if (defaultBean?.name == keyWord && !defaultBean?.link.isNullOrBlank() && defaultBean?.link?.startsWith(HTTP) == true) {
            executeHistoryWord(keyWord, defaultBean?.link ?: "")
            SearchUtil.openCmdOrH5(this, defaultBean?.link)
        } else {
            val hotBean = hotKeyBeanList?.find { it.name == keyWord && !(it.link.isNullOrEmpty()) }
            hotBean?.let {
                if (it.link?.startsWith(HTTP) == true) {
                    executeHistoryWord(keyWord, it.link ?: "")
                    SearchUtil.openCmdOrH5(this, it.link ?: "")
                    reportHotSearchEvent(keyWord, it.get_cntvalue())
                    return
                } else if (mType == 0) mType = 1
            }
            executeHistoryWord(keyWord, "")
            val bundle = Bundle()
            // provideId() and the current mType travel with the keyword, so the result page knows
            // the source and the search type.
            bundle.putInt("event_id", provideId())
            bundle.putString("key", keyWord)
            bundle.putString("searchtype", mType.toString())
            bundle.putString("shopid", mStoreId)
            bundle.putString("shopname", mStoreName)
            bundle.putBoolean("search_hasGlobal", hasGlobal)
            bundle.putString("inventoryFlag", inventoryFlag)
            bundle.putString("mall", mall)
            bundle.putString("activityid", activityId)
            bundle.putString("search_page_source", pageSource)
            bundle.putString("search_hot_search_info", hotInfo)
            KwMixedSearchResultActivity.startActivity(this, bundle)
        }
    }

    protected open fun needAssociationalWords(): Boolean {
        // Suggestions are fetched only outside a store.
        return TextUtils.isEmpty(mStoreId)
    }

    /**
     * Keeps the newest search first and avoids duplicates, going by DefaultBean's equals. With min
     * 10, a new word added to ten stored ones makes eleven, and the oldest is dropped. A repeated
     * word only moves to the front.
     */
    protected fun executeHistoryWord(keyWord: String, link: String) {
        if (!needWriteHistory()) {
            return
        }
        val defaultBean = DefaultBean(keyWord, link)
        if (historyList?.contains(defaultBean) == true) {
            historyList?.remove(defaultBean)
            historyList?.add(0, defaultBean)
        } else {
            historyList?.add(0, defaultBean)
            if ((historyList?.size ?: 0) > min) {
                historyList?.removeAt((historyList?.size ?: 0) - 1)
            }
        }
        // The whole list is written back after every search.
        val newHistoryWordsText = JSON.toJSONString(historyList)
        PreferencesUtil.setNewHistoryWords(this@KwSearchKeyMainActivity, pageSign(), newHistoryWordsText)
    }

    private fun queryAssociationalWord() {
        if (isShortCut) {
            return
        }
        // Watches every change to the box text. Blank text hides the clear button and the
        // suggestions and forgets keyWord. Otherwise the text goes to searchKeyModel only for
        // types 0 and 1. In store mode or for other types, the suggestion list is emptied.
        RxTextView.textChanges(search_edittext).observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (it.isNullOrBlank()) {
                search_close?.visibility = View.GONE
                search_listview?.visibility = View.GONE
                keyWord = null
            } else {
                search_close?.visibility = View.VISIBLE
                search_listview?.visibility = View.VISIBLE
                if (!needAssociationalWords()) {
                    mAutoCompleteModels.clear()
                    mKwAutoCompleteAdapter?.notifyDataSetChanged()
                    return@subscribe
                }
                if (mType == 1 || mType == 0) {
                    searchKeyModel.setKey(it.toString())
                } else {
                    mAutoCompleteModels.clear()
                    mKwAutoCompleteAdapter?.notifyDataSetChanged()
                    return@subscribe
                }
            }
        }) {
            KWLogUtils.d("")
        }
    }

    private fun showAssociationalWords(text: String) {
        // Signed-in users are identified by uid, others by device id. The service is asked for 10
        // suggestions.
        val userId = if (SearchUtil.getUid().isNullOrBlank()) DeviceUtils.getDeviceId(this) else SearchUtil.getUid()
        // The empty exception handler drops any request failure, so the previous suggestions stay
        // on screen.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val searchAssociationalModel = KWServiceGenerator.createService<KwAseService>(KwAseService::class.java).kwGetAssociationalWord(hashMapOf("userId" to userId, "query" to text, "num" to "10"))
            val content = searchAssociationalModel?.content
            content?.run {
                mAutoCompleteModels.clear()
                // When the response sets hasGlobal, a fixed row flagged isGlobal goes first. It is
                // handled by the global branch of the click callback in initView.
                if (hasGlobal) {
                    val rowModel = RowModel(tagList = ArrayList<String>().toMutableList(), word = "全球购", isGlobal = true)
                    mAutoCompleteModels.add(rowModel)
                }
                rows?.run {
                    mAutoCompleteModels.addAll(this)
                }
                mKwAutoCompleteAdapter?.notifyDataSetChanged()
            }

        }
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Without a KeyEvent, nothing happens, and returning false leaves the action to the
        // default handling.
        if (event == null) {
            return false
        }
        // Acts on key-down for the search or unspecified action. It uses the same fallback as
        // goSearchClick but a different tracking id. Only the empty-input toast consumes the event
        // by returning true.
        if (event.action == KeyEvent.ACTION_DOWN && (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED)) {
            val content = search_edittext?.editableText.toString().trim { it <= ' ' }
            if (content.isNotEmpty()) {
                goSearch(content, false)
                reportSearchClickReport("20903", content, null)
            } else if (!defaultBean?.name.isNullOrEmpty()) {
                goSearch(defaultBean?.name ?: "", false)
                reportSearchClickReport("20903", defaultBean?.name
                        ?: "", defaultBean?.get_cntvalue())
            } else {
                SearchUtil.showToast(this, getString(R.string.search_empty_keyword_tip))
                return true
            }
        }

        return false
    }

    override fun onPause() {
        super.onPause()
        // Clearing focus and hiding the keyboard keeps the soft keyboard from staying open over
        // the next screen.
        search_edittext?.clearFocus()
        SearchDisplayUtil.hideSoftKeyboard(search_edittext)
    }

    override fun onDestroy() {
        super.onDestroy()
        spv_speech?.detach()
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // A touch-down while the keyboard is up hides it. Returning false lets the touched view
        // still handle the event.
        if (isKeyboardShow) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                SearchDisplayUtil.hideSoftKeyboard(search_edittext)
            }
        }
        return false

    }

    /**
     * Shows hot words as tags and highlights the ones that HotKeyBean.highlight() marks. A click
     * passes the bound name and its _cntvalue to the listener.
     */
    class HotAdapter(private val hotList: List<HotKeyBean>?, private val listener: IClickListener) : RecyclerView.Adapter<HotAdapter.ItemsViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotAdapter.ItemsViewHolder {
            return ItemsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.kwsearch_item_hotword, parent, false), listener)
        }

        override fun getItemCount(): Int {
            // A null list shows no items.
            return hotList?.size ?: 0
        }

        override fun onBindViewHolder(holder: ItemsViewHolder, position: Int) {
            hotList?.run { holder.bindView(get(position)) }
        }

        class ItemsViewHolder(private val view: View, private val listener: IClickListener) : RecyclerView.ViewHolder(view) {
            /**
             * These are overwritten on every bind. The click listener set once in init reads them
             * at click time, so a recycled holder always reports its current item.
             */
            private var keyWord: String? = null
            private var _cntvalue: String? = null

            fun bindView(hot: HotKeyBean) {
                (view as? TextView)?.apply {
                    isSelected = hot.highlight()
                    text = hot.name
                    keyWord = hot.name
                    _cntvalue = hot.get_cntvalue()
                }
            }

            init {
                view.setOnClickListener { listener.onClick(keyWord, _cntvalue) }
            }
        }
    }

    /**
     * Shows saved keywords as tags, never highlighted.
     */
    class HistoryAdapter(private val historyList: List<DefaultBean>?, private val listener: IClickListener) : RecyclerView.Adapter<HistoryAdapter.ItemsViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryAdapter.ItemsViewHolder {
            return ItemsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.kwsearch_item_hotword, parent, false), listener)
        }

        override fun getItemCount(): Int {
            return historyList?.size ?: 0
        }

        override fun onBindViewHolder(holder: ItemsViewHolder, position: Int) {
            historyList?.run { holder.bindView(get(position)) }
        }

        class ItemsViewHolder(private val view: View, private val listener: IClickListener) : RecyclerView.ViewHolder(view) {
            private var keyWord: String? = null
            private var _cntvalue: String? = null

            fun bindView(history: DefaultBean) {
                (view as? TextView)?.apply {
                    isSelected = false
                    text = history.name
                    keyWord = history.name
                    _cntvalue = history.get_cntvalue()
                }
            }

            /**
             * The cast works only when the RecyclerView's layout manager produces
             * FlexboxLayoutManager.LayoutParams, and it throws ClassCastException otherwise.
             * flexShrink 0 stops long tags from being squeezed below their own width.
             */
            init {
                view.setOnClickListener { listener.onClick(keyWord, _cntvalue) }
                val layoutParams = view.layoutParams.run {
                    this as FlexboxLayoutManager.LayoutParams
                }
                layoutParams.flexShrink = 0f
                view.layoutParams = layoutParams
            }
        }
    }

    companion object {
        /**
         * Prefix checked by goSearch before opening a link; it also matches https links.
         */
        const val HTTP = "http"

        @JvmStatic
        fun startMainActivity(activity: Activity, bundle: Bundle, cls: Class<*>) {
            val i = Intent(activity, cls)
            i.putExtras(bundle)
            activity.startActivity(i)
        }
    }

    /**
     * A category grid click opens the item's link, then tracks it.
     */
    override fun commonClick(url: String, mTitle: String) {
        SearchUtil.openCmdOrH5(this, url)
        reportCommonClickEvent(url, mTitle)
    }

    open fun reportView() {
        TrackUtil.postKeyPageEventId(getSearchType(), getTypeId())
    }

    /**
     * Shared click callback for the hot and history tags. Both values are null when the holder has
     * never been bound.
     */
    interface IClickListener {
        fun onClick(keyWord: String?, _cntvalue: String?)
    }

    protected open fun reportGlobalClickEvent(keyWord: String) {
        TrackUtil.postKeyClickEventId("200180", hashMapOf<String, String>("keyword" to keyWord))
    }

    protected open fun reportHotSearchEvent(keyWord: String, _cntvalue: String?) {
        val trackData1 = hashMapOf<String, String>("keyword" to keyWord)
        val trackData2 = hashMapOf<String, String>("_cntvalue" to _cntvalue.orEmpty())
        TrackUtil.postCpmKeyClickEventId("20907", trackData1, trackData2)
    }

    protected open fun reportHistorySearchEvent(keyWord: String) {
        TrackUtil.postKeyClickEventId("200746", hashMapOf<String, String>("keyword" to keyWord))
    }

    protected open fun reportAutoCompleteClickEvent(keyWord: String) {
        TrackUtil.postKeyClickEventId("20906", hashMapOf<String, String>("keyword" to keyWord))
    }

    /**
     * The keyword is sent under "defword" when it equals the current default word and under
     * "keyword" otherwise. For example, with default word "toys", searching "toys" sends
     * defword=toys. A null _cntvalue is sent as an empty string.
     */
    protected open fun reportSearchClickReport(clickId: String?, keyWord: String, _cntvalue: String?) {
        val paramKey = if (TextUtils.equals(defaultBean?.name, keyWord)) "defword"
        else "keyword"
        val trackData1 = hashMapOf<String, String>(paramKey to keyWord)
        var trackData2: HashMap<String, String> = hashMapOf<String, String>("_cntvalue" to _cntvalue.orEmpty())
        TrackUtil.postCpmKeyClickEventId(clickId ?: "", trackData1, trackData2)
    }

    protected open fun reportCommonClickEvent(url: String, title: String) {
        val trackData = hashMapOf<String, String>(
                Pair("name", title)
                , Pair("link", url)
        )
        TrackUtil.postKeyClickEventId("200850", trackData)
    }

    /**
     * The back key and finish() only add a debug log after the normal behaviour.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        KWLogUtils.d("searchonBackPressed ")
    }

    override fun finish() {
        super.finish()
        KWLogUtils.d("searchonfinish")
    }
}

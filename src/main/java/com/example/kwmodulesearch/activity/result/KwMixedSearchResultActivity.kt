package com.example.kwmodulesearch.activity.result

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import com.example.kwmodulesearch.KwSearchSingIeIntance
import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.adapter.KwBaseFragmentPagerAdapter
import com.example.kwmodulesearch.model.RowObject
import com.example.kwmodulesearch.model.SearchRequestBean
import com.example.kwmodulesearch.mvp.IPopupWindowView
import com.example.kwmodulesearch.mvp.ISearchBabyView
import com.example.kwmodulesearch.mvp.KWSearchResultPresent
import com.example.kwmodulesearch.view.SearchBabyWindow
import com.example.kwmodulesearch.viewmodel.MixSearchViewModel
import com.google.gson.Gson
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.eventbus.Events
import com.quarinex.component.util.StatusBarUtil
import com.quarinex.component.view.font.TypeFaceEditText
import com.quarinex.component.view.font.TypeFaceTextView

open class KwMixedSearchResultActivity : KidBaseActivity(), IPopupWindowView, ISearchBabyView, DrawerLayout.DrawerListener, View.OnClickListener {

    var mIvStockCheck: ImageView? = null
    open var isPriceRise: Boolean = false
    open var isShareRise: Boolean = false
    private var hasSelf: Boolean = false
    private var mRlStockCheck: RelativeLayout? = null
    private var mTvStockCheck: TextView? = null
    private var searchBabyWindow: SearchBabyWindow? = null
    /**
     * Built on first use and bound to this activity as its view.
     */
    private val mPresent: KWSearchResultPresent by lazy {
        KWSearchResultPresent(this)
    }
    private var total = 0
    private var isShow = false
    private var kwBaseFragmentPagerAdapter: KwBaseFragmentPagerAdapter? = null


    private val mHeadViews: MutableList<RelativeLayout> = mutableListOf()
    private val mHeadViewTv: MutableList<TextView> = mutableListOf()
    private val mHeadViewBgs: MutableList<RelativeLayout> = mutableListOf()

    /**
     * The three id arrays are parallel: index i in each names the background, container and label
     * of the same header filter.
     */
    private val mHeadViewBgIds = intArrayOf(R.id.bgRL2, R.id.bgRL3, R.id.bgRL4, R.id.bgRL5)
    private val mHeadViewIds = intArrayOf(R.id.searchFilterRL2, R.id.searchFilterRL3, R.id.searchFilterRL4, R.id.searchFilterRL5)
    private val mHeadViewTvIds = intArrayOf(R.id.topFilterTv2, R.id.topFilterTv3, R.id.topFilterTv4, R.id.topFilterTv5)

    fun getRlIndexView(): RelativeLayout? {
        return findViewById(R.id.rl_index)
    }

    fun getLlSettingView(): LinearLayout? {
        return findViewById(R.id.ll_setting)
    }

    fun getTvTotal(): TextView? {
        // Looks the view up on every call and returns null when the id is not in the inflated
        // layout.
        return findViewById<TypeFaceTextView>(R.id.tv_total)
    }

    fun getTvCurrent(): TextView? {
        return findViewById<TypeFaceTextView>(R.id.tv_current)
    }

    fun getTvCartCount(): TextView? {
        return findViewById<TypeFaceTextView>(R.id.tv_cart_count)
    }

    /**
     * Declared non-null, so this throws if the id is missing from the layout.
     */
    fun getBackTopView(): ImageView {
        return findViewById(R.id.to_top)
    }

    fun getEdtView(): EditText {
        return findViewById<TypeFaceEditText>(R.id.edt_search)
    }

    fun getRlCartView(): RelativeLayout? {
        return findViewById(R.id.rl_cart)
    }

    val cmsMap: MutableMap<Int, String> = HashMap()

    /**
     * Scoped to this activity, so the same view model instance survives configuration changes and
     * is first created on its first access.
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
         * Extras are copied only when a bundle is given, otherwise the screen starts with
         * defaults.
         */
        fun startActivity(activity: Context, bundle: Bundle?) {
            val intent = Intent(activity, KwMixedSearchResultActivity::class.java)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kwsearch_result_menu_two)
        // initData runs before initView so views set up there can read the view model state filled
        // from the intent.
        initData()
        initView()
        // Registered only after setup, so events arriving later find the views and request data
        // already in place.
        Events.register(this)
    }

    override fun initStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null)
        StatusBarUtil.setLightMode(this)
    }


    fun initProductRequest(): SearchRequestBean {
        return mixSearchViewModel.initRequestBean
    }


    /**
     * Extras must be copied into the view model before initMixRequest and initProductRequestBean,
     * which build their requests from those fields.
     */
    open fun initData() {
        getBundleData()
        mixSearchViewModel.initMixRequest()
        initProductRequestBean()
    }

    open fun getBundleData() {
        val intent = intent
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                // A missing "searchtype" falls back to "0", but a present non-numeric value makes
                // toInt() throw NumberFormatException and stops onCreate.
                mixSearchViewModel.mType = bundle.getString("searchtype", "0").toInt()
                mixSearchViewModel.storeName = bundle.getString("shopname")
                mixSearchViewModel.categoryId = bundle.getString("categoryid")
                mixSearchViewModel.navcategoryIds = bundle.getString("navcategoryids")
                // getInt returns 0 when "event_id" is missing or was put as a non-Int type.
                mixSearchViewModel.provideId = bundle.getInt("event_id", 0)
                mixSearchViewModel.searchWordKey = bundle.getString("key", "")
                mixSearchViewModel.inventoryFlag = bundle.getString("inventoryFlag")
                mixSearchViewModel.pageSource = bundle.getString("search_page_source", "moren")
                mixSearchViewModel.storeId = bundle.getString("shopid")
                // Missing "search_hasGlobal" leaves global false.
                mixSearchViewModel.global = bundle.getBoolean("search_hasGlobal")
                mixSearchViewModel.mall = bundle.getString("mall")
                mixSearchViewModel.activityId = bundle.getString("activityid")
                val hotWord = bundle.getString("search_hot_search_info")
                if (hotWord != null) {
                    // Parsed only when the extra is present; malformed JSON makes Gson throw
                    // JsonSyntaxException here.
                    mixSearchViewModel.hotInfo = Gson().fromJson(hotWord, RowObject::class.java)
                }
                // The shared singleton gets the same keyword, which is "" when "key" is absent, so
                // other screens see this search's key.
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



}

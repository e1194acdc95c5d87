/*
 * Product search result screen that reads its launch extras (shop ids, coupon, card, promotion,
 * category path, business type and a search URL) and writes them as filters into the request bean
 * held by mixSearchViewModel before the parent builds the request. The same fields then shape the
 * UI: the stock checkbox, the search hint, share versus sale tab, the promotion bar versus cart,
 * and whether tapping search opens a keyword screen or edits in place. When skuCooperatorId is
 * set, click and page tracking goes to the module tracker with a page id and params chosen by
 * whether it equals "3"; otherwise the parent's reporting or TrackUtil is used. getBundleData has
 * to run before initProductRequestBean, initView and the report methods, because they all read the
 * fields it fills.
 */
package com.example.kwmodulesearch.activity.result

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.activity.key.KwSearchKeyMainActivity
import com.example.kwmodulesearch.activity.key.KwSearchKeyPopShopActivity
import com.example.kwmodulesearch.activity.key.KwSearchKeyProductActivity
import com.example.kwmodulesearch.mvp.IPopupWindowView
import com.example.kwmodulesearch.util.SearchDisplayUtil
import com.example.kwmodulesearch.util.SearchUtil
import com.example.kwmodulesearch.util.TrackUtil
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.show
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.view.font.TypeFaceEditText
import com.quarinex.component.view.font.TypeFaceTextView

/**
 * 返回商品类型的搜索
 */
class KwProductSearchResultActivity : KwMixedSearchResultActivity() ,IPopupWindowView{
    /**
     * Read from the "popid" extra; a non-empty value switches every report method below to the
     * module tracker and routes keyword search to the pop-shop screen.
     */
    var skuCooperatorId: String? = null
    var busType: String? = null
    /**
     * Card id from the "cardid" extra; like couponId and promotionId it turns on the stock filter
     * and in-place keyword editing.
     */
    private var cardId: String? = null
    private var mSelfPopId: String? = null
    var couponId: String? = null
    private var searchUrl: String? = null
    private var promotionId: String? = null
    private var searchPath: String? = null


    /**
     * Runs the parent's extraction first, then copies the extras into the fields; with no intent
     * or no extras every field stays null, which the TextUtils.isEmpty checks elsewhere treat as
     * unset.
     */
    override fun getBundleData() {
        super.getBundleData()
        val intent = intent
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                skuCooperatorId = bundle.getString("popid")
                mSelfPopId = bundle.getString("selfshopid")
                cardId = bundle.getString("cardid")
                searchUrl = bundle.getString("search_url")
                couponId = bundle.getString("couponid")
                busType = bundle.getString("bustype")
                promotionId = bundle.getString("promotionid")
                searchPath = bundle.getString("searchpath")
            }
        }
    }

    /**
     * True when either the pop id or the self-shop id is non-empty.
     */
    override fun intercept(): Boolean {
        return !TextUtils.isEmpty(skuCooperatorId) || !TextUtils.isEmpty(mSelfPopId)
    }

    /**
     * Only coupon and promotion count here; a cardId alone leaves this false.
     */
    override fun isOnlyShowLine(): Boolean {
        return !TextUtils.isEmpty(couponId) || !TextUtils.isEmpty(promotionId)
    }

    /**
     * Writes this screen's filters into the shared request bean, then calls the parent last so it
     * builds on the filled bean.
     */
    override fun initProductRequestBean() {
        if (!TextUtils.isEmpty(searchUrl)) {
            // Parsed first so the explicit extras set below override whatever the URL supplied for
            // the same fields.
            SearchUtil.urlParse(searchUrl, mixSearchViewModel.mSearchRequestBean)
        }
        if (!TextUtils.isEmpty(searchPath)) {
            // The path is split on underscores, so "12_34_56" becomes the category ids ["12",
            // "34", "56"].
            mixSearchViewModel.mSearchRequestBean.categoryIds = searchPath?.split("_")?.toTypedArray()
        }
        // Assigned unconditionally, so a null pop id is written into the bean even when the URL
        // parse set one.
        mixSearchViewModel.mSearchRequestBean.skuCooperatorId = skuCooperatorId
        if (!TextUtils.isEmpty(mSelfPopId)) {
            mixSearchViewModel.mSearchRequestBean.selfShopId = mSelfPopId
        }
        if (!TextUtils.isEmpty(couponId)){
            mixSearchViewModel.mSearchRequestBean.couponId = couponId
            // Coupon, card and promotion each switch the stock filter on; nothing here switches it
            // back off.
            mixSearchViewModel.mSearchRequestBean.isStockFilter = true
        }
        if (!TextUtils.isEmpty(cardId)){
            mixSearchViewModel.mSearchRequestBean.cardId = cardId
            mixSearchViewModel.mSearchRequestBean.isStockFilter = true
        }
        if (!TextUtils.isEmpty(promotionId)) {
            mixSearchViewModel.mSearchRequestBean.pmRuleId = promotionId
            mixSearchViewModel.mSearchRequestBean.isStockFilter = true
        }
        if (!TextUtils.isEmpty(busType)) {
            mixSearchViewModel.mSearchRequestBean.busType = busType
        }
        super.initProductRequestBean()
    }

    override fun needTabLayout(): Boolean {
        return false
    }


    /**
     * A null or any other id falls to the second page id; only the exact string "3" selects the
     * first.
     */
    private fun pageId(): String {
        return if (TextUtils.equals(skuCooperatorId, "3")) "121011701" else "288915"
    }

    /**
     * Returns a fresh mutable map so callers such as reportViewId can add keys; with id "3" it
     * carries the self-shop id, otherwise the pop id, and null ids become empty strings.
     */
    private fun pageParam(): MutableMap<String, String> {
        val map = HashMap<String, String>()
        if (TextUtils.equals(skuCooperatorId, "3")) {
            map["shopid"] = mSelfPopId ?: ""
        } else {
            map["popid"] = skuCooperatorId ?: ""
        }
        return map
    }

    /**
     * With a pop id the click is posted under block "200006" and the id argument is not used;
     * without one the parent reports it.
     */
    override fun reportMetaClickReport(id: String?) {
        if (!TextUtils.isEmpty(skuCooperatorId)) {
            KWInternal.getInstance().getModuleTracker().beginTracker()
                    .setBizType("001")
                    .setPageId(pageId())
                    .setPageParam(pageParam())
                    .setBlockId("200006")
                    .postClickEvent()
        } else {
            super.reportMetaClickReport(id)
        }
    }

    /**
     * Same pattern as the other sort and filter reports: only the block id differs ("200003"
     * here), and an empty pop id defers to the parent.
     */
    override fun priceSortClickReport() {
        if (!TextUtils.isEmpty(skuCooperatorId)) {
            KWInternal.getInstance().getModuleTracker().beginTracker()
                    .setBizType("001")
                    .setPageId(pageId())
                    .setPageParam(pageParam())
                    .setBlockId("200003")
                    .postClickEvent()
        } else {
            super.priceSortClickReport()
        }
    }

    override fun stockClickReport() {
        if (!TextUtils.isEmpty(skuCooperatorId)) {
            KWInternal.getInstance().getModuleTracker().beginTracker()
                    .setBizType("001")
                    .setPageId(pageId())
                    .setPageParam(pageParam())
                    .setBlockId("200005")
                    .postClickEvent()
        } else {
            super.stockClickReport()
        }
    }

    /**
     * Without a pop id this does not defer to the parent; it posts event "200140" carrying the
     * current search keyword.
     */
    override fun saleSortClickReport() {
        if (!TextUtils.isEmpty(skuCooperatorId)) {
            KWInternal.getInstance().getModuleTracker().beginTracker()
                    .setBizType("001")
                    .setPageId(pageId())
                    .setPageParam(pageParam())
                    .setBlockId("200004")
                    .postClickEvent()
        } else {
            val params = HashMap<String, String>()
            params["keyword"] = mixSearchViewModel.searchWordKey ?: ""
            TrackUtil.postResultClickEventId("200140", params)
        }
    }



    /**
     * Mirrors saleSortClickReport with block "200002" and fallback event "200142".
     */
    override fun defaultSortClickReport() {
        if (!TextUtils.isEmpty(skuCooperatorId)) {
            KWInternal.getInstance().getModuleTracker().beginTracker()
                    .setBizType("001")
                    .setPageId(pageId())
                    .setPageParam(pageParam())
                    .setBlockId("200002")
                    .postClickEvent()
        } else {
            val params = HashMap<String, String>()
            params["keyword"] = mixSearchViewModel.searchWordKey ?: ""
            TrackUtil.postResultClickEventId("200142", params)
        }
    }



    /**
     * The page event adds the keyword to the same page params used for clicks.
     */
    override fun reportViewId() {
        if (!TextUtils.isEmpty(skuCooperatorId)) {
            val map = pageParam()
            map["keyword"] = mixSearchViewModel.searchWordKey ?: ""
            KWInternal.getInstance().getModuleTracker().beginTracker()
                    .setBizType("001")
                    .setPageId(pageId())
                    .setPageParam(map)
                    .postPageEvent()
        } else {
            super.reportViewId()
        }
    }

   /**
    * Chooses the bottom bar from the bean's pmRuleId at the time it runs: blank (null, empty or
    * whitespace) shows the cart and hides the promotion bar, otherwise the reverse.
    */
   private fun setPromotionView(){
     if (mixSearchViewModel.mSearchRequestBean.pmRuleId.isNullOrBlank()){
         findViewById<ConstraintLayout>(R.id.cl_promotion_view)?.gone()
         findViewById<RelativeLayout>(R.id.rl_cart)?.show()
     }else{
         findViewById<ConstraintLayout>(R.id.cl_promotion_view)?.show()
         findViewById<RelativeLayout>(R.id.rl_cart)?.gone()
     }
       findViewById<TypeFaceTextView>(R.id.tv_enter_cart)?.setOnClickListener(object :View.OnClickListener{
           override fun onClick(v: View?) {
              openCart()
           }

       })
       // The floating views below keep a 15dp right margin; their bottom margin grows from 15dp to
       // 60dp when the promotion bar is shown so they sit above it. A view whose params are not
       // RelativeLayout params is left unchanged.
       val indexLp = findViewById<RelativeLayout>(R.id.rl_index)?.layoutParams as? RelativeLayout.LayoutParams
       indexLp?.run {
           addRule(RelativeLayout.ALIGN_BOTTOM)
           addRule(RelativeLayout.ALIGN_RIGHT)
           if (mixSearchViewModel.mSearchRequestBean.pmRuleId.isNullOrBlank()){
               rightMargin = resources.getDimensionPixelOffset(R.dimen._15dp)
               bottomMargin = resources.getDimensionPixelOffset(R.dimen._15dp)
           }else{
               bottomMargin = resources.getDimensionPixelOffset(R.dimen._60dp)
               rightMargin = resources.getDimensionPixelOffset(R.dimen._15dp)

           }
       }

       val lp = findViewById<ImageView>(R.id.to_top)?.layoutParams as? RelativeLayout.LayoutParams
       lp?.run {
           addRule(RelativeLayout.ALIGN_BOTTOM)
           addRule(RelativeLayout.ALIGN_RIGHT)
           if (mixSearchViewModel.mSearchRequestBean.pmRuleId.isNullOrBlank()){
               rightMargin = resources.getDimensionPixelOffset(R.dimen._15dp)
               bottomMargin = resources.getDimensionPixelOffset(R.dimen._15dp)
           }else{
               bottomMargin = resources.getDimensionPixelOffset(R.dimen._60dp)
               rightMargin = resources.getDimensionPixelOffset(R.dimen._15dp)

           }
       }
       val llp = findViewById<LinearLayout>(R.id.ll_setting)?.layoutParams as? RelativeLayout.LayoutParams
       llp?.run {
           addRule(RelativeLayout.ALIGN_BOTTOM)
           addRule(RelativeLayout.ALIGN_RIGHT)
           if (mixSearchViewModel.mSearchRequestBean.pmRuleId.isNullOrBlank()){
               rightMargin = resources.getDimensionPixelOffset(R.dimen._15dp)
               bottomMargin = resources.getDimensionPixelOffset(R.dimen._15dp)
           }else{
               bottomMargin = resources.getDimensionPixelOffset(R.dimen._60dp)
               rightMargin = resources.getDimensionPixelOffset(R.dimen._15dp)

           }
       }
   }

    /**
     * Runs after the parent's setup so these changes override its defaults.
     */
    override fun initView() {
        super.initView()
        // The checkbox image and selected state mirror the stock filter chosen in
        // initProductRequestBean.
        if (mixSearchViewModel.mSearchRequestBean.isStockFilter) {
            mIvStockCheck?.setImageResource(R.drawable.search_checkbox_sel)
            mIvStockCheck?.isSelected = true
        } else {
            mIvStockCheck?.setImageResource(R.drawable.search_checbox_unsel)
            mIvStockCheck?.isSelected = false
        }
        // When several ids are set the last hint wins, so cardId overrides coupon and coupon
        // overrides promotion.
        if (!TextUtils.isEmpty(promotionId)){
          findViewById<TypeFaceEditText>(R.id.edt_search)?.setHint(R.string.search_promotion_hint)
        }
        if (!TextUtils.isEmpty(couponId)){
            findViewById<TypeFaceEditText>(R.id.edt_search)?.setHint(R.string.search_couponId_hint)
        }
        if (!TextUtils.isEmpty(cardId)){
            findViewById<TypeFaceEditText>(R.id.edt_search)?.setHint(R.string.search_couponId_hint)
        }
        // A business type shows the share tab in place of the sale tab.
        if (!TextUtils.isEmpty(busType)) {
            findViewById<RelativeLayout>(R.id.rl_share)?.visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_sale)?.visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.rl_share)?.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_sale)?.visibility = View.VISIBLE
        }
        setPromotionView()

        // The clear button is only managed in coupon, promotion or card modes, where the keyword
        // is edited in place rather than on a separate screen.
        if (!TextUtils.isEmpty(promotionId) || !TextUtils.isEmpty(couponId) || !TextUtils.isEmpty(cardId)){
                    findViewById<TypeFaceEditText>(R.id.edt_search)?.addTextChangedListener(object: TextWatcher {
                        override fun afterTextChanged(s: Editable) {
                        }

                        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                        }

                        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                            // Non-empty text shows the clear button and routes its clicks to this
                            // activity's onClick; empty text hides it and drops the listener.
                            if (!TextUtils.isEmpty(s)) {
                                findViewById<View>(R.id.search_close).visibility = View.VISIBLE
                                findViewById<View>(R.id.search_close).setOnClickListener(this@KwProductSearchResultActivity)
                            } else {
                                findViewById<View>(R.id.search_close).visibility = View.GONE
                                findViewById<View>(R.id.search_close).setOnClickListener(null)
                            }
                        }

                    })
        }
    }

    /**
     * Parent handling runs first; clearing the text through setText also fires the watcher, which
     * hides the clear button.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        if (view.id == R.id.search_close) {
            findViewById<TypeFaceEditText>(R.id.edt_search)?.setText(null)
        }
    }

    /**
     * Outside coupon, promotion and card modes, tapping the search box opens a keyword screen with
     * the current type, keyword, store and shop ids; in those modes the box is edited in place
     * instead.
     */
    override fun jumpToSearchKeyActivity(currentType: Int) {
        if (TextUtils.isEmpty(couponId) && TextUtils.isEmpty(promotionId) && TextUtils.isEmpty(cardId)) {
            val bundle = Bundle()
            bundle.putInt("type", currentType)
            bundle.putString("keyword", getKeyWord())
            bundle.putString("shopid", mixSearchViewModel.storeId)
            bundle.putString("shopname", mixSearchViewModel.storeName)
            bundle.putString("selfshopid", mSelfPopId)
            bundle.putString("popid", skuCooperatorId)
            bundle.putString("bustype", busType)
            // A pop or self-shop id opens the pop-shop keyword screen and posts block "200001";
            // otherwise event "200136" is posted and the product keyword screen opens.
            if (!TextUtils.isEmpty(skuCooperatorId) || !TextUtils.isEmpty(mSelfPopId)) {
                KwSearchKeyMainActivity.startMainActivity(this, bundle,
                        KwSearchKeyPopShopActivity::class.java)
                KWInternal.getInstance().getModuleTracker().beginTracker()
                        .setBizType("001")
                        .setPageId(selfOrPopPageId())
                        .setPageParam(selfOrPopPageParam())
                        .setBlockId("200001")
                        .postClickEvent()
            } else {
                TrackUtil.postResultClickEventId("200136", null)
                KwSearchKeyMainActivity.startMainActivity(this, bundle,
                        KwSearchKeyProductActivity::class.java)
            }
        } else {
            couponAndPromotionClick()
        }
    }

    /**
     * Same mapping as pageParam: id "3" yields the self-shop id, anything else the pop id.
     */
    private fun selfOrPopPageParam(): MutableMap<String, String> {
        val map = HashMap<String, String>()
        if (TextUtils.equals(skuCooperatorId, "3")) {
            map["shopid"] = mSelfPopId ?: ""
        } else {
            map["popid"] = skuCooperatorId ?: ""
        }
        return map
    }

    private fun selfOrPopPageId(): String {
        return if (TextUtils.equals(skuCooperatorId, "3")) "121011701" else "288915"
    }

    /**
     * Makes the search box editable, opens the keyboard and installs an editor action listener;
     * each call replaces the previous listener.
     */
    fun couponAndPromotionClick(){
        findViewById<TypeFaceEditText>(R.id.edt_search)?.isFocusable = true
        findViewById<TypeFaceEditText>(R.id.edt_search)?.isFocusableInTouchMode = true
        SearchDisplayUtil.showSoftKeyboard(findViewById<TypeFaceEditText>(R.id.edt_search))
        findViewById<TypeFaceEditText>(R.id.edt_search)?.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Key events other than ACTION_DOWN are ignored so a single Enter press does not
                // search twice.
                if (event != null && event.action != KeyEvent.ACTION_DOWN) {
                    return false
                }
                // Handles both the IME search action and IME_NULL, which a hardware Enter key
                // sends.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    // Trims every character up to and including the space; blank input is not
                    // consumed and no search runs.
                    val input = findViewById<TypeFaceEditText>(R.id.edt_search)?.editableText.toString().trim { it <= ' ' }
                    if (TextUtils.isEmpty(input)) {
                        return false
                    }
                    // Both the request keyword and the view model's keyword are updated before
                    // refreshData so the request and the tracking below use the new word.
                    mixSearchViewModel.mSearchRequestBean.keyStr = input
                    mixSearchViewModel.searchWordKey = input
                    refreshData()
                    SearchDisplayUtil.hideSoftKeyboard(findViewById<TypeFaceEditText>(R.id.edt_search))
                    val params = HashMap<String, String>()
                    params["keyword"] = mixSearchViewModel.searchWordKey ?: ""
                    // The search type reflects the active mode; when several ids are set the later
                    // checks overwrite, so card ("3") wins over coupon ("2") over promotion ("1").
                    if (!TextUtils.isEmpty(promotionId)){
                        params["searchtype"] = "1"
                        params["stypeid"] = promotionId ?: ""
                    }
                    if (!TextUtils.isEmpty(couponId)){
                        params["searchtype"] = "2"
                        params["stypeid"] = couponId ?: ""
                    }
                    if (!TextUtils.isEmpty(cardId)){
                        params["searchtype"] = "3"
                        params["stypeid"] = cardId ?: ""
                    }
                    TrackUtil.postResultClickEventId("200137", params)
                    // Returning true consumes the action so the keyboard does not handle it
                    // further.
                    return true
                }
                return false
            }
        })
    }

    /**
     * Hides the keyboard so it does not stay open after the screen loses focus.
     */
    override fun onPause() {
        super.onPause()
        SearchDisplayUtil.hideSoftKeyboard(findViewById<TypeFaceEditText>(R.id.edt_search))
    }

    override fun type(): Int {
        return 1
    }

    companion object {

        /**
         * Copies the caller's bundle as extras; a null bundle starts the screen with no extras, so
         * every field stays null and the plain product search applies.
         */
        fun startProductActivity(activity: Context, bundle: Bundle?) {
            val intent = Intent(activity, KwProductSearchResultActivity::class.java)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            activity.startActivity(intent)
        }
    }


}

/*
 * Renders a nearby-store card from a search result's extra info, showing a store title, three
 * product thumbnails with prices and a row of merged promotion labels. The constructor inflates
 * the layout, gathers the three image views and three price views into parallel lists indexed 0 to
 * 2, makes each image square and wires the store-entry click. bindView parses the first JSON
 * entry, hides the card when data is missing or has fewer than three products, fills the slots and
 * passes the de-duplicated label texts to setPromotionFlags. The click handlers read the store id,
 * name and position stored by the latest bindView call.
 */
package com.example.kwmodulesearch.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.example.kwmodulesearch.KwSearchSingIeIntance
import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.adapter.KwSearchBaseAdapter
import com.example.kwmodulesearch.model.SearchResponseBean
import com.example.kwmodulesearch.util.SearchDisplayUtil
import com.example.kwmodulesearch.util.SearchUtil
import com.example.kwmodulesearch.util.TrackUtil
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.quarinex.component.imageloader.ImageLoaderUtil

class KwSearchNearByShopView: LinearLayout {

    private var mTvTitle: TextView? = null
    private var mFlexPromotion: FlexboxLayout? = null
    private var mClMain: ConstraintLayout? = null
    /**
     * Holds the three thumbnails in fixed order; bindView indexes it with product positions 0 to
     * 2, so its order must match tvPriceList.
     */
    private val mIvIconList = mutableListOf<ImageView?>()
    private val tvPriceList = mutableListOf<TextView?>()
    private var mStoreId: String? = null
    private var mStoreName: String? = null
    /**
     * Collects the sku id of each product filled in by bindView.
     */
    private val mSkuList = mutableListOf<String>()
    private var listener: KwSearchBaseAdapter.OnSearchResultClickListener? = null
    /**
     * List position reported with click tracking; it stays 0 until a bind supplies one from the
     * extra info.
     */
    private var position: Int = 0
    private var mContext: Context = context

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        val inflater = LayoutInflater.from(context)?.inflate(R.layout.kwsearch_nearby_shop_view, this)
        mTvTitle = inflater?.findViewById(R.id.tv_title)
        mFlexPromotion = inflater?.findViewById(R.id.promotion_flag)
        mClMain = inflater?.findViewById(R.id.cl_nearby_main)
        mIvIconList.add(inflater?.findViewById(R.id.iv_first))
        mIvIconList.add(inflater?.findViewById(R.id.iv_second))
        mIvIconList.add(inflater?.findViewById(R.id.iv_third))

        tvPriceList.add(inflater?.findViewById(R.id.tv_first))
        tvPriceList.add(inflater?.findViewById(R.id.tv_second))
        tvPriceList.add(inflater?.findViewById(R.id.tv_third))
        for (iView in mIvIconList){
            val layoutParams = iView?.layoutParams
            // Each side is one third of the screen width after a 60dp allowance; e.g. a 1080px
            // screen with 180px for 60dp gives (1080 - 180) / 3 = 300px squares.
            val width = (resources.displayMetrics.widthPixels - resources.getDimensionPixelOffset(R.dimen._60dp)) / 3F
            if (layoutParams != null){
                layoutParams.width = width.toInt()
            }
            if (layoutParams != null){
                layoutParams.height = width.toInt()
            }
        }
        // Sends a tracking event with the current keyword and store code, then opens the store
        // page built from the id and name that the latest bind stored.
        findViewById<ImageView>(R.id.tv_enter)?.setOnClickListener {
            val map: MutableMap<String, String> =
                HashMap()
            map["keyword"] = KwSearchSingIeIntance.getInstance().kewWord?:""
            map["storecode"] = mStoreId?:""
            TrackUtil.postClickEventId("280177", position, null, map)
            val url = String.format("https://w.shop.example?cmd=kwstoreInfo&code=%s&name=%s",mStoreId, mStoreName)
            SearchUtil.openCmdOrH5(mContext, url)
        }
    }
    fun setTitle(){

    }

    /**
     * isTop picks one of two styles: the first title string, top background, white prices and a
     * bottom margin, or the second title string, second background, dark prices and a top margin.
     * Any exception while parsing or binding is caught and printed, which can leave views partly
     * filled.
     */
    fun bindView(extendInfo: SearchResponseBean.ExtendInfo?, isTop: Boolean){
        // Sets the non-top background first, so an early return for missing data still leaves the
        // default background in place.
        mClMain?.setBackgroundResource(R.drawable.search_nearby2_bg)
        try {
            if (extendInfo?.data.isNullOrEmpty() ){
                mClMain?.visibility = View.GONE
                return
            }
            val gson = Gson()
            // Only the first data entry is parsed, and any further entries are ignored.
            val info = gson.fromJson(extendInfo?.data?.get(0), SearchResponseBean.Info::class.java)
            // A null product list counts as zero, so it also hides the card; three products are
            // required because subList(0, 3) fills exactly three slots.
            if ((info.products?.size ?: 0) < 3){
                mClMain?.visibility = View.GONE
                return
            }
            position = extendInfo?.position ?: 0
            mClMain?.visibility = View.VISIBLE
            mStoreId = info.storeCode
            mStoreName = info.storeName
            if (isTop){
                mTvTitle?.text = String.format(resources.getString(R.string.search_nearby_title), mStoreName)
                mClMain?.setBackgroundResource(R.drawable.search_nearby_bg)
                // The margin change applies only when the container's params are
                // LinearLayout.LayoutParams.
                val layoutParams = mClMain?.layoutParams as? LinearLayout.LayoutParams
               layoutParams?.bottomMargin = resources.getDimensionPixelOffset(R.dimen._10dp)
                mClMain?.layoutParams = layoutParams
            }else{
                mTvTitle?.text = String.format(resources.getString(R.string.search_nearby_title2), mStoreName)
                mClMain?.setBackgroundResource(R.drawable.search_nearby2_bg)
                val layoutParams = mClMain?.layoutParams as? LinearLayout.LayoutParams
                layoutParams?.topMargin = resources.getDimensionPixelOffset(R.dimen._10dp)
                mClMain?.layoutParams = layoutParams
            }

            val promotions = mutableListOf<SearchResponseBean.Pminfo>()
            // Each product's own promotion list is appended in order. The presale, new-item and
            // R.string.search_black_gold_pay labels are inserted at index 0, so the label inserted
            // last ends up first. The contains check skips a built label that is already present.
            info.products?.subList(0, 3)?.forEachIndexed { index, product ->
                val pInfo = product.promotion
                ImageLoaderUtil.glideDisplayImage(mContext, product.skuPicCdnUrl, mIvIconList[index], -1)
                val pminfo = pInfo.pminfo ?: mutableListOf()
                promotions.addAll(pminfo)
                if (pInfo.preSaleLabel?.isNotEmpty() == true) {
                    val pminfo1 = SearchResponseBean.Pminfo()
                    pminfo1.p1 = pInfo.preSaleLabel
                    pminfo1.pmmark = pInfo.preSaleLabel
                    if (!promotions.contains(pminfo1)) {
                        promotions.add(0, pminfo1)
                    }
                }
                if (product.skuIsNew == 1) {
                    val promotion = SearchResponseBean.Pminfo()
                    promotion.p1 = context.resources.getString(R.string.search_new)
                    promotion.pmmark = context.resources.getString(R.string.search_new)
                    if (!promotions.contains(promotion)) {
                        promotions.add(0, promotion)
                    }
                }
                // A bgprice above zero adds the label from R.string.search_black_gold_pay.
                if (pInfo.bgprice > 0) {
                    val promotion = SearchResponseBean.Pminfo()
                    promotion.p1 = context.resources.getString(R.string.search_black_gold_pay)
                    promotion.pmmark = context.resources.getString(R.string.search_black_gold_pay)
                    if (!promotions.contains(promotion)) {
                        promotions.add(0, promotion)
                    }
                }
                // Each click handler captures its own product, so the sku in the opened page and
                // in tracking matches the tapped slot.
                mIvIconList[index]?.setOnClickListener {
                    val url = String.format("https://w.shop.example/scan-buy/info.html?cmd=scanProductDetail&skuid=%s&entityid=%s&entityname=%s",product.skuId, mStoreId, mStoreName)
                    SearchUtil.openCmdOrH5(context, url)

                    val map: MutableMap<String, String> = HashMap()
                    map["keyword"] = KwSearchSingIeIntance.getInstance().kewWord?:""
                    map["skuid"] = product.skuId?:""
                    map["storecode"] = mStoreId?:""
                    TrackUtil.postClickEventId("280179", position, null, map)
                }
                mSkuList.add(product.skuId)
                tvPriceList[index]?.setTextColor(resources.getColor(if (isTop) R.color._FFFFFF else R.color._262626))
                // pmprice is converted by getUnitYuan before formatPrice renders it.
                tvPriceList[index]?.text = SearchDisplayUtil.formatPrice(SearchDisplayUtil.getUnitYuan(pInfo.pmprice), mContext)
            }
            // The linked set keeps first-seen order and drops repeated texts. p1 is preferred,
            // pmmark is used only when p1 is empty, and entries with both empty are skipped.
            val promotionSet = linkedSetOf<String>()
            promotions.forEach {
                if (!TextUtils.isEmpty(it.p1)) {
                    promotionSet.add(it.p1)
                } else if (!TextUtils.isEmpty(it.pmmark)) {
                    promotionSet.add(it.pmmark)
                }
            }
            // These labels are not shown in the nearby shop promotion row
            promotionSet.remove("拼团")
            promotionSet.remove("秒杀")
            promotionSet.remove("直降")
            // The listed labels were removed from the finished set, so they are dropped whichever
            // field supplied them.
            setPromotionFlags(promotionSet)

        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    private fun setPromotionFlags(promotions: LinkedHashSet<String>) {
        // An empty set makes the row INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        if (promotions.isEmpty()) {
            mFlexPromotion?.visibility = INVISIBLE
        } else {
            mFlexPromotion?.visibility = View.VISIBLE
            // SearchUtil lays out the label views, with a width limit of 260dp.
            SearchUtil.onNearbyPromotionMeasure(mContext, mFlexPromotion, promotions, resources.getDimensionPixelOffset(R.dimen._260dp))
        }
    }

}

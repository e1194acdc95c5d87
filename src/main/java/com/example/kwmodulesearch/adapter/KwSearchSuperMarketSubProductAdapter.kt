/*
 * Binds a list of SearchResponseBean.ProductRow items into supermarket sub-product cells, one
 * SubTitleViewHolder each. bindView fills the title, image, sales label, price or out-of-stock
 * text, core-attribute chips, pre icon and promotion flags, and stores skuId and mStoreId. Those
 * two fields are read later by the click handlers, so they reflect whichever row was bound last. A
 * row click opens the product detail and posts a tracking event. Add-to-cart icon clicks go
 * through AddToCartClickConsumer, whose holder is this view holder and which
 * AddToCartResultConsumer uses to call add2Cart. add2Cart then launches AddToCartCoroutine with
 * the request map.
 */
package com.example.kwmodulesearch.adapter

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.model.SearchResponseBean
import com.example.kwmodulesearch.util.SearchUtil
import com.example.kwmodulesearch.util.SearchUtils
import com.google.android.flexbox.FlexboxLayout
import com.jakewharton.rxbinding2.view.RxView
import com.quarinex.component.base.ItemAdapter
import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.imageloader.ImageLoaderUtil
import com.quarinex.component.internal.KWInternal
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

internal class KwSearchSuperMarketSubProductAdapter(
    private val fragment: Fragment,
    private val callback: (Int, View) -> Unit
) : ItemAdapter<ItemPlaceHolder>() {
    /**
     * Passing false to inflate leaves attaching the view to the adapter's container.
     */
    override fun onCreateViewHolder(viewType: Int, parent: ViewGroup?): ViewHolder {
        return SubTitleViewHolder(
            LayoutInflater.from(parent?.context)
                .inflate(R.layout.kwsearch_supermarket_sub_product_item, parent, false), fragment, callback
        )
    }

    /**
     * Holders of any other type are left unbound.
     */
    override fun onBindViewHolder(position: Int, holder: ViewHolder) {
        if (holder is SubTitleViewHolder) {
            holder.bindView(getItem(position))
        }
    }

    internal class SubTitleViewHolder(
        view: View,
        val fragment: Fragment,
        val callback: (Int, View) -> Unit,
    ) :
        ViewHolder(view) {
        /**
         * Set by bindView; add2Cart sends "8000" while it is still null.
         */
        private var mStoreId: String? = null
        var context: Context? = null
        /**
         * Not private because AddToCartResultConsumer reads it through the click consumer's holder
         * to build the "p" string.
         */
        var skuId: String? = null
        private val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        private val mFlexPromotion = itemView.findViewById<FlexboxLayout>(R.id.search_promotion_flag)
        private val mFlexCoreWord = itemView.findViewById<FlexboxLayout>(R.id.search_core_word)
        private val mIvProduct = itemView.findViewById<ImageView>(R.id.iv_product)
        private val mTvPrice = itemView.findViewById<TextView>(R.id.tv_price)
        private val mIvEmpty = itemView.findViewById<ImageView>(R.id.iv_stock_empty)
        private val mIvLabel = itemView.findViewById<ImageView>(R.id.iv_label)
        val mIvAdd2Cart: ImageView = itemView.findViewById(R.id.iv_add2cart)
        private val mIvPre = itemView.findViewById<ImageView>(R.id.iv_pre)

        init {
            context = view.context
            // skuId is read when the click happens, not when the listener is created, so a
            // recycled cell opens the row it currently shows; the tracker chain silently stops if
            // any link returns null.
            view.setOnClickListener {
                SearchUtil.openProductDetailActivity(
                    context,
                    skuId,
                    null
                )
                KWInternal.getInstance()?.moduleTracker?.beginTracker()
                    ?.setBizType("001")
                    ?.setPageId("289127")
                    ?.setBlockId("200007")
                    ?.setPositionId("0")
                    ?.setPositionParam(hashMapOf("skuid" to skuId.orEmpty()))
                    ?.postClickEvent()
            }

            // throttleFirst lets the first click through and drops any others within the next 500
            // ms; taps at 0, 200 and 600 ms deliver the ones at 0 and 600.
            RxView.clicks(mIvAdd2Cart)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(
                    AddToCartClickConsumer(this)
                )
        }

        /**
         * Null prid or p become empty strings, and uid and skey are added only when isLogin is
         * true, so a logged-out request carries the visit key without account fields.
         */
        fun add2Cart(p: String?, prid: String?, isLogin: Boolean) {
            val map: MutableMap<String, String> = ArrayMap()

            if (isLogin) {
                map["uid"] = KWInternal.getInstance()?.authAccount?.uid.orEmpty()
                map["skey"] = KWInternal.getInstance()?.authAccount?.skey.orEmpty()
            }
            map["prid"] = prid.orEmpty()
            map["visitkey"] = KWInternal.getInstance()?.appProxy?.visitkey.orEmpty()
            map["p"] = p.orEmpty()
            map["sourceid"] = "1"
            map["entityid"] = mStoreId ?: "8000"
            map["channelid"] = "1"
            map["platformid"] = "1"
            map["version"] = "6"
            // The coroutine is tied to the fragment's lifecycle, and the empty handler swallows
            // any exception thrown while AddToCartCoroutine runs, so a failed add-to-cart leaves
            // the UI as it was.
            fragment.lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
                AddToCartCoroutine(this@SubTitleViewHolder, isLogin, map)
            }
        }

        /**
         * A failed region lookup is replaced by MiniCartRegionErrorFallback's value before
         * MiniCartDataConsumer sees it; if KWInternal or appProxy is null, nothing is requested.
         */
        fun getMiniCartData() {
            KWInternal.getInstance()?.appProxy?.getRegionId()
                ?.onErrorReturn(MiniCartRegionErrorFallback())
                ?.subscribe(
                    MiniCartDataConsumer(this)
                )
        }

        /**
         * Items that are not ProductRow, or a null context, leave every view as it was.
         */
        fun bindView(item: ItemPlaceHolder?) {
            if (item is SearchResponseBean.ProductRow) {
                context?.let { context ->
                    tvTitle.text = item.skuTitle
                    ImageLoaderUtil.displayImage(item.skuPicCdnUrl, mIvProduct)
                    // A null or empty label URL hides the label view.
                    if (!TextUtils.isEmpty(item.salesLabelUrl)) {
                        mIvLabel.visibility = View.VISIBLE
                        ImageLoaderUtil.displayImage(item.salesLabelUrl, mIvLabel)
                    } else {
                        mIvLabel.visibility = View.GONE
                    }

                    skuId = item.skuId
                    mStoreId = item.storeId
                    // In stock shows the formatted price, converted from itemPmPrice to Float; out
                    // of stock shows the stock-empty icon and replaces the price with fixed text,
                    // size and colour.
                    mIvEmpty.visibility = if (item.isHasStock) View.GONE else View.VISIBLE
                    if (item.isHasStock) {
                        SearchUtils.setPrice(context, mTvPrice, item.itemPmPrice.toFloat())
                    } else {
                        mTvPrice.text = "无货"
                        mTvPrice.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            context.resources.getDimensionPixelSize(R.dimen.text_size_14sp)
                                .toFloat()
                        )
                        mTvPrice.setTextColor(context.resources.getColor(R.color._262626))
                    }

                    // Chips are laid out within a 156dp width, and the title drops to one line
                    // while they are shown.
                    if (!item.coreAttrs.isNullOrEmpty()) {
                        mFlexCoreWord.visibility = View.VISIBLE
                        tvTitle.maxLines = 1
                        SearchUtil.onCoreWordMeasure(
                            context,
                            mFlexCoreWord,
                            item.coreAttrs,
                            context.resources.getDimensionPixelOffset(R.dimen._156dp)
                        )
                    } else {
                        mFlexCoreWord.visibility = View.GONE
                        tvTitle.maxLines = 2
                    }

                    // The pre icon shows only when prePriceTheme is non-empty and prePriceType is
                    // exactly 2.
                    if (!item.promotion?.prePriceTheme.isNullOrEmpty()) {
                        if (item.promotion?.prePriceType == 2) {
                            mIvPre.visibility = View.VISIBLE
                        } else {
                            mIvPre.visibility = View.GONE
                        }
                    } else {
                        mIvPre.visibility = View.GONE
                    }


                    // With a promotion list present this is that same list, so the inserts below
                    // change the item's data. The contains checks, which go through Pminfo.equals,
                    // keep a rebind of the same row from adding a flag again.
                    val pminfo = item.promotion?.pminfo ?: mutableListOf()
                    // Each flag is inserted at index 0, so the last one added comes first. With
                    // every condition true, the order is global or self, black-gold, store-same,
                    // new, pre-sale, then the original entries.
                    if (item.promotion?.preSaleLabel != null) {
                        val preSalePmInfo = SearchResponseBean.Pminfo().apply {
                            p1 = item.promotion.preSaleLabel
                            pmmark = item.promotion.preSaleLabel
                        }

                        if (!pminfo.contains(preSalePmInfo)) {
                            pminfo.add(0, preSalePmInfo)
                        }
                    }

                    if (item.isNew) {
                        val newItem = SearchResponseBean.Pminfo().apply {
                            p1 = context.getString(R.string.search_new)
                            pmmark = context.getString(R.string.search_new)
                        }
                        if (!pminfo.contains(newItem)) {
                            pminfo.add(0, newItem)
                        }
                    }

                    if (item.isStoreSame) {
                        val newItem = SearchResponseBean.Pminfo().apply {
                            p1 = context.getString(R.string.search_store_same)
                            pmmark = context.getString(R.string.search_store_same)
                        }
                        if (!pminfo.contains(newItem)) {
                            pminfo.add(0, newItem)
                        }
                    }

                    // A missing promotion or bgprice counts as 0, so no black-gold flag is added.
                    if ((item.promotion?.bgprice ?: 0) > 0) {
                        val newItem = SearchResponseBean.Pminfo().apply {
                            p1 = context.getString(R.string.search_black_gold_pay)
                            pmmark = context.getString(R.string.search_black_gold_pay)
                        }
                        if (!pminfo.contains(newItem)) {
                            pminfo.add(0, newItem)
                        }
                    }

                    // The global and self flags never both appear; self also requires an empty
                    // storeId.
                    if (item.isGlobal) {
                        val newItem = SearchResponseBean.Pminfo().apply {
                            p1 = context.getString(R.string.search_global)
                            pmmark = context.getString(R.string.search_global)
                        }
                        if (!pminfo.contains(newItem)) {
                            pminfo.add(0, newItem)
                        }
                    } else if (item.self() && TextUtils.isEmpty(item.storeId)) {
                        val newItem = SearchResponseBean.Pminfo().apply {
                            p1 = context.getString(R.string.search_self)
                            pmmark = context.getString(R.string.search_self)
                        }
                        if (!pminfo.contains(newItem)) {
                            pminfo.add(0, newItem)
                        }
                    }

                    //去掉秒杀或直降标签
                    val miaosha = SearchResponseBean.Pminfo().apply {
                        p1 = context.getString(R.string.miaosha)
                        pmmark = context.getString(R.string.miaosha)
                    }
                    val zhijiang = SearchResponseBean.Pminfo().apply {
                        p1 = context.getString(R.string.zhijiang)
                        pmmark = context.getString(R.string.zhijiang)
                    }
                    // Working on a copy keeps the removal out of the item's list. Only one tag is
                    // removed: if both miaosha and zhijiang are present, miaosha goes and zhijiang
                    // stays. remove drops only the first matching entry.
                    val shown = pminfo.toMutableList()
                    if (shown.contains(miaosha)) {
                        shown.remove(miaosha)
                    } else if (shown.contains(zhijiang)) {
                        shown.remove(zhijiang)
                    }
                    setPromotionFlags(shown)
                }
            }
        }

        /**
         * Null or empty hides the flag row; a null context gives a width limit of 0.
         */
        private fun setPromotionFlags(promotions: MutableList<SearchResponseBean.Pminfo>?) {
            if (!promotions.isNullOrEmpty()) {
                mFlexPromotion.visibility = View.VISIBLE
                SearchUtil.onPromotionMeasure(
                    context,
                    mFlexPromotion,
                    promotions,
                    context?.resources?.getDimensionPixelOffset(R.dimen._156dp) ?: 0
                )
            } else {
                mFlexPromotion.visibility = View.GONE
            }
        }
    }
}

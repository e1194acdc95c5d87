/*
 * Builds the product detail screen from a mixed item list kept by the ItemAdapter base class. Each
 * item's getOrder value becomes its view type, and onCreateViewHolder turns that type into one of
 * the Opd holders with its layout. onBindViewHolder casts the item at that position to the
 * holder's model type before binding. Holders that handle taps receive the shared
 * OpdClickListener. fixDividerHolder and refreshShelfOnStatus edit the item list after it is
 * loaded, and the latter flips one recommendation's local shelf flag and redraws only that row.
 */
package com.quarinex.kwmoduleopenness.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quarinex.component.base.ItemAdapter
import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenProductDetailBannerHolder
import com.quarinex.kwmoduleopenness.model.OpenProductDetailBrokerageHolder
import com.quarinex.kwmoduleopenness.model.OpenProductDetailCouponHolder
import com.quarinex.kwmoduleopenness.model.OpenProductDetailDividerHolder
import com.quarinex.kwmoduleopenness.model.OpenProductDetailGroupHolder
import com.quarinex.kwmoduleopenness.model.OpenProductDetailPreSellHolder
import com.quarinex.kwmoduleopenness.model.OpenProductDetailPriceTitleHolder
import com.quarinex.kwmoduleopenness.model.OpenProductDetailRecommendHolder
import com.quarinex.kwmoduleopenness.model.OpenSection
import com.quarinex.kwmoduleopenness.util.OpdClickListener
import com.quarinex.kwmoduleopenness.viewholder.OpdBannerVH
import com.quarinex.kwmoduleopenness.viewholder.OpdBrokerageVH
import com.quarinex.kwmoduleopenness.viewholder.OpdCouponVH
import com.quarinex.kwmoduleopenness.viewholder.OpdDividerVH
import com.quarinex.kwmoduleopenness.viewholder.OpdGroupVH
import com.quarinex.kwmoduleopenness.viewholder.OpdMoreProductInfoVH
import com.quarinex.kwmoduleopenness.viewholder.OpdMoreSimilarProductVH
import com.quarinex.kwmoduleopenness.viewholder.OpdNoMoreProductVH
import com.quarinex.kwmoduleopenness.viewholder.OpdPreSellInfoVH
import com.quarinex.kwmoduleopenness.viewholder.OpdPriceTitleVH
import com.quarinex.kwmoduleopenness.viewholder.OpdRecommendProductVH

class OpenProductDetailAdapter(private val opdClickListener: OpdClickListener) : ItemAdapter<ItemPlaceHolder>() {

    /**
     * The model decides its own view type, so getOrder values must be OpenProductDetailViewTypes
     * constants. Any value not listed below is drawn as a divider.
     */
    override fun onGetItemViewType(position: Int): Int {
        val itemModel = getItem(position)
        return itemModel.getOrder()
    }

    override fun onCreateViewHolder(viewType: Int, parent: ViewGroup): ViewHolder {
        return when (viewType) {
            // Banner, price title, more similar products, no more and divider holders are built
            // without opdClickListener. All other holders share the one listener passed to this
            // adapter.
            OpenProductDetailViewTypes.BANNER -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.open_item_product_banner, parent, false)
                OpdBannerVH(v)
            }
            OpenProductDetailViewTypes.PRICE_TITLE -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.open_item_product_price_title, parent, false)
                OpdPriceTitleVH(v)
            }
            OpenProductDetailViewTypes.PRE_SELL_INFO -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.open_item_pre_sell_info, parent, false)
                OpdPreSellInfoVH(v, opdClickListener)
            }
            OpenProductDetailViewTypes.BROKERAGE_INFO -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.open_item_brokerage_view, parent, false)
                OpdBrokerageVH(v, opdClickListener)
            }
            OpenProductDetailViewTypes.GROUP_INFO -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.open_item_group_info, parent, false)
                OpdGroupVH(v, opdClickListener)
            }
            OpenProductDetailViewTypes.MORE_PRODUCT_INFO -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.open_item_more_info, parent, false)
                OpdMoreProductInfoVH(v, opdClickListener)
            }
            OpenProductDetailViewTypes.MORE_SIMILAR_PRODUCT_INFO -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.open_item_more_similar_products, parent, false)
                OpdMoreSimilarProductVH(v)
            }
            OpenProductDetailViewTypes.RECOMMEND_PRODUCT -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.open_item_product_recommend, parent, false)
                OpdRecommendProductVH(v, opdClickListener)
            }
            OpenProductDetailViewTypes.NO_MORE -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.open_item_no_more_products, parent, false)
                OpdNoMoreProductVH(v)
            }
            OpenProductDetailViewTypes.COUPON -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.open_item_coupon, parent, false)
                OpdCouponVH(v, opdClickListener)
            }
            else -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.open_item_divider_view, parent, false)
                OpdDividerVH(v)
            }
        }
    }

    /**
     * Tries each holder type in turn through safe casts joined by the elvis operator. The item
     * cast uses as, so the model at that position must be the class paired with the holder, or a
     * ClassCastException is thrown. Holders for more product info, more similar products, no more
     * and divider match none of the casts and are not bound here.
     */
    override fun onBindViewHolder(position: Int, holder: ViewHolder) {
        (holder as? OpdPriceTitleVH)?.bind(getItem(position) as OpenProductDetailPriceTitleHolder)
                ?: (holder as? OpdBrokerageVH)?.bind(getItem(position) as OpenProductDetailBrokerageHolder)
                ?: (holder as? OpdBannerVH)?.bind(getItem(position) as OpenProductDetailBannerHolder)
                ?: (holder as? OpdGroupVH)?.bind(getItem(position) as OpenProductDetailGroupHolder)
                ?: (holder as? OpdPreSellInfoVH)?.bind(getItem(position) as OpenProductDetailPreSellHolder)
                ?: (holder as? OpdRecommendProductVH)?.bind(getItem(position) as OpenProductDetailRecommendHolder)
                ?: (holder as? OpdCouponVH)?.bind(getItem(position) as OpenProductDetailCouponHolder)
    }


    /**
     * Looks up the first OpenSection item and passes a divider holder tagged "OpenSection", with
     * that position, to addItem; with no OpenSection nothing changes. No check for an earlier
     * divider is made, so each call repeats the addItem.
     */
    fun fixDividerHolder() {
        val index = items.indexOfFirst { it is OpenSection }
        if (index > -1) {
            addItem(OpenProductDetailDividerHolder("OpenSection"), index)
        }
    }

    fun refreshShelfOnStatus(skuid: String) {
        // Only the first recommendation whose recommendModel.skuid equals skuid is updated, and
        // any later duplicates keep their flag.
        val index = items.indexOfFirst { it is OpenProductDetailRecommendHolder
                && it.recommendModel.skuid == skuid }

        index.takeIf { it > -1 }?.let {
            ((items[it]) as? OpenProductDetailRecommendHolder)?.let { placeHolder ->
                placeHolder.recommendModel.localShelfOn = true
                // The model is changed in place, so notifyItemChanged is what makes RecyclerView
                // rebind that row with the updated model.
                notifyItemChanged(it)
            }
        }
    }
}

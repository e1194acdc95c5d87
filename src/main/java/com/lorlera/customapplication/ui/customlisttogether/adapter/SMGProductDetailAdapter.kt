/*
 * Shows a product detail page as a list of section rows, where each row is an IAssembleModel whose
 * type picks the holder that draws it. setData fills the backing list and getItemViewType reads
 * each entry's type. onCreateViewHolder turns that type into a holder inflated from a section
 * layout, and onBindViewHolder hands the entry to that holder's setData. The click listener passed
 * in is shared with the goods info and sell info holders, so taps in those sections reach the
 * caller.
 */
package com.lorlera.customapplication.ui.customlisttogether.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlera.customapplication.R
import com.lorlera.customapplication.ui.customlisttogether.IAssembleModel
import com.lorlera.customapplication.ui.customlisttogether.model.RKAssembleSMGProductDetailModel
import com.lorlera.customapplication.ui.customlisttogether.util.SMGClickListener
import com.lorlera.customapplication.ui.customlisttogether.viewholder.SMGGoodsMainInfoVH
import com.lorlera.customapplication.ui.customlisttogether.viewholder.SMGPromotionVH
import com.lorlera.customapplication.ui.customlisttogether.viewholder.SMGSellInfoVH
import com.lorlera.customapplication.ui.customlisttogether.viewholder.SMGSellPointVH
import com.lorlera.customapplication.ui.customlisttogether.viewholder.SMGSharePlusViewHolder
import com.lorlera.customapplication.ui.customlisttogether.viewholder.SMGStockInfoVH
import com.lorlera.customapplication.ui.customlisttogether.viewholder.SMGSupplierInfoVH
import com.quarinex.component.base.exts.kwInflate
import com.quarinex.component.internal.KWInternal

class SMGProductDetailAdapter constructor(val listener: SMGClickListener) : RecyclerView.Adapter<RKCustomListTogetherViewHolder>() {
    /**
     * Backing list for every row; only setData changes it, and adapter positions index into it
     * directly.
     */
    private val detailList: MutableList<IAssembleModel> = mutableListOf()

    /**
     * Appends the list, or replaces the content when clear is true, then redraws all rows. An
     * empty list returns at once, so setData(emptyList(), true) leaves the old rows in place.
     */
    fun setData(list: List<IAssembleModel>, clear: Boolean = false) {
        if(list.isEmpty()){
            return
        }
        if (clear) {
            detailList.clear()
        }
        detailList.addAll(list)
        notifyDataSetChanged()
    }


    /**
     * Maps each section type constant to its holder and layout; only the goods info and sell info
     * holders get the listener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RKCustomListTogetherViewHolder {
        val viewHolder : RKCustomListTogetherViewHolder
        if(viewType == RKAssembleSMGProductDetailModel.TYPE_STORE_INFO){
            viewHolder = SMGStoreInfoVH(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.custom_detail_store_info, parent, false)
            )
        } else if (viewType == RKAssembleSMGProductDetailModel.TYPE_GOODS_INFO) {
            viewHolder = SMGGoodsMainInfoVH(
                    parent.kwInflate(R.layout.custom_detail_main_info),
                    listener
            )
        } else if (viewType == RKAssembleSMGProductDetailModel.TYPE_SELL_POINT) {
            viewHolder = SMGSellPointVH(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_smg_product_detail_sell_point, parent, false)
            )
        } else if (viewType == RKAssembleSMGProductDetailModel.TYPE_SELL_INFO) {
            viewHolder = SMGSellInfoVH(
                    parent.kwInflate(R.layout.custome_detail_sell_info),
                    listener
            )
        } else if (viewType == RKAssembleSMGProductDetailModel.TYPE_SHARE_PLUS) {
            viewHolder = SMGSharePlusViewHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.custom_detail_share_plus, parent, false)
            )
        } else if (viewType == RKAssembleSMGProductDetailModel.TYPE_PROMOTION_LIST) {
            viewHolder = SMGPromotionVH(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.custom_detail_promotion, parent, false)
            )
        } else if (viewType == RKAssembleSMGProductDetailModel.TYPE_STOCK_INFO) {
            viewHolder = SMGStockInfoVH(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.custom_detail_stock_info, parent, false)
            )
        } else if (viewType == RKAssembleSMGProductDetailModel.TYPE_SUPPLIER_INFO) {
            viewHolder = SMGSupplierInfoVH(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.custom_detail_supplier_info, parent, false)
            )
        } else {
            viewHolder = SMGStoreInfoVH(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.custom_detail_store_info, parent, false)
            )
        }
        return viewHolder
    }

    /**
     * Binding is left to the holder, which checks or casts the model itself.
     */
    override fun onBindViewHolder(holder: RKCustomListTogetherViewHolder, position: Int) {
        holder.setData(detailList[position])
    }

    /**
     * The model's own type is the view type, so it must match one of the constants in
     * onCreateViewHolder for the row to get its own layout.
     */
    override fun getItemViewType(position: Int): Int {
        return detailList[position].type
    }

    override fun getItemCount(): Int {
        return detailList.size
    }

    /**
     * Posts a click event through the shared module tracker, with the given title under the key
     * infotitle; the business, page and block ids are fixed.
     */
    private fun clickTrack(infoTilte: String) {
        val dataMap: MutableMap<String, String> = HashMap(1)
        dataMap["infotitle"] = infoTilte
        KWInternal.getInstance().moduleTracker
                .beginTracker()
                .setBizType("006")
                .setPageId("121011613")
                .setBlockId("200001")
                .setPositionParam(dataMap)
                .postClickEvent()
    }

    /**
     * Inner holder for the store section; it fills a single line with the store's name and code.
     */
    inner class SMGStoreInfoVH(view: View) : RKCustomListTogetherViewHolder(view) {
        private val tvStoreName: TextView = view.findViewById(R.id.tv_store_name)

        override fun setData(model: IAssembleModel) {
            // The type check guards holders created by the fallback branch, and the is-check gives
            // the smart cast that lets storeName and storeCode be read.
            if (model.type == RKAssembleSMGProductDetailModel.TYPE_STORE_INFO) {
                if (model is RKAssembleSMGProductDetailModel.StoreInfo) {
                    // Shown as name, colon, code: storeName "A" with storeCode "01" gives "A: 01".
                    tvStoreName.text = "${model.storeName}: ${model.storeCode}"
                }
            }
        }
    }
}

/*
 * Fills a stock-information row with four labelled values: saleable count, last receipt date, real
 * stock and pre-allocated stock. Each label and value goes to SMGUtil.setStockInfoValueStyle,
 * which styles the TextView. Numeric fields are checked with SMGUtil.validNum and formatted with
 * formatSellCount, and any invalid or missing value shows the fixed "no data" placeholder.
 */
package com.lorlera.customapplication.ui.customlisttogether.viewholder

import android.view.View
import android.widget.TextView

import com.lorlera.customapplication.R
import com.lorlera.customapplication.ui.customlisttogether.IAssembleModel
import com.lorlera.customapplication.ui.customlisttogether.adapter.RKCustomListTogetherViewHolder
import com.lorlera.customapplication.ui.customlisttogether.model.RKAssembleSMGProductDetailModel
import com.lorlera.customapplication.ui.customlisttogether.model.RKProductTagsData
import com.lorlera.customapplication.ui.customlisttogether.util.SMGUtil

class SMGStockInfoVH(itemView: View) : RKCustomListTogetherViewHolder(itemView) {
    override fun setData(model: IAssembleModel) {
        // Other model types leave the views unchanged.
        if (model is RKAssembleSMGProductDetailModel.StockInfo){
            val productTag: RKProductTagsData = model.productTag
            // Only this label is a literal string; the other three come from string resources.
            SMGUtil.setStockInfoValueStyle(itemView.findViewById<TextView>(R.id.tv_saleable_num),"可售数量", if(SMGUtil.validNum(productTag.usableNum)) SMGUtil.formatSellCount(productTag.usableNum) else "暂无数据")
            // The date string is shown exactly as received when non-empty.
            SMGUtil.setStockInfoValueStyle(itemView.findViewById<TextView>(R.id.tv_last_receipt_date),itemView.resources.getString(R.string.last_receipt_date), if(productTag.lastpruchdate.isNullOrEmpty()) "暂无数据" else productTag.lastpruchdate)
            SMGUtil.setStockInfoValueStyle(itemView.findViewById<TextView>(R.id.tv_real_stock),itemView.resources.getString(R.string.real_stock), if( SMGUtil.validNum(productTag.freal_num)) SMGUtil.formatSellCount(productTag.freal_num)  else "暂无数据" )
            SMGUtil.setStockInfoValueStyle(itemView.findViewById<TextView>(R.id.tv_pre_stock),itemView.resources.getString(R.string.store_pre_stock),if(SMGUtil.validNum(productTag.fallocated_num)) SMGUtil.formatSellCount(productTag.fallocated_num) else "暂无数据")
        }
    }
}

/*
 * Binds a supplier-info list row. When the model passed to setData is the supplier-info variant,
 * six supplier fields from its tag data are each written into their own TextView through SMGUtil,
 * paired with a localized label, and a missing field is replaced by placeholder text. Freight and
 * service text are written as given, and their views are hidden when that text is empty. Any other
 * model type leaves the row unchanged.
 */
package com.lorlera.customapplication.ui.customlisttogether.viewholder

import android.view.View
import android.widget.TextView

import com.lorlera.customapplication.R
import com.lorlera.customapplication.ui.customlisttogether.IAssembleModel
import com.lorlera.customapplication.ui.customlisttogether.adapter.RKCustomListTogetherViewHolder
import com.lorlera.customapplication.ui.customlisttogether.model.RKAssembleSMGProductDetailModel
import com.lorlera.customapplication.ui.customlisttogether.util.SMGUtil

class SMGSupplierInfoVH(itemView: View) : RKCustomListTogetherViewHolder(itemView) {
    override fun setData(model: IAssembleModel) {
        if (model is RKAssembleSMGProductDetailModel.SupplierInfo) {
            val supplierInfo = model
            // productTagsData may be null. Each safe-call read below then yields null, so every
            // supplier field shows the placeholder.
            val productTagsData = supplierInfo.productTagsData
            SMGUtil.setStockInfoValueStyle(
                itemView.findViewById<TextView>(R.id.tv_supplier_name),
                itemView!!.resources.getString(R.string.supplier_name),
                validData(productTagsData?.sup_name)
            )
            SMGUtil.setStockInfoValueStyle(
                itemView.findViewById<TextView>(R.id.tv_supplier_code),
                itemView!!.resources.getString(R.string.supplier_code),
                validData(productTagsData?.sup_code)
            )
            SMGUtil.setStockInfoValueStyle(
                itemView.findViewById<TextView>(R.id.tv_contact_code),
                itemView!!.resources.getString(R.string.contact_code),
                validData(productTagsData?.contract_no)
            )
            SMGUtil.setStockInfoValueStyle(
                itemView.findViewById<TextView>(R.id.tv_sell_model),
                itemView!!.resources.getString(R.string.sell_level),
                validData(productTagsData?.sku_operation_model)
            )
            SMGUtil.setStockInfoValueStyle(
                itemView.findViewById<TextView>(R.id.tv_business_status),
                itemView!!.resources.getString(R.string.business_status),
                validData(productTagsData?.work_state_name)
            )
            SMGUtil.setStockInfoValueStyle(
                itemView.findViewById<TextView>(R.id.tv_deliver_way),
                itemView!!.resources.getString(R.string.deliver_way),
                validData(productTagsData?.circulationmode_name)
            )
            // Freight and service bypass validData, so an empty value is passed through unchanged.
            // The view is then hidden below instead of showing the placeholder.
            SMGUtil.setStockInfoValueStyle(
                itemView.findViewById<TextView>(R.id.tv_freight),
                itemView!!.resources.getString(R.string.delivery_fee),
                supplierInfo.freight
            )
            SMGUtil.setStockInfoValueStyle(
                itemView.findViewById<TextView>(R.id.tv_service),
                itemView!!.resources.getString(R.string.delivery),
                supplierInfo.service
            )
            // Visibility is set on every bind in both directions, so a reused row that hid freight
            // for an earlier model shows it again when this model has a value.
            itemView.findViewById<View>(R.id.tv_freight).visibility =
                if (supplierInfo.freight.isNullOrEmpty()) View.GONE else View.VISIBLE
            itemView.findViewById<View>(R.id.tv_service).visibility =
                if (supplierInfo.service.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    private fun validData(original: String?): String {
        // Null and "" both map to the fixed placeholder. For example, an empty sup_code shows the
        // placeholder, while a single space is kept because isNullOrEmpty does not trim.
        return if (original.isNullOrEmpty()) "暂无数据" else original!!
    }
}

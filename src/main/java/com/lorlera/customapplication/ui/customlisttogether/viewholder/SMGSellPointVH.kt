/*
 * Shows a product's selling-point feature text and scene text, and hides each one when it is null
 * or empty. setData stores the bound tags data in a field. The copy button's click handler reads
 * that field, puts both texts on the clipboard, shows a success toast and posts a click event.
 * Before the first matching bind the field is null, and the click does nothing.
 */
package com.lorlera.customapplication.ui.customlisttogether.viewholder

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import com.lorlera.customapplication.R
import com.lorlera.customapplication.ui.customlisttogether.IAssembleModel
import com.lorlera.customapplication.ui.customlisttogether.adapter.RKCustomListTogetherViewHolder
import com.lorlera.customapplication.ui.customlisttogether.model.RKAssembleSMGProductDetailModel
import com.lorlera.customapplication.ui.customlisttogether.model.RKProductTagsData
import com.lorlera.customapplication.ui.customlisttogether.util.SMGUtil
import com.quarinex.component.base.exts.safeClick
import com.quarinex.component.internal.KWInternal

class SMGSellPointVH(itemView: View) : RKCustomListTogetherViewHolder(itemView) {

    /**
     * Written only by setData and read only by the copy click, so the copy always uses the latest
     * bound data.
     */
    private var rkProductTagsData: RKProductTagsData? = null

    init {
        itemView.findViewById<TextView>(R.id.tv_copy).safeClick {
            rkProductTagsData?.let { rkProductTagsData ->
                try {
                    // Any exception from the clipboard, toast or event call is caught and dropped.
                    // The remaining steps, including the toast, are skipped when that happens.
                    val cacheText = (itemView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                    // The feature and scene texts are joined with no separator. A null part is
                    // written as an empty string.
                    cacheText.setPrimaryClip(ClipData.newPlainText("share_long_text", "${rkProductTagsData.marketFeature.orEmpty()}${rkProductTagsData.marketScene.orEmpty()}"))
                    KWInternal.getInstance().toast.kwMakeToast(itemView.context, "复制成功")
                    SMGUtil.postClickEvent("复制卖点信息")
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun setData(model: IAssembleModel) {
        // Other model types keep the previous data, so a copy would still use the older text.
        if (model !is RKAssembleSMGProductDetailModel.SellPointModel) {
            return
        }
        // Stored before the views are filled, so the copy button matches what the holder shows.
        rkProductTagsData = model.rkProductTagsData
        itemView.findViewById<TextView>(R.id.tv_sell_point).apply {
            text = model.rkProductTagsData.marketFeature
            // The text is assigned even when it is empty. The view is then gone, and no empty line
            // is left in the layout.
            visibility = if (model.rkProductTagsData.marketFeature.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        itemView.findViewById<TextView>(R.id.tv_sell_point_desc).apply {
            text = model.rkProductTagsData.marketScene
            visibility = if (model.rkProductTagsData.marketScene.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }
}

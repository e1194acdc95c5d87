/*
 * Holds one horizontal menu entry: bind shows a Tip's title and image, and a tap reports a
 * tracking point and opens the Tip's link with the user id filled in.
 */
package com.lorlera.customapplication.modle.mine2.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lorlera.customapplication.R
import com.lorlera.customapplication.common.AppContextWrapper
import com.lorlera.customapplication.common.RkhyIntercepterHelper
import com.lorlera.customapplication.common.SharePreferenceUtil
import com.lorlera.customapplication.modle.mine2.model.RKMineCMSConfigResponse
import com.lorlera.customapplication.modle.mine2.utils.RKMineUtils
import com.quarinex.component.base.ItemAdapter
import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.base.exts.safeClick
import com.quarinex.component.glide.GlideLoader

class HorizontalMenuVH(itemView: View) : ItemAdapter.ViewHolder(itemView) {

    /**
     * Last bound Tip; the click handler set in init reads it, so taps before any bind do nothing.
     */
    var item: RKMineCMSConfigResponse.Tip? = null

    fun bind(itemPlaceHolder: ItemPlaceHolder) {
        // A non-Tip item returns early and keeps the previous item.
        item = itemPlaceHolder as? RKMineCMSConfigResponse.Tip ?: return
        item?.apply {
            itemView.findViewById<TextView>(R.id.tv_title).text = this.title
            GlideLoader.displayAsBitmap(itemView.context, this.image, itemView.findViewById<ImageView>(R.id.iv_pic))
        }
    }

    init {
        itemView.safeClick {
            item?.apply {
                RKMineUtils.rkReportBuryPoint("常用功能")
                // Each literal uidParam in the link becomes the stored uid, so a?u=uidParam turns
                // into a?u=42 for uid 42.
                RkhyIntercepterHelper.interrupt(itemView.context, link?.replace("uidParam", SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().appContext).uid))
            }
        }
    }
}

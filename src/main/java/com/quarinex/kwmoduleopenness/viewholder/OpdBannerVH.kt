/*
 * Binds the product picture banner row: bind hands the holder's picture model to setupBanner,
 * which pushes the product id, the picture and detail lists, the pop id, the certification logo
 * and the corner mark into one banner view.
 */
package com.quarinex.kwmoduleopenness.viewholder

import android.view.View
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenProductDetailBannerHolder
import com.quarinex.kwmoduleopenness.model.OpennessProductPictureModel
import com.quarinex.kwmoduleopenness.view.OpennessBannerView

class OpdBannerVH(itemView: View) : OpenProductDetailBaseVH(itemView) {

    fun bind(holder: OpenProductDetailBannerHolder) {
        setupBanner(holder.picList)
    }

    private fun setupBanner(bean: OpennessProductPictureModel) {
        // Data is pushed only when the model is flagged for refresh, and the flag is cleared, so
        // later rebinds of the same model leave the banner as it is.
        if (!bean.isRefreshData) return
        bean.isRefreshData = false
        itemView.findViewById<OpennessBannerView>(R.id.banner_view).setData(bean.getmProductId(), bean.getmPicList(), bean.getmDetailList(), bean.popId)
        itemView.findViewById<OpennessBannerView>(R.id.banner_view).certifyLogo(bean.certifyLogo)
        itemView.findViewById<OpennessBannerView>(R.id.banner_view).cornerMark(bean.cornerMark)
    }
}

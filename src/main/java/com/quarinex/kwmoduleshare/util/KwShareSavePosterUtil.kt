/*
 * Builds a share model from the sku and entity id, shows the poster-creation dialog with it, and
 * passes the dialog's result to the caller's callback: true on success, false on failure.
 */
package com.quarinex.kwmoduleshare.util

import androidx.fragment.app.FragmentManager

import com.quarinex.component.share.RKSimpleShareModel
import com.quarinex.kwmoduleshare.IKwShareSavePosterCallback
import com.quarinex.kwmoduleshare.fragment.KwShareCreatePosterDialogFragment

object KwShareSavePosterUtil {


    fun kwSavePosterToAlbum(fragmentManager: FragmentManager, skuId : String,entityId : String, callback: (result : Boolean) -> Unit) {
        // This flag is local to each call and only holds the latest result the dialog reported.
        var  kwOpeIng = false
        KwShareCreatePosterDialogFragment.getInstance(
            RKSimpleShareModel().also {
                it.skuId = skuId
                it.storeCode = entityId
            },
            object : IKwShareSavePosterCallback {
                    override fun onProcessFail() {
                        kwOpeIng = false
                        callback(kwOpeIng)
                    }
                    // The cache path is dropped, so the caller learns only that the poster
                    // succeeded.
                    override fun onProcessSuccess(cachePath: String) {
                        kwOpeIng = true
                        callback(kwOpeIng)
                    }
                }
        ).show(fragmentManager, "")

    }

}

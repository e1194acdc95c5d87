/*
 * Receives the created poster as a Base64 string, decodes it and saves it through
 * KwShareSavePosterHelper. It forwards save success or failure to the fragment's
 * savePosterCallback and dismisses the fragment in every outcome.
 */
package com.quarinex.kwmoduleshare.fragment

import android.util.Base64
import com.quarinex.kwmoduleshare.IKwShareCreatePosterCallback
import com.quarinex.kwmoduleshare.IKwShareSavePosterCallback
import com.quarinex.kwmoduleshare.R
import com.quarinex.kwmoduleshare.ShareUtil
import com.quarinex.kwmoduleshare.helper.KwShareSavePosterHelper

class SharePosterCreateCallback(private var consumer: ProductShareConsumer): IKwShareCreatePosterCallback {
    override fun createPosterSuccess(s: String?) {
        // An empty result ends the flow without calling savePosterCallback.
        if (s.isNullOrEmpty()) {
            consumer.fragment.dismissAllowingStateLoss()
        } else {
            val bs = Base64.decode(s, Base64.DEFAULT)

            KwShareSavePosterHelper.saveSharePoster(consumer.fragment, bs, object : IKwShareSavePosterCallback {
                override fun savePosterSuccess() {
                    consumer.fragment.savePosterCallback?.savePosterSuccess()
                    consumer.fragment.dismissAllowingStateLoss()
                }

                override fun savePosterFail() {
                    consumer.fragment.savePosterCallback?.savePosterFail()
                    consumer.fragment.dismissAllowingStateLoss()
                }

                // Left empty; the fragment's own onDismiss already notifies its callback.
                override fun onDismiss() {

                }

            })
        }
    }

    /**
     * Shows the creation-error toast, then dismisses.
     */
    override fun createPosterFail() {
        ShareUtil.kwToast(consumer.fragment.context, consumer.fragment.context?.getString(R.string.share_poster_create_error))
        consumer.fragment.dismissAllowingStateLoss()
    }
}

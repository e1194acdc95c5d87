/*
 * Builds a KidH5Fragment that loads a poster page and turns its outcome into
 * IKwShareCreatePosterCallback calls. The factory reads the share key and default poster params
 * from the entity once, when the fragment is created. When the page finishes loading, these are
 * converted into a parameter string and passed to the page's generatePoster function, and a draw
 * countdown is started. A load error maps to createPosterFail and an accepted image path maps to
 * createPosterSuccess. Both callbacks are skipped when the callback is null.
 */
package com.quarinex.kwmoduleshare.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import com.quarinex.component.h5.KidH5Fragment
import com.quarinex.component.h5.SimpleWebViewListener
import com.quarinex.component.router.EnterH5Model
import com.quarinex.kwmoduleshare.IKwShareCreatePosterCallback
import com.quarinex.kwmoduleshare.R
import com.quarinex.kwmoduleshare.ShareUtil
import com.quarinex.kwmoduleshare.ShareUtils
import com.quarinex.kwmoduleshare.model.ShareEntity
import com.quarinex.kwmoduleshare.mvp.KwSharePresenter

class KwShareCreatePosterFragment : KidH5Fragment() {
    companion object {

        @JvmStatic
        fun getInstance(
            shareEntity: ShareEntity?,
            callbackCreate: IKwShareCreatePosterCallback?
        ): KwShareCreatePosterFragment {
            val fragment = KwShareCreatePosterFragment()
            val model = EnterH5Model()
            model.url = "https://poster-host.example/poster/"
            fragment.arguments = model.toBundle()
            // Null when the entity or its extras are null. The null is still passed on to
            // getH5PosterParam.
            val shareKey = shareEntity?.extras?.getString("key_share_share_key")
            val defaultParams = ShareUtils.createPosterDefaultParams(shareEntity)
            fragment.setOnWebviewListener(
                object : SimpleWebViewListener() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        // The presenter is built at page-finish time from the fragment's context.
                        val str = KwSharePresenter(fragment.context).getH5PosterParam(
                            ShareUtil.getDefaultPosterType(defaultParams), shareKey, defaultParams)
                        // The typeof guard means nothing runs if the page does not define
                        // generatePoster. The null result callback ignores any return value.
                        view?.evaluateJavascript(
                            "javascript:if(typeof(window.generatePoster)!='undefined'){window.generatePoster($str)}",
                            null
                        )
                        // The countdown starts only after the script has been submitted.
                        startDrawCountDownDuration(10000L)
                    }

                    override fun onReceivedError() {
                        super.onReceivedError()
                        callbackCreate?.createPosterFail()
                    }

                    override fun acceptShareImage(path: String) {
                        super.acceptShareImage(path)
                        callbackCreate?.createPosterSuccess(path)
                    }
                })
            return fragment
        }
    }

    /**
     * Uses the share module's own layout instead of the base fragment's layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragemnt_share_h5_content_view, container, false)
    }
}

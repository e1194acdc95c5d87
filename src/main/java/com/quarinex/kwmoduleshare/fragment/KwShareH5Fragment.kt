/*
 * Plain KidH5Fragment shown in the share module's layout. Its factory simply attaches the given
 * argument bundle and webview listener.
 */
package com.quarinex.kwmoduleshare.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quarinex.component.h5.KidH5Fragment
import com.quarinex.kwmoduleshare.R

class KwShareH5Fragment : KidH5Fragment() {

    companion object {

        fun getInstance(
            h5Model: Bundle?,
            listener: KidH5Fragment.OnWebviewListener?
        ): KwShareH5Fragment {
            val fragment = KwShareH5Fragment()
            // A null bundle leaves the arguments unset. The listener is always set, even when it
            // is null.
            if (h5Model != null) {
                fragment.arguments = h5Model
            }
            fragment.setOnWebviewListener(listener)
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragemnt_share_h5_content_view, container, false)
    }
}

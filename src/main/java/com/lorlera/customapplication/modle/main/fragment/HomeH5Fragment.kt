/*
 * Builds a tab web fragment whose root view is pushed below the status bar by padding it with the
 * status bar height. Its factory stores the URL and a fixed new-window flag in the fragment
 * arguments.
 */
package com.lorlera.customapplication.modle.main.fragment

import android.os.Bundle
import android.view.View

import com.lorlera.customapplication.ui.openmness.OpenTabH5Fragment
import com.quarinex.component.util.StatusBarUtil

class HomeH5Fragment : OpenTabH5Fragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val statusBarHeight = StatusBarUtil.getStatusBarHeight(view.context)
        // This sets the top padding to the status bar height and also resets the left, right and
        // bottom padding to 0.
        view.setPadding(0, statusBarHeight, 0, 0)
    }

    companion object {
        /**
         * A null url is stored as given. The arguments are set before the fragment is attached, so
         * they are kept when the fragment is recreated.
         */
        fun getInstance(url: String?): OpenTabH5Fragment {
            val fragment = HomeH5Fragment()
            val bundle = Bundle()
            bundle.putString("key_web_url", url)
            bundle.putBoolean("new_h5_window", true)
            fragment.arguments = bundle
            return fragment
        }
    }
}

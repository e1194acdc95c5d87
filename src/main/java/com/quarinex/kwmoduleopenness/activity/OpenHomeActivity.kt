/*
 * Hosts the openness home screen by placing the fragment from the router path openness/home into
 * open_cl_container, under a transparent status bar.
 */
package com.quarinex.kwmoduleopenness.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.util.StatusBarUtil
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.router.Router

class OpenHomeActivity : KidBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.open_activity_home)
        val fragmentByTag = supportFragmentManager.findFragmentByTag(OpenConstants.ROUTE_HOME_FRAGMENT_PATH)
        // The tag lookup keeps a recreated activity from adding a second copy, since the fragment
        // manager restores the earlier fragment under the same tag.
        if (fragmentByTag == null) {
            val navigation = Router.getInstance().build(OpenConstants.ROUTE_HOME_FRAGMENT_PATH).navigation(this) as Fragment
            // commitAllowingStateLoss lets the add go through even after state has been saved,
            // though then the change is not kept if that state is restored.
            supportFragmentManager.beginTransaction().add(R.id.open_cl_container, navigation, OpenConstants.ROUTE_HOME_FRAGMENT_PATH).commitAllowingStateLoss()
        }
    }

    override fun initStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null)
    }
}

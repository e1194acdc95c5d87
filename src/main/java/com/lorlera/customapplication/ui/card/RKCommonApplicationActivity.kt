/*
 * Shows DailyToolFragment in fl_container as the screen's content, with a light status bar.
 */
package com.lorlera.customapplication.ui.card

import android.os.Bundle
import com.lorlera.customapplication.R
import com.lorlera.customapplication.base.BaseActivity
import com.lorlera.customapplication.modle.tool.fragment.DailyToolFragment
import com.quarinex.component.util.StatusBarUtil

class RKCommonApplicationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        // On recreation the fragment manager restores the fragment itself, so adding only when
        // there is no saved state keeps a second copy from being added.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(
            R.id.fl_container,
            // the page is shown at once: it loads the tools when told so, as in a pager
            DailyToolFragment.getInstance().apply { userVisibleHint = true }
        ).commitAllowingStateLoss()
    }

    override fun getLayoutId(): Int {
        return R.layout.common_application_activity
    }

    override fun initStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null)
    }
}

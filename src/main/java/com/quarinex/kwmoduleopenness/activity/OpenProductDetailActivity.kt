/*
 * Shows OpenProductDetailFragment under a transparent status bar, passing the launching intent's
 * extras through as the fragment's arguments.
 */
package com.quarinex.kwmoduleopenness.activity

import android.os.Bundle

import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.util.StatusBarUtil
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.fragment.OpenProductDetailFragment

class OpenProductDetailActivity : KidBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.open_activity_product_detail)
        // Runs only on first creation; after recreation the fragment manager restores the
        // fragment, and replacing it again would throw that restored instance away.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, OpenProductDetailFragment().apply { arguments = intent.extras })
                .commit()
        }
    }


    override fun initStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null)
    }
}

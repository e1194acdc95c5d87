/*
 * Hosts a single KwSearchSuperMarketFragment, passing it a category id read from the launching
 * intent's extras. The fragment is attached only on a fresh start. Each resume posts a page-view
 * event through the module tracker. Status bar styling is applied through the base class's
 * initStatusBar hook.
 */
package com.example.kwmodulesearch.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.fragment.KwSearchSuperMarketFragment
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.util.StatusBarUtil

class KwSuperMarketActivity : KidBaseActivity() {
    companion object{
        fun startActivity(context: Context){
            val intent = Intent(context, KwSuperMarketActivity::class.java)
            context.startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_supermarket_activity)
        // A missing intent, missing extras or an absent key all yield an empty string. The
        // companion launcher puts no extras, so a launch through it always reaches the fragment
        // with "".
        val categoryId = intent?.extras?.getString("categoryId")?:""
        // Uses add rather than replace, and runs only on a fresh onCreate; on recreation from
        // saved state the fragment manager restores the existing fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.view_container, KwSearchSuperMarketFragment.getInstance(categoryId))
                    .commitAllowingStateLoss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Every call in the chain is a safe call, so a null instance, tracker or builder step
        // skips the event without failing onResume.
        KWInternal.getInstance()?.moduleTracker?.beginTracker()
            ?.setBizType("001")?.setPageId("289127")?.postPageEvent()
    }

    override fun initStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null)
        StatusBarUtil.setLightMode(this)
    }
}

/*
 * Shows KwSearchFragment inside a bare activity whose status bar is styled through StatusBarUtil.
 * Callers open it through the static companion launcher.
 */
package com.example.kwmodulesearch.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.fragment.KwSearchFragment
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.util.StatusBarUtil

import kotlin.jvm.JvmStatic

class SearchCategoryActivity : KidBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kwsearch_activity_category_brand)
        // This runs on every onCreate, so after recreation a new fragment instance replaces the
        // one the fragment manager restored.
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.main_layout, KwSearchFragment.getInstance())
                .commitAllowingStateLoss()

    }

    override fun initStatusBar() {
        StatusBarUtil.setTransparentForImageView(this,null)
        StatusBarUtil.setLightMode(this)
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context?) {
            // A null context makes the launch a silent no-op.
            context?.apply {
                val intent = Intent(this, SearchCategoryActivity::class.java)
                this.startActivity(intent)
            }
        }
    }

}

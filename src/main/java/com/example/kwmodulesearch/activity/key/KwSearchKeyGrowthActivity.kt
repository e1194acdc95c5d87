/*
 * Configures the shared keyword-search screen for growth search through fixed overrides: type id
 * 9, hot words and history shown and written, and associational words off. It uses a single page
 * sign with no store variant and hides mRlSearchPort after the base onCreate.
 */
package com.example.kwmodulesearch.activity.key

import android.os.Bundle
import android.view.View

/**
 * 成长搜索入口
 */
class KwSearchKeyGrowthActivity : KwSearchKeyMainActivity() {

    override fun getSearchType(): String = "课程"

    override fun getTypeId(): Int = 9

    override fun needHot(): Boolean = true

    override fun needHistory(): Boolean = true

    override fun needAssociationalWords(): Boolean = false

    override fun needWriteHistory(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRlSearchPort?.visibility = View.GONE
    }

    override fun pageSign(): String  = "SEARCH_GROWTH"


}

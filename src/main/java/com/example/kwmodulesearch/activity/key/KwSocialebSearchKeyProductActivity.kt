/*
 * Drives the product search entry for the social commerce flow, built on KwSearchKeyMainActivity.
 * Input is capped at 20 characters. goSearch defers to the base search when mixsearch is "1",
 * opens the default keyword's http link, or else routes to socialebHomeSearchResult carrying only
 * the keyword. initData runs again on each new intent.
 */
package com.example.kwmodulesearch.activity.key

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import com.example.kwmodulesearch.model.CMSHotDefaultKeyBean
import com.example.kwmodulesearch.util.SearchUtil
import com.quarinex.router.Router

/**
 * 社交电商搜索入口的搜索
 */
open class KwSocialebSearchKeyProductActivity : KwSearchKeyMainActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRlSearchPort?.visibility = View.GONE
        mEdtSearch?.setHint("请输入商品编码、名称进行搜索")
        // Setting filters replaces any filters already on the field, so a 25-character paste is
        // cut to its first 20.
        min = 20
        mEdtSearch?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(min))
    }
    override fun onResume() {
        super.onResume()
        if (!TextUtils.isEmpty(busType)) {
            mEdtSearch?.hint = "分享即可赚钱~"
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        initData()
    }

    override fun needHistory(): Boolean {
        return true
    }

    open override fun goSearch(keyWord :String, hasGlobal: Boolean, hotInfo: String?) {
        if (!TextUtils.isEmpty(mixsearch) && TextUtils.equals("1", mixsearch)) { //混搜协同搜索
            super.goSearch(keyWord, hasGlobal, hotInfo)
        } else {
            // Only the default keyword is matched here; hot words never jump straight to a link on
            // this screen.
            if (TextUtils.equals(defaultBean?.name,keyWord)&&!defaultBean?.link.isNullOrEmpty() &&defaultBean?.link?.startsWith("http") ==true) {
                executeHistoryWord(keyWord, defaultBean?.link ?: "")
                SearchUtil.openCmdOrH5(this, defaultBean?.link ?: "")
                return
            }

            executeHistoryWord(keyWord, "")
            // CLEAR_TOP removes activities above an existing result screen in its task, so
            // repeated searches do not stack result screens on top of it.
            Router.getInstance().build("socialebHomeSearchResult")
                .withString("key", keyWord)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation(this)
        }
    }

    override fun pageSign(): String {
        return "SOCIALEB_PRODUCT"
    }

    override fun needHot(): Boolean {
        return true
    }

    override fun needWriteHistory(): Boolean {
        return true
    }

    override fun needAssociationalWords(): Boolean {
        return false
    }
}

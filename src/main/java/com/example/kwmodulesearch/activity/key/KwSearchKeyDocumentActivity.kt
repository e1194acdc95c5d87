/*
 * Configures the shared keyword-search screen for knowledge search. It uses the same three-way
 * routing as the consultant entry, but with a fixed page sign and KwDocumentSearchResultActivity
 * as the result page. When mixsearch is "1", the base goSearch handles everything. Otherwise, a
 * default or hot keyword with an http link is written to history with that link and opened. Any
 * other keyword is written with an empty link before the result page starts.
 */
package com.example.kwmodulesearch.activity.key

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.activity.result.KwDocumentSearchResultActivity
import com.example.kwmodulesearch.model.CMSHotDefaultKeyBean
import com.example.kwmodulesearch.util.SearchUtil
import com.quarinex.component.util.KWReportClient

/**
 * 知识搜索入口
 */
class KwSearchKeyDocumentActivity : KwSearchKeyMainActivity(), View.OnClickListener {
    override fun getSearchType(): String = "知识"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mEdtSearch?.setHint(R.string.search_document_tip)
        mRlSearchPort?.visibility = View.GONE
    }

    override fun pageSign(): String = "SEARCH_DOCUMENT"

    override fun goSearch(keyWord: String, hasGlobal: Boolean, hotInfo: String?) {
        if (!TextUtils.isEmpty(mixsearch) && TextUtils.equals("1", mixsearch)) {

            super.goSearch(keyWord, hasGlobal, hotInfo)

        } else {

            val bean = defaultBean
            val isEquals = TextUtils.equals(bean?.name, keyWord)

            // A null bean or name never equals the non-null keyword, and a non-http link skips to
            // the hot-key lookup.
            if (isEquals && !bean?.link.isNullOrEmpty()) {
                val link = bean?.link ?: ""
                if (link.startsWith("http")) {
                    executeHistoryWord(keyWord, bean?.link ?: "")
                    SearchUtil.openCmdOrH5(this, bean?.link ?: "")
                    KWReportClient.kwSetTrackParamAndReportClickMd("160301", "001", "10001", null, "200183", keyWord)
                    return
                }
            }

            val hbean = CMSHotDefaultKeyBean.HotKeyBean(keyWord)
            val hitList = hotKeyBeanList

            // Hot-key hits open their link without the click report sent for the default keyword.
            if (hitList != null && hitList.contains(hbean)) {
                val curBean = hitList[hitList.indexOf(hbean)]
                val link = curBean?.link ?: ""
                if (link.startsWith("http")) {
                    executeHistoryWord(keyWord, link)
                    SearchUtil.openCmdOrH5(this, link)
                    return
                }
            }

            executeHistoryWord(keyWord, "")
            val bd = Bundle()
            bd.putString("key", keyWord)
            bd.putInt("event_id", provideId())
            KwDocumentSearchResultActivity.startDocumentSearchResultActivity(this, bd)
        }

    }

    /**
     * The type id and need* flags are fixed overrides of KwSearchKeyMainActivity hooks: hot words
     * and history on, history writing on, associational words off.
     */
    override fun getTypeId(): Int = 8

    override fun needHot(): Boolean = true

    override fun needHistory(): Boolean = true
    override fun needAssociationalWords(): Boolean = false
    override fun needWriteHistory(): Boolean = true
}

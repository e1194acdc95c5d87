/*
 * Configures the shared keyword-search screen for consultant search and routes a submitted keyword
 * to one of three targets. If mixsearch is "1", the base goSearch takes over. Otherwise, a keyword
 * that matches the default hint or a hot key with an http link opens that link. Any other keyword
 * is recorded in history with an empty link and opens KwConsultantSearchResultActivity.
 */
package com.example.kwmodulesearch.activity.key

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.activity.result.KwConsultantSearchResultActivity
import com.example.kwmodulesearch.model.CMSHotDefaultKeyBean
import com.example.kwmodulesearch.util.SearchUtil
import com.quarinex.component.util.KWReportClient

/**
 * 育儿顾问搜索入口
 * 搜索跳转到育儿顾问搜索结果
 */
class KwSearchKeyConsultantActivity : KwSearchKeyMainActivity(), View.OnClickListener {
    override fun getSearchType(): String = "育儿顾问"

    override fun needWriteHistory(): Boolean = true

    override fun getTypeId(): Int = 6

    override fun needHot(): Boolean = true

    override fun needHistory(): Boolean = true
    override fun needAssociationalWords(): Boolean = false
    /**
     * Any non-empty mStoreId switches to the store variant: "123" gives SEARCH_CONSULTANT_STORE,
     * while null or "" gives SEARCH_CONSULTANT.
     */
    override fun pageSign(): String = if (!TextUtils.isEmpty(mStoreId)) "SEARCH_CONSULTANT_STORE" else "SEARCH_CONSULTANT"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mEdtSearch?.setHint(R.string.search_consultant_tip)
        mRlSearchPort?.visibility = View.GONE
    }


    override fun goSearch(keyWord: String, hasGlobal: Boolean, hotInfo: String?) {
        if (!TextUtils.isEmpty(mixsearch) && TextUtils.equals("1", mixsearch)) {

            super.goSearch(keyWord, hasGlobal, hotInfo)

        } else {

            val bean = defaultBean
            val isEquals = TextUtils.equals(bean?.name, keyWord)

            // A null defaultBean never matches, because TextUtils.equals(null, keyWord) is false
            // for the non-null keyword. Only this branch sends the click report. A link that does
            // not start with http falls through to the hot-key check.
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

            // The probe bean carries only the keyword, so the match depends on HotKeyBean's
            // equality. indexOf returns the first equal entry, which is the one whose link is
            // used.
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
            KwConsultantSearchResultActivity.startConsultantSearchResultActivity(this, bd)
        }
    }
}

/*
 * Notice-session screen built on NoticeSessionFragment with its own layout. It sets a click
 * handler on chatInput that logs an event and opens the news-search URL, then hides that view.
 */
package com.lorlera.customapplication.modle.chat.fragment

import android.view.View
import androidx.fragment.app.Fragment
import com.lorlera.customapplication.R
import com.lorlera.customapplication.common.RkhyIntercepterHelper
import com.lorlera.customapplication.common.SharePreferenceUtil
import com.lorlera.customapplication.report.api.ReportClient
import com.quarinex.kidim.ui.noticesession.NoticeSessionFragment

class ChatNoticeSessionFragment:NoticeSessionFragment() {
    override fun getLayoutId(): Int {
        return R.layout.home_chat_session_notice_tel
    }

    override fun initView(view: View?) {
        super.initView(view)
        view?.apply {
            findViewById<View>(R.id.chatInput)?.apply {
                // Logs event "20004", then passes the host activity and the news-search URL from
                // shared preferences to RkhyIntercepterHelper.interrupt, but only while an
                // activity is attached.
                setOnClickListener {
                    ReportClient.reportEvent("20004")

                    activity?.apply {
                        RkhyIntercepterHelper.interrupt(this,SharePreferenceUtil(applicationContext).getNewsSearchUrl())
                    }
                }
            }
        }

        // This runs after the listener is set, so chatInput still keeps its click handler while
        // hidden.
        view?.apply {
            findViewById<View>(R.id.chatInput)?.apply {
                visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * Builds the fragment and gives empNo to the base class's setEmpNo before returning it, so
         * callers only need this one call.
         */
        fun newFragment(empNo: String): Fragment {
            val fragment = ChatNoticeSessionFragment()
            fragment.setEmpNo(empNo)
            return fragment
        }
    }
}

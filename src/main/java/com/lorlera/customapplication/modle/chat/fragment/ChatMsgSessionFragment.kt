/*
 * Message-session screen built on KWMsgSessionFragmentForRk with its own layout. After the base
 * view setup, it hides chatInput, shows the session divider and sets a click handler on chatInput.
 */
package com.lorlera.customapplication.modle.chat.fragment

import android.view.View
import com.lorlera.customapplication.R
import com.lorlera.customapplication.common.RkhyIntercepterHelper
import com.lorlera.customapplication.common.SharePreferenceUtil
import com.lorlera.customapplication.report.api.ReportClient
import com.quarinex.kidim.bi.kfc.fragment.KWMsgSessionFragmentForRk

class ChatMsgSessionFragment:KWMsgSessionFragmentForRk() {
    override fun getLayoutId(): Int {
        return R.layout.home_chat_session_notice_tel
    }

    override fun initView(view: View?) {
        // The changes below come after the base setup, so they take effect over whatever the base
        // set on these views.
        super.initView(view)

        view?.apply {
            findViewById<View>(R.id.chatInput)?.apply {
                visibility = View.GONE
            }
        }

        view?.apply {
            findViewById<View>(R.id.id_chat_seesion_divider)?.apply {
                visibility = View.VISIBLE
            }
        }

        view?.apply {
            findViewById<View>(R.id.chatInput)?.apply {
                // Logs event "20004", then passes the host activity and the news-search URL from
                // shared preferences to RkhyIntercepterHelper.interrupt.
                setOnClickListener {
                    ReportClient.reportEvent("20004")
                    // The handler does nothing if the fragment is no longer attached to an
                    // activity.
                    activity?.apply {
                        RkhyIntercepterHelper.interrupt(this,SharePreferenceUtil(applicationContext).getNewsSearchUrl())

                    }
                }
            }
        }
    }
}

/*
 * Shows a left-side chat bubble for a consultant history message. setMessage puts the customer and
 * consultant names into the title string, and bindListener makes the content area open a router
 * URL built from the same model's extraParams. The click handler reads chatMsg when it is tapped
 * rather than when it is bound, so it uses the message that was set most recently. Navigation
 * happens only when the view's context is a KidBaseActivity.
 */
package com.quarinex.kidim.ui.chat

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.quarinex.component.base.KidBaseActivity
import com.quarinex.kidim.R
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter
import com.quarinex.kidim.external.IChatMsg
import com.quarinex.kidim.msg.model.ChatMsgConsultantHistoryBody
import com.quarinex.kidim.ui.AbstractChatAdapter

class KWIMChatConsultantHistoryView : ChatBubbleView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, adapter: AbstractChatAdapter<IChatMsg>) : super(context, adapter)


    override fun bindListener() {
        super.bindListener()
        // If the layout has no view_content, the safe call skips this step and the bubble gets no
        // click handler.
        findViewById<ConstraintLayout>(R.id.view_content)?.run {
            this?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (chatMsg?.chatMsgBody is ChatMsgConsultantHistoryBody) {
                        (chatMsg?.chatMsgBody as? ChatMsgConsultantHistoryBody)?.run {
                            if (this@KWIMChatConsultantHistoryView.context is KidBaseActivity) {
                                // Each query value comes from model?.extraParams, and any null
                                // along that chain is written into the URL as the text null.
                                KWIMRouter.kwOpenRouter(this@KWIMChatConsultantHistoryView.context as Activity?,
                                        "https://app.babystore.example?cmd=parentinghistorymsghome&customerId=${model?.extraParams?.customerId}&customerName=${model?.extraParams?.customerName}&consultId=${model?.extraParams?.consultUid}&consultName=${model?.extraParams?.consultName}&businessKey=${model?.extraParams?.businessKey}")
                            }
                        }
                    }
                }
            })
        }
    }

    override fun setMessage(position: Int, chatMsg: IChatMsg?) {
        super.setMessage(position, chatMsg)
        if (chatMsg?.chatMsgBody is ChatMsgConsultantHistoryBody) {
            (chatMsg.chatMsgBody as? ChatMsgConsultantHistoryBody)?.let {
                // With a null model or null extraParams, both format arguments are null, and
                // string formatting shows each of them as null.
                findViewById<TextView>(R.id.tv_title)?.text = context?.getString(R.string.chat_history_title,
                        it.model?.extraParams?.customerName, it.model?.extraParams?.consultName)
            }
        }
    }

    override fun getTemplateLayoutId(): Int {
        return getDefaultLeftTemplateLayoutId()
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_consultant_history
    }
}

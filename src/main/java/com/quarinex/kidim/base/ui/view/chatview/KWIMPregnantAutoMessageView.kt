/*
 * Draws a chat bubble with a title and a message body, using the default right-hand template.
 * initViews looks up both text views from the layout, and setMessage fills them after the base
 * class has taken the message.
 */
package com.quarinex.kidim.base.ui.view.chatview

import android.content.Context
import android.view.View
import android.widget.TextView

import com.quarinex.kidim.R
import com.quarinex.kidim.external.IChatMsg
import com.quarinex.kidim.msg.model.ChatKTalkHintMsgBody
import com.quarinex.kidim.ui.AbstractChatAdapter
import com.quarinex.kidim.ui.chat.ChatBubbleView

class KWIMPregnantAutoMessageView constructor(context: Context, adapter: AbstractChatAdapter<*>)
    : ChatBubbleView(context, adapter) {

    /**
     * Null until initViews runs, which is why setMessage writes through safe calls.
     */
    private var autoTitleView: TextView? = null
    private var autoMessageView: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_pregnant_auto_message_view
    }

    override fun initViews(context: Context?, convertView: View?) {
        super.initViews(context, convertView)
        autoTitleView = findViewById<TextView>(R.id.title)
        autoMessageView = findViewById<TextView>(R.id.message)
    }

    override fun getTemplateLayoutId(): Int {
        return getDefaultRightTemplateLayoutId()
    }

    override fun setMessage(position: Int, msg: IChatMsg) {
        super.setMessage(position, msg)
        // Only hint bodies fill the two views; setMessage leaves them alone for any other body
        // type.
        if (chatMsg.chatMsgBody is ChatKTalkHintMsgBody) {
            autoMessageView?.text = (chatMsg.chatMsgBody as ChatKTalkHintMsgBody).content
            // An empty or null title clears the previous title text, so a recycled view does not
            // show an older message's title.
            if ((chatMsg.chatMsgBody as ChatKTalkHintMsgBody).title?.isNotEmpty() == true) {
                autoTitleView?.text = (chatMsg.chatMsgBody as ChatKTalkHintMsgBody).title
            } else {
                autoTitleView?.text = ""
            }
        }
    }
}

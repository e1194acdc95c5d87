/*
 * List adapter that picks one chat bubble view for each message. getItemViewType reduces
 * msgChannel to 0 or 1 and passes that, with the content type, to the factory. getView reuses
 * convertView when it is given. Otherwise it builds the auto-message view for SERVICE_MARK
 * messages on channel 1, or asks the factory for one, and then binds the message to it.
 */
package com.quarinex.kidim.bi.kfb.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView

import com.quarinex.kidim.base.ui.view.chatview.KWIMPregnantAutoMessageView
import com.quarinex.kidim.chat.ChatManager
import com.quarinex.kidim.msg.constants.MsgContentType
import com.quarinex.kidim.msg.model.ChatMsg
import com.quarinex.kidim.ui.AbstractChatAdapter
import com.quarinex.kidim.ui.IChatViewCallback
import com.quarinex.kidim.ui.chat.ChatView
import com.quarinex.kidim.ui.chat.factory.ChatViewFactory

class PregnantChatAdapter(conversionRoot: ViewGroup, listView: AbsListView, chatViewCallback: IChatViewCallback<*>) : AbstractChatAdapter<ChatMsg>(conversionRoot, listView, chatViewCallback) {

    init {
        // Both are set at construction, before getView or getItemViewType can use them.
        mChatViewFactory = ChatViewFactory()
        mChatManager = ChatManager.getInstance()
    }

    override fun getItemViewType(position: Int): Int {
        val msg = getItem(position)
        // Channel 0 maps to 0 and every other value maps to 1, so msgChannel 2 is treated like
        // channel 1.
        val item = if(msg.msgChannel == 0){
            0
        }else{
            1
        }
        return mChatViewFactory.getViewType(item, msg.contentType)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val msg = getItem(position)
        val view = if (convertView != null) {
            // A recycled row is assumed to be a ChatView, and it is rebound below rather than
            // rebuilt.
            convertView as ChatView
        } else if (msg.contentType == MsgContentType.SERVICE_MARK
                && msg.msgChannel == 1){
            //自动化话术
            KWIMPregnantAutoMessageView(mListView.context, this)
        } else {
            val viewType = getItemViewType(position)
            mChatViewFactory.createChatView(mListView.context, viewType, this)
        }
        view?.setMessage(position, msg)
        // If the factory gave no view, an empty View keeps the list from receiving null.
        return view ?: View(mListView.context)
    }

    override fun sortList(data: java.util.ArrayList<ChatMsg>?) {
        // Sorts in place by ChatMsg's natural ordering; a null list is left as it is.
        data?.sort()
    }
}

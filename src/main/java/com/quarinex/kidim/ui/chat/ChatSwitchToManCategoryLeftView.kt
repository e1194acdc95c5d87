/*
 * Draws a left-side chat bubble that lists the categories of a ChatSwitchToManCategoryMsgBody in a
 * RecyclerView. Each setMessage call builds a new ChatSwitchAdapter from the body's model result.
 * The adapter inflates one row per category, and its view holder fills the row title and sets a
 * click handler. Tapping a row posts a KWIMToManFromHrEvent through Events that carries that row's
 * pageSource, so subscribers to that event handle the choice.
 */
package com.quarinex.kidim.ui.chat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.quarinex.component.base.exts.safeClick
import com.quarinex.component.eventbus.Events
import com.quarinex.kidim.R
import com.quarinex.kidim.external.IChatMsg
import com.quarinex.kidim.model.ChatCategoryListResultModel
import com.quarinex.kidim.msg.model.ChatSwitchToManCategoryMsgBody
import com.quarinex.kidim.ui.AbstractChatAdapter
import com.quarinex.kidim.ui.event.KWIMToManFromHrEvent

class ChatSwitchToManCategoryLeftView : ChatBubbleView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, adapter: AbstractChatAdapter<IChatMsg>) : super(context, adapter)
    override fun getTemplateLayoutId(): Int {
        return getDefaultLeftTemplateLayoutId()
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_switch_to_man_category_select
    }

    /**
     * When the body is not a ChatSwitchToManCategoryMsgBody, the recycler view keeps whatever
     * adapter it already had, because only a matching body replaces it.
     */
    override fun setMessage(position: Int, chatMsg: IChatMsg?) {
        super.setMessage(position, chatMsg)
        val body = chatMsg?.chatMsgBody as? ChatSwitchToManCategoryMsgBody
        if (body != null) {
            findViewById<RecyclerView>(R.id.recycler_view).adapter =
                    ChatSwitchAdapter(body.model?.result)
        }
    }

    class ChatSwitchAdapter(private val categoryList: List<ChatCategoryListResultModel>?) : RecyclerView.Adapter<ChatSwitchViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatSwitchViewHolder {
            return ChatSwitchViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                            R.layout.chat_switch_to_man_item_category_select,
                            parent,
                            false
                    )
            )
        }

        override fun onBindViewHolder(holder: ChatSwitchViewHolder, position: Int) {
            holder.bindData(categoryList?.get(position))
        }

        override fun getItemCount(): Int {
            // A null list reports zero rows, so onBindViewHolder never calls get on a null list.
            return categoryList?.size ?: 0
        }

    }


    class ChatSwitchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(model: ChatCategoryListResultModel?) {
            itemView.findViewById<TextView>(R.id.tv_title).text = model?.categoryName
            itemView.findViewById<ConstraintLayout>(R.id.root_view).run {
                // A null model still posts an event, with pageSource left null.
                safeClick {
                    Events.post(KWIMToManFromHrEvent().apply {
                        pageSource = model?.pageSource
                    })
                }
            }
        }

    }
}

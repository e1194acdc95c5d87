/*
 * Renders chat messages as rows whose root view is a single TypeFaceTextView. Each
 * KwLiveCommentModel becomes one spannable line with a role icon, a coloured nick name and the
 * message. The adapter creates holders with the parent's context and binds the item at each
 * position. Rows whose view is not a TypeFaceTextView, or whose item is not a comment, stay
 * unbound.
 */
package com.quarinex.live.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.quarinex.component.base.ItemAdapter
import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.view.font.TypeFaceTextView
import com.quarinex.live.R
import com.quarinex.live.model.KwLiveCommentModel
import com.quarinex.live.util.KwLiveUtil
import com.quarinex.live.view.CenterAlignImageSpan

class KwLiveMsgAdapter : ItemAdapter<ItemPlaceHolder>() {
    class KwLiveMsgViewHolder(val view: View, private val context: Context?) : ViewHolder(view) {
        fun bind(data: ItemPlaceHolder) {
            if (view is TypeFaceTextView && data is KwLiveCommentModel) {
                view.tag = data
                val nickName: String? = KwLiveUtil.kwSplitNickName(data.nick)
                val msg: String = data.msg
                val text: String = String.format(context?.getString(R.string.live_text_msg) ?: "", nickName, msg)
                val foregroundColorSpan: ForegroundColorSpan
                val drawable: Drawable?
                // the role icon depends on who sent the message
                if (data.role == 1) {
                    // All three branches choose the same colour; only the icon differs between
                    // role 1, role 2 and every other role value.
                    foregroundColorSpan = ForegroundColorSpan(context?.resources?.getColor(R.color.live_FFD88C) ?: 0)
                    drawable = context?.run { ContextCompat.getDrawable(this, R.drawable.live_assistant) }
                } else if (data.role == 2) {
                    foregroundColorSpan = ForegroundColorSpan(context?.resources?.getColor(R.color.live_FFD88C) ?: 0)
                    drawable = context?.run { ContextCompat.getDrawable(this, R.drawable.live_anchor) }
                } else {
                    foregroundColorSpan = ForegroundColorSpan(context?.resources?.getColor(R.color.live_FFD88C) ?: 0)
                    drawable = context?.run { ContextCompat.getDrawable(this, R.drawable.live_tourist) }
                }
                drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                val imageSpan = CenterAlignImageSpan(drawable)
                val spannableString = SpannableString(text)
                spannableString.setSpan(imageSpan, 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                // colour the nick name that follows the icon
                spannableString.setSpan(foregroundColorSpan, 4, 4 + nickName?.length!! + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                // This base colour applies to the whole view, so only the nick range picks up the
                // span colour.
                view.setTextColor(context?.resources?.getColor(R.color.live_FFFFFF) ?: 0)
                view.text = spannableString
            }
        }
    }

    override fun onCreateViewHolder(viewType: Int, parent: ViewGroup?): ViewHolder {
        val view: View = LayoutInflater.from(parent?.context).inflate(R.layout.live_adapter_msg_item_layout, parent, false)
        // The parent's context is stored in the holder and used for every string, colour and
        // drawable lookup in bind.
        return KwLiveMsgViewHolder(view, parent?.context)
    }

    override fun onBindViewHolder(position: Int, holder: ViewHolder?) {
        if (holder is KwLiveMsgViewHolder) {
            holder.bind(getItem(position))
        }
    }
}

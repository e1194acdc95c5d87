/*
 * Shows a customer's avatar, name and description from a conversation result. The child views are
 * looked up once in the constructor, and setData fills them. When the avatar or name is null or
 * empty, a default image or name is shown instead.
 */
package com.quarinex.kidim.ui.pregnant

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.quarinex.component.glide.GlideLoader
import com.quarinex.kidim.R
import com.quarinex.kidim.model.ChatPregnantConversationResult

class PregnantInfoView : FrameLayout {

    private val avatar: ImageView
    private val name: TextView
    private val desc: TextView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Because this view is the root, the layout is attached as its child. The lookups below
        // search that inflated content.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_pregnant_fino_view, this)
        avatar = view.findViewById(R.id.iv_avatar)
        name = view.findViewById(R.id.tv_name)
        desc = view.findViewById(R.id.tv_desc)
    }

    fun setData(conversationResult: ChatPregnantConversationResult?) {
        // A null result leaves all views as they were.
        conversationResult?.run {
            if (customerAvatar.isNullOrEmpty()) {
                avatar.setImageResource(R.drawable.im_head_logo_circle)
            } else {
                GlideLoader.displayWithGlide(context, conversationResult.customerAvatar, avatar, 0, 0,
                        0, R.drawable.im_head_logo_circle, false, false)
            }
            // A null or empty name shows a fixed default string. The elvis only satisfies the
            // nullable type.
            name.text = if (customerName.isNullOrEmpty()) "小星童粉" else customerName ?: ""
            desc.text = customerDesc
        }
    }

}

/*
 * Fills one blacklisted-user row with the nickname and avatar image, and records the row position
 * for the adapter's click handler.
 */
package com.quarinex.live.adapter

import android.view.View

import com.quarinex.component.base.ItemAdapter
import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.view.font.TypeFaceTextView
import com.quarinex.live.R
import com.quarinex.live.model.KwLiveBlackListResp

class KwLiveShutUpViewHolder(val view: View) : ItemAdapter.ViewHolder(view) {
    /**
     * Read once per holder and used as both the width and the height of the avatar load.
     */
    private val dp32: Int = view.context.resources.getDimensionPixelOffset(R.dimen.live_32dp)

    fun bindView(position: Int, data: ItemPlaceHolder) {
        when (data) {
            is KwLiveBlackListResp.KwLiveBlackItem -> {
                view.findViewById<TypeFaceTextView>(R.id.live_tv_name).text = data.nickname
                // The adapter's click listener reads this tag to find which item to delete, so it
                // must be rewritten on every bind.
                view.findViewById<TypeFaceTextView>(R.id.live_tv_lifting).tag = position
                GlideLoader.displayWithGlide(view.context, data.photo, view.findViewById(R.id.live_iv_avatar), dp32, dp32,
                        0, 0, true, false, null)

            }
        }

    }
}

/*
 * Displays blacklisted users as rows, plus an end marker and an empty-state row, with the row kind
 * chosen by the item's class. Each user row has a button that opens a confirmation dialog.
 * Confirming asks the view model to delete that user by uid, and passes this adapter and the row
 * position along. The position reaches the click handler through the button's tag, which the view
 * holder writes on every bind.
 */
package com.quarinex.live.adapter

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.quarinex.component.base.ItemAdapter
import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.base.KidBaseFragment
import com.quarinex.component.dialog.ConfirmDialog
import com.quarinex.component.view.font.TypeFaceTextView
import com.quarinex.live.R
import com.quarinex.live.model.KwLiveBlackListResp
import com.quarinex.live.viewmodel.KwLiveViewModel

/**
 *
 * 黑名单数据适配器
 *
 */

class KwLiveShutUpListAdapter(val fragment: KidBaseFragment, val viewModel: KwLiveViewModel?)
    : ItemAdapter<ItemPlaceHolder>() {

    override fun onCreateViewHolder(viewType: Int, parent: ViewGroup?): ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent?.context).inflate(R.layout.live_item_shut_up, parent, false)
                // The listener is attached once, when the holder is created, so it cannot capture
                // a position. Instead it reads the tag that KwLiveShutUpViewHolder.bindView wrote,
                // at click time. This keeps it correct after a recycled row is rebound to another
                // position.
                view.findViewById<TypeFaceTextView>(R.id.live_tv_lifting).setOnClickListener { v ->
                    val adapterPosition = v.tag as Int
                    // Without a parent or its context, no dialog is shown and the click is
                    // ignored. The listener paired with the first string looks up the item at the
                    // tagged position and sends uid 0 when uid is null. The listener paired with
                    // the second string does nothing.
                    parent?.let {
                        it.context?.let { context ->
                            ConfirmDialog.getInstance(
                                    R.string.live_text_black_title,
                                    R.string.live_text_black_cancel,
                                    DialogInterface.OnClickListener { _, _ ->
                                        viewModel?.kwBlackDel(
                                                parent?.context,
                                                (getItem(adapterPosition) as KwLiveBlackListResp.KwLiveBlackItem).uid ?: 0,
                                                this, adapterPosition)
                                    },
                                    R.string.live_text_black_ok,
                                    DialogInterface.OnClickListener { _, _ -> })
                                    .setColor(ContextCompat.getColor(context, R.color.live_121212),
                                            ContextCompat.getColor(context, R.color.live_666666),
                                            ContextCompat.getColor(context, R.color.live_FF6EA2),
                                            ContextCompat.getColor(context, R.color.live_aaaaaa))
                                    .show(fragment.childFragmentManager, "TAG_CONFIRM")
                        }

                    }
                }
                KwLiveShutUpViewHolder(view)
            }
            // Any type other than 0 or 1 inflates the empty layout, including 2 for the empty
            // marker and whatever the base adapter returns for unknown items.
            1 -> KwLiveEndViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.live_adapter_end, parent, false))
            else -> KwLiveEmpty(LayoutInflater.from(parent?.context).inflate(R.layout.live_adapter_empty, parent, false))

        }
    }

    /**
     * Maps each item class to the type number that onCreateViewHolder switches on; items of other
     * classes fall back to the base adapter's type.
     */
    override fun onGetItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is KwLiveBlackListResp.KwLiveBlackItem -> 0
            is KwLiveBlackListResp.KwLiveBlackEnd -> 1
            is KwLiveBlackListResp.KwLiveBlackEmpty -> 2
            else -> super.onGetItemViewType(position)
        }
    }

    override fun onBindViewHolder(position: Int, holder: ViewHolder?) {
        // Only user rows need data bound; end and empty rows show fixed layouts.
        when (holder) {
            is KwLiveShutUpViewHolder -> holder.bindView(position, getItem(position))
        }
    }

}

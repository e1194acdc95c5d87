/*
 * Renders a list of IKWShareChannel items as tappable labels, each showing the channel title with
 * its icon drawn above the text. onCreateViewHolder inflates share_icon_item into a
 * RecyclerViewHolder, and onBindViewHolder fills it from mDatas at the bound position. Taps go
 * back through the ShareIconListener given at construction.
 */
package com.quarinex.kwmoduleshare.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.quarinex.component.base.adapter.KWBaseRecyclerAdapter
import com.quarinex.component.base.adapter.RecyclerViewHolder
import com.quarinex.kwmoduleshare.IKWShareChannel
import com.quarinex.kwmoduleshare.R

class ShareChannelAdapter(
    context: Context,
    private val shareIconListener: ShareChannelAdapter.ShareIconListener
) :
    KWBaseRecyclerAdapter<IKWShareChannel>(context) {
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        return RecyclerViewHolder.createViewHolder(mContext, parent, R.layout.share_icon_item)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Holders of any other type are left unbound, since only RecyclerViewHolder offers getView
        // for the item layout.
        if (holder !is RecyclerViewHolder) {
            return
        }
        val shareChannel: IKWShareChannel = mDatas[position]
        val tvShareIcon = holder.getView(R.id.share_tv_share_icon) as TextView
        tvShareIcon.setText(shareChannel.getTitle())
        if (shareChannel.isDark()) {
            tvShareIcon.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color._FFFFFF
                )
            )
        }
        // setCompoundDrawables draws with the drawable's own bounds, so a fixed square is set
        // first. A null drawable leaves the label without an icon.
        val iconDrawable = ContextCompat.getDrawable(mContext, shareChannel.getIcon())
        if (iconDrawable != null) {
            val dp24 = mResources.getDimensionPixelOffset(R.dimen._48dp)
            iconDrawable.setBounds(0, 0, dp24, dp24)
            tvShareIcon.setCompoundDrawables(null, iconDrawable, null, null)
        }
        // The lambda captures this position's channel, so the listener learns which channel was
        // tapped.
        tvShareIcon.setOnClickListener { view -> shareIconListener.onClick(view, shareChannel) }
    }

    interface ShareIconListener {
        fun onClick(view: View, channel: IKWShareChannel)
    }
}

/*
 * Shows a list of live-stream goods, one row per KwLiveGoodModel, with picture, title, number,
 * price and a recommend button. The adapter inflates each row and attaches the recommend click
 * handler once per holder. GoodViewHolder.bind then fills the row and stores the row's position in
 * the button's tag. On a click, the handler reads that tag to find the model and passes its sort
 * value to the view model. Items that are not KwLiveGoodModel are left unbound.
 */
package com.quarinex.live.adapter

import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.quarinex.component.base.ItemAdapter
import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.view.font.TypeFaceTextView
import com.quarinex.live.R
import com.quarinex.live.model.KwLiveGoodModel
import com.quarinex.live.util.KwLiveUtil
import com.quarinex.live.view.CenterAlignImageSpan
import com.quarinex.live.viewmodel.KwLiveViewModel

/**
 * The view model may be null, and then recommend clicks do nothing.
 */
class KwLiveGoodAdapter(val viewModel: KwLiveViewModel?) : ItemAdapter<ItemPlaceHolder>() {

    override fun onCreateViewHolder(viewType: Int, parent: ViewGroup?): ViewHolder {
        val itemView = LayoutInflater.from(parent?.context).inflate(R.layout.live_item_gna_layout, parent, false)
        val holder = GoodViewHolder(itemView)
        // The listener is attached once, when the holder is created, so it cannot capture a
        // position. It reads the tag written in bind instead, which keeps clicks pointing at the
        // right item after the row is recycled.
        itemView.findViewById<TypeFaceTextView>(R.id.live_item_recommend).setOnClickListener {
            // the tag holds the adapter position set in bind()
            val position = it.tag as Int
            val goodModel = getItem(position)
            if (goodModel is KwLiveGoodModel) {
                // The view model receives the same sort value that bind shows in the number field,
                // so a row showing 7 sends 7.
                viewModel?.kwGoodsRecommend(itemView.context, goodModel.sort)
            }
        }
        return holder
    }


    override fun onBindViewHolder(pos: Int, holder: ViewHolder?) {
        if (holder is GoodViewHolder) {
            val goodModel = getItem(pos)
            holder.bind(goodModel, pos)

        }
    }


    class GoodViewHolder(val view: View) : ViewHolder(view) {
        fun bind(goodModel: ItemPlaceHolder, position: Int) {

            if (goodModel is KwLiveGoodModel) {
                // This must be rewritten on every bind, or a recycled row's button would still
                // point at the position it had before.
                view.findViewById<TypeFaceTextView>(R.id.live_item_recommend).tag = position
                view.findViewById<TypeFaceTextView>(R.id.live_item_title).text = goodModel.name
                view.context?.run {
                    GlideLoader.displayAsBitmap(this, goodModel.pic, view.findViewById(R.id.live_item_img), resources.getDimensionPixelOffset(R.dimen.live_86dp), resources.getDimensionPixelOffset(R.dimen.live_86dp))
                }
                view.findViewById<TypeFaceTextView>(R.id.live_item_num).text = goodModel.sort.toString()
                view.findViewById<TypeFaceTextView>(R.id.live_item_price).text = KwLiveUtil.getUnitYuan(KwLiveUtil.toLong(goodModel.price))
                view.findViewById<TypeFaceTextView>(R.id.live_item_recommend).visibility = View.VISIBLE
                // Both branches set the title and the pre image visibility, because a recycled row
                // keeps whatever the previous item left there.
                if (goodModel.sku_type == 2) {
                    val name = String.format(view.context?.getString(R.string.live_text_good) ?: "", goodModel.name)
                    val drawable = view.context?.let { ContextCompat.getDrawable(it, R.drawable.live_icon_pre) }
                    // A drawable's bounds start empty and the span takes its size from them, so
                    // without this call the icon would have no size.
                    drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    // the first three characters of the title are drawn as the icon
                    val imageSpan = CenterAlignImageSpan(drawable)
                    val spannableString = SpannableString(name)
                    spannableString.setSpan(imageSpan, 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    view.findViewById<TypeFaceTextView>(R.id.live_item_title).text = spannableString
                    view.findViewById<ImageView>(R.id.live_item_pre_img).visibility = View.VISIBLE
                } else {
                    view.findViewById<TypeFaceTextView>(R.id.live_item_title).text = goodModel.name
                    view.findViewById<ImageView>(R.id.live_item_pre_img).visibility = View.GONE
                }
            }
        }
    }
}

/*
 * Shows a list of live activity rows and sends taps on each row's buttons to the view model.
 * onCreateViewHolder inflates a row and attaches its click listeners once. Each listener reads the
 * KwLiveActivityModel stored in the tapped button's tag, so bind must set those tags before a tap
 * can work. onBindViewHolder passes each item to ActivityViewHolder.bind, which fills in the
 * title, image and number and picks which buttons are visible from the item's type and state. The
 * view model may be null, and then taps do nothing.
 */
package com.quarinex.live.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.quarinex.component.base.ItemAdapter
import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.view.font.TypeFaceTextView
import com.quarinex.live.R
import com.quarinex.live.model.KwLiveActivityModel
import com.quarinex.live.viewmodel.KwLiveViewModel

class KwLiveActivityAdapter(val viewModel: KwLiveViewModel?) : ItemAdapter<ItemPlaceHolder>() {
    /**
     * Listeners are attached here rather than in bind, so each row gets them only once. They do
     * not hold on to an item; they read it from the view's tag at click time, so they stay correct
     * after the holder is rebound to another position.
     */
    override fun onCreateViewHolder(viewType: Int, parent: ViewGroup?): ViewHolder {
        val inflate = LayoutInflater.from(parent?.context).inflate(R.layout.live_item_gna_layout, parent, false)
        val viewHolder = ActivityViewHolder(inflate)
        inflate.findViewById<TypeFaceTextView>(R.id.live_item_recommend).setOnClickListener {
            // This depends on bind having stored the row's model in the button's tag. The cast is
            // unchecked.
            val piModel = it.tag as KwLiveActivityModel
            viewModel?.let {
                viewModel.kwActivityRecommend(inflate.context,piModel.sort)
            }
        }
        // Close and open both call kwRedBag with the row's coc_id. Close passes 2 and open passes
        // 1. In both calls the fourth argument is the open button and the fifth is the close
        // button, so the view model always gets the two views in the same order.
        inflate.findViewById<TypeFaceTextView>(R.id.live_item_close).setOnClickListener {
            val piModel = it.tag as KwLiveActivityModel
            viewModel?.let {viewModel ->
                viewModel.kwRedBag(inflate.context,piModel.coc_id,2,inflate.findViewById(R.id.live_item_open),it,piModel)
            }
        }
        inflate.findViewById<TypeFaceTextView>(R.id.live_item_open).setOnClickListener {
            val piModel = it.tag as KwLiveActivityModel
            viewModel?.let {viewModel ->
                viewModel.kwRedBag(inflate.context,piModel.coc_id,1,it,inflate.findViewById(R.id.live_item_close),piModel)
            }
        }
        // Alert sends the item's id, where recommend sends sort and the red-bag buttons send
        // coc_id.
        inflate.findViewById<TypeFaceTextView>(R.id.live_item_alert).setOnClickListener {
            val piModel = it.tag as KwLiveActivityModel
            viewModel?.let {viewModel ->
                viewModel.kwScreen(inflate.context,piModel.id)
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(position: Int, holder: ViewHolder) {
        // Holders of any other type are left untouched.
        if (holder is ActivityViewHolder){
            holder.bind(getItem(position), position, viewModel)
        }
    }

    class ActivityViewHolder(val view: View) : ViewHolder(view) {
        fun bind(item: ItemPlaceHolder, position: Int, viewModel: KwLiveViewModel?) {

            // Items that are not KwLiveActivityModel leave the row as it was, including whatever
            // an earlier binding showed.
            if (item is KwLiveActivityModel) {
                view.findViewById<LinearLayout>(R.id.live_item_price_layout).visibility = View.GONE
                view.findViewById<TypeFaceTextView>(R.id.live_item_title).text = item.name
                view.context?.let {
                    // The image is requested at live_86dp, converted to pixels, for both width and
                    // height.
                    GlideLoader.displayAsBitmap(it, item.pic, view.findViewById<ImageView>(R.id.live_item_img),
                            it.resources.getDimensionPixelOffset(R.dimen.live_86dp),
                            it.resources.getDimensionPixelOffset(R.dimen.live_86dp))
                }
                // The title prefix is the live_activity_title format filled with a label chosen by
                // type. For example, type 3 uses live_activity_3. Any type outside 1 to 5
                // substitutes an empty string.
                var format = view.context.resources.getString(R.string.live_activity_title)
                format = format.format(when (item.type) {
                    1 -> {
                        view.context.resources.getString(R.string.live_activity_1)
                    }
                    2 -> {
                        view.context.resources.getString(R.string.live_activity_2)
                    }
                    3 -> {
                        view.context.resources.getString(R.string.live_activity_3)
                    }
                    4 -> {
                        view.context.resources.getString(R.string.live_activity_4)
                    }
                    5 -> {
                        view.context.resources.getString(R.string.live_activity_5)
                    }
                    else -> {
                        ""
                    }
                })
                val spanableInfo = SpannableStringBuilder(format)
                // Both spans cover only the formatted prefix, from 0 to format.length. Because the
                // end is exclusive, the name appended next stays in the default style and colour.
                spanableInfo.setSpan(TypefaceSpan("default-bold"), 0, format.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                spanableInfo.setSpan(ForegroundColorSpan(Color.parseColor("#FF3A7F")), 0, format.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                spanableInfo.append(item.name)
                view.findViewById<TypeFaceTextView>(R.id.live_item_title).text = spanableInfo
                // This shows the same sort value that a recommend tap sends to the view model.
                view.findViewById<TypeFaceTextView>(R.id.live_item_num).text = "${item.sort}"
                view.findViewById<TypeFaceTextView>(R.id.live_item_recommend).visibility = View.VISIBLE
                // Both branches set the tags and the visibility of all four buttons, because a
                // recycled row keeps the state from its previous item.
                when (item.type) {
                    // Type 5 hides alert and recommend and shows exactly one red-bag button.
                    // extend.status == 1 shows close. Any other status, or a null extend, shows
                    // open.
                    5 -> {
                        view.findViewById<TypeFaceTextView>(R.id.live_item_close).tag = item
                        view.findViewById<TypeFaceTextView>(R.id.live_item_open).tag = item
                        view.findViewById<TypeFaceTextView>(R.id.live_item_alert).tag = item
                        view.findViewById<TypeFaceTextView>(R.id.live_item_recommend).tag = item
                        view.findViewById<TypeFaceTextView>(R.id.live_item_alert).visibility = View.GONE
                        view.findViewById<TypeFaceTextView>(R.id.live_item_recommend).visibility = View.GONE
                        if(item.extend?.status == 1){
                            view.findViewById<TypeFaceTextView>(R.id.live_item_open).visibility = View.GONE
                            view.findViewById<TypeFaceTextView>(R.id.live_item_close).visibility = View.VISIBLE
                        }else{
                            view.findViewById<TypeFaceTextView>(R.id.live_item_open).visibility = View.VISIBLE
                            view.findViewById<TypeFaceTextView>(R.id.live_item_close).visibility = View.GONE
                        }
                    }
                    else -> {
                        view.findViewById<TypeFaceTextView>(R.id.live_item_close).tag = item
                        view.findViewById<TypeFaceTextView>(R.id.live_item_open).tag = item
                        view.findViewById<TypeFaceTextView>(R.id.live_item_alert).tag = item
                        view.findViewById<TypeFaceTextView>(R.id.live_item_recommend).tag = item
                        // A frame_time of 0 hides alert and any other value shows it. Recommend is
                        // shown, and open and close are hidden.
                        if (item.frame_time == 0) {
                            view.findViewById<TypeFaceTextView>(R.id.live_item_alert).visibility = View.GONE
                        } else {
                            view.findViewById<TypeFaceTextView>(R.id.live_item_alert).visibility = View.VISIBLE
                        }
                        view.findViewById<TypeFaceTextView>(R.id.live_item_recommend).visibility = View.VISIBLE
                        view.findViewById<TypeFaceTextView>(R.id.live_item_open).visibility = View.GONE
                        view.findViewById<TypeFaceTextView>(R.id.live_item_close).visibility = View.GONE
                    }
                }
            }
        }
    }
}

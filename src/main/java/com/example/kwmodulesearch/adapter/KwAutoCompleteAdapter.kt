/*
 * Binds RowModel suggestions into rows that show a word and, when they fit, a wrapping row of tag
 * chips. Taps on the row and on each tag go through the one callBack. The callback gets the row
 * model plus the tapped tag text, or null for a tap on the row itself.
 */
package com.example.kwmodulesearch.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.model.RowModel
import com.google.android.flexbox.FlexboxLayout
import com.quarinex.component.base.exts.getDP
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.setTextLocalColor
import com.quarinex.component.base.exts.show
import com.quarinex.component.view.font.TypeFaceTextView
import kotlinx.android.synthetic.main.search_associational_word_item.view.*

class KwAutoCompleteAdapter(private val items: List<RowModel>?,private val callBack:(rowModel: RowModel,tag:String?)->Unit) :
    RecyclerView.Adapter<KwAutoCompleteAdapter.WordViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WordViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.search_associational_word_item, parent, false)
        return WordViewHolder(view,callBack)

    }

    override fun getItemCount(): Int {
        // A null list shows no rows.
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: WordViewHolder, position: Int) {

        items?.run {
            (holder).bindView(this[position])
        }

    }

    class WordViewHolder(private val view: View, private val callBack:(rowModel: RowModel,tag:String?)->Unit) :
        RecyclerView.ViewHolder(view) {
        fun bindView(rowModel: RowModel?) {
            rowModel?.run {
                // A word equal to the search_global string is passed to setTextLocalColor with a
                // fixed text and the _722ED1 colour instead of being set directly.
                if (word == view.resources.getString(R.string.search_global)){
                    view.tv_word.setTextLocalColor("在全球购中搜索",word, R.color._722ED1)
                }else{
                    view.tv_word.text = word ?: ""
                }
                // Caps the word at the screen width minus twice the search_12_5dp margin.
                view.tv_word.maxWidth = view.resources.displayMetrics.widthPixels-view.context.getDP(R.dimen.search_12_5dp)*2
                // Holders are recycled, so chips from an earlier row must be removed before new
                // ones are added.
                view.flex_box.removeAllViews()

                // This inflated view is only used for its paint to measure the first tag and is
                // never attached.
                val textView = LayoutInflater.from(view.context)
                    .inflate(R.layout.search_associational_tag_item, null) as? TextView
                // width of the word plus the first tag and paddings; tags are hidden when it exceeds the screen
                val measureWidth = (textView?.paint?.measureText(tagList?.firstOrNull()
                    ?: "") ?: 0f) + (view.tv_word?.paint?.measureText(word ?: "") ?: 0f) + view.context.getDP(R.dimen.search_12_5dp) * 2 + view.context.getDP(R.dimen._10dp) * 3

                // Only the first tag is measured, and a null or empty tagList counts as zero
                // width. A row with several tags can still pass and wrap inside the flex box.
                if (measureWidth> view.resources.displayMetrics.widthPixels){
                    view.flex_box?.gone()
                }else{
                    view.flex_box?.show()
                    tagList?.forEach { tagText ->
                        var tag = LayoutInflater.from(view.context)
                            .inflate(R.layout.search_associational_tag_item, null) as? TextView
                        tag?.text = tagText
                        view.flex_box?.addView(tag)
                        // Each chip's listener captures its own tagText.
                        tag?.setOnClickListener {
                            callBack.invoke(rowModel,tagText)
                        }
                        (tag?.layoutParams as? FlexboxLayout.LayoutParams)?.rightMargin =
                            view.resources.getDimensionPixelOffset(R.dimen._10dp)
                    }
                }
                // The null tag marks a tap on the row rather than on a chip.
                view.setOnClickListener {
                    callBack.invoke(rowModel, null)
                }
            }
        }
    }
}

/*
 * Fills one search-result row that offers corrected words when results are few or empty. bindView
 * reads the model's correctWords list. The first entry is placed in a tip sentence and tinted. The
 * second and third entries, when present, become clickable labels that pass their entry to the
 * listener's correctWordsClick. Whether the model is empty decides the tip text, the empty-state
 * image and the row padding.
 */
package com.example.kwmodulesearch.holder

import android.text.Spannable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import androidx.constraintlayout.widget.ConstraintLayout

import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.adapter.KwSearchBaseAdapter
import com.example.kwmodulesearch.model.SearchRecommendModel
import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.base.exts.getDp
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.show
import com.quarinex.component.view.font.TypeFaceTextView

class SearchResultCorrectWordsViewHolder(private val view: View, private val listener: KwSearchBaseAdapter.OnSearchResultClickListener) : KwSearchBaseAdapter.ViewHolder(view) {

    override fun bindView(item: ItemPlaceHolder) {
        // Items of any other type are ignored, so the row keeps whatever it showed from its
        // previous binding.
        val model = item as? SearchRecommendModel.RecommendWordsModel
        if (model != null) {
            val context = view.context
            // Falls back to an empty string when the list is null, has no first entry, or that
            // entry's name is null.
            val correctWords = model.correctWords?.getOrNull(0)?.name ?: ""
            var tipText = ""
            if (model.isEmpty()) {
                view.findViewById<ImageView>(R.id.search_empty_recommend).show()
                view.findViewById<ConstraintLayout>(R.id.root_view).setPadding(0, 0, 0, getDp(10F).toInt())
                tipText = "没有找到相关结果哦,以下是为您推荐的关于“${correctWords}”的搜索结果"
            } else {
                view.findViewById<ImageView>(R.id.search_empty_recommend).gone()
                view.findViewById<ConstraintLayout>(R.id.root_view).setPadding(0, getDp(6F).toInt(), 0, getDp(16F).toInt())
                tipText = "当前结果较少，以下是为您推荐的“${correctWords}”的搜索结果"
            }

            val spannableStringBuilder = SpannableStringBuilder(tipText)
            // The word is always inside tipText, so indexOf finds it; for an empty word it returns
            // 0 and the span covers no characters.
            val index = tipText.indexOf(correctWords)

            val keywordColor = context.resources?.getColor(R.color._E0FF397E)
            // With EXCLUSIVE_INCLUSIVE, text inserted right after the word would take the same
            // color.
            spannableStringBuilder.setSpan(ForegroundColorSpan(keywordColor!!), index, index + correctWords.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            view.findViewById<TextView>(R.id.tv_description).text = spannableStringBuilder
            // Entry 0 is already used in the tip, so the labels start at index 1; for example,
            // three entries show both labels and two entries show only the first.
            if (model.correctWords.size > 1) {
                view.findViewById<LinearLayout>(R.id.ll_bottom).show()
                view.findViewById<TypeFaceTextView>(R.id.tv_correct_word_first).text = model.correctWords[1]?.name
                view.findViewById<TypeFaceTextView>(R.id.tv_correct_word_first)?.setOnClickListener {
                    listener.correctWordsClick(model.correctWords[1])
                }

                if (model.correctWords.size > 2) {
                    view.findViewById<TypeFaceTextView>(R.id.tv_correct_word_second).show()
                    view.findViewById<TypeFaceTextView>(R.id.tv_correct_word_second).text = model.correctWords[2]?.name
                    view.findViewById<TypeFaceTextView>(R.id.tv_correct_word_second)?.setOnClickListener {
                        listener.correctWordsClick(model.correctWords[2])
                    }
                } else {
                    // Hidden explicitly so that a view bound earlier with three entries does not
                    // keep showing its old second label.
                    view.findViewById<TypeFaceTextView>(R.id.tv_correct_word_second).gone()
                }
            } else {
                view.findViewById<LinearLayout>(R.id.ll_bottom).gone()
            }
        }
    }

}

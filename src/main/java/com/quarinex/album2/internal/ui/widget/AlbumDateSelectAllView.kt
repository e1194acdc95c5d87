/*
 * A text toggle tied to one dateAdded value. Each click flips the state, sends the new state and
 * the date to the callback, then shows the matching label. bindDateAdded replaces the date,
 * callback and state together, so a reused view keeps nothing from its previous binding.
 */
package com.quarinex.album2.internal.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.quarinex.album2.R

class AlbumDateSelectAllView @JvmOverloads constructor(context: Context,
                                                       attributeSet: AttributeSet? = null,
                                                       defaultAttr: Int = 0) : AppCompatTextView(context, attributeSet, defaultAttr) {
    private var selectState = false
    private var dateAdded = 0L
    private var clickCallBack: ((Boolean, Long) -> Unit)? = null

    init {
        setOnClickListener {
            selectState = !selectState
            // The callback sees the new state before the label changes.
            clickCallBack?.invoke(selectState, dateAdded)
            setSelectText()
        }
    }

    private fun setSelectText() {
        setText(if (selectState) R.string.album_date_select_all_cancel else R.string.album_date_select_all)
    }

    fun bindDateAdded(dateAdded: Long, selectState: Boolean, clickCallBack: ((Boolean, Long) -> Unit)?) {
        this.dateAdded = dateAdded
        this.clickCallBack = clickCallBack
        this.selectState = selectState
        setSelectText()
    }
}

/*
 * Shows a countdown as separate hour, minute and second text views, padding each value below 10
 * with a leading zero.
 */
package com.example.kwmodulesearch.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.example.kwmodulesearch.R
import com.quarinex.component.view.font.TypeFaceTextView

class SearchCountView(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.search_count_view, this)
    }

    @SuppressLint("SetTextI18n")
    fun setTime(hour: Long, min: Long, second: Long) {
        // 5 becomes "05" and 12 stays "12". Values of 100 or more are shown in full, e.g. 123
        // stays "123", so hour can exceed two digits.
        findViewById<TypeFaceTextView>(R.id.tv_hour).text =
            if (hour < 10) {
                "0$hour"
            } else {
                hour.toString()
            }

        findViewById<TypeFaceTextView>(R.id.tv_min).text =
            if (min < 10) {
                "0$min"
            } else {
                min.toString()
            }

        findViewById<TypeFaceTextView>(R.id.tv_second).text =
            if (second < 10) {
                "0$second"
            } else {
                second.toString()
            }
    }


}

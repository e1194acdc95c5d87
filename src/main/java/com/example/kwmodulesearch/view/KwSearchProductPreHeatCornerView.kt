/*
 * Renders a pre-sale corner badge from a theme string and a price, using either a one-line or a
 * two-line group of text views from search_product_preheat_view. setData first hides the root,
 * then sorts the theme into a single line (one) or a split pair (oneNew, two). It then shows the
 * matching group and hides the other. A theme that fits none of the patterns leaves the whole
 * badge hidden.
 */
package com.example.kwmodulesearch.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.util.SearchUtils
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.show
import com.quarinex.component.view.font.TypeFaceTextView

class KwSearchProductPreHeatCornerView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * Both constructors call this, so the child views exist before setData looks them up.
     */
    fun init() {
        View.inflate(context, R.layout.search_product_preheat_view, this)
    }

    fun setData(theme: String?, price: String?) {
        // Hiding first means any theme that matches no branch below leaves the badge gone, even if
        // an earlier call showed it.
        findViewById<ConstraintLayout>(R.id.root).gone()
        var one: String? = null
        var two: String? = null
        var oneNew: String? = null
        // A digit prefix followed by Chinese text is split over two lines
        if (theme != null && theme.length in 1..7 && theme.length == 7) {
            // Length 7: four digits, then three characters, e.g. a four-digit year is put on the
            // first line and the rest on the second.
            if (TextUtils.isDigitsOnly(theme.substring(0, 4)) && SearchUtils.kwCheckIsChinese(theme.substring(4))) {
                oneNew = theme.substring(0, 4)
                two = theme.substring(4)
            }
        }
        if (theme != null && theme.length in 1..7 && theme.length == 6) {
            // Length 6: three digits on the first line, three characters on the second.
            if (TextUtils.isDigitsOnly(theme.substring(0, 3)) && SearchUtils.kwCheckIsChinese(theme.substring(3))) {
                oneNew = theme.substring(0, 3)
                two = theme.substring(3)
            }
        }
        // An all-Chinese theme of at most six characters runs after the digit checks and overrides
        // them. More than three characters splits 3 + rest, e.g. five characters become 3 and 2,
        // and up to three stays on one line.
        if (theme != null && theme.length <= 6 && SearchUtils.kwCheckIsChinese(theme)) {
            if (theme.length > 3) {
                oneNew = theme.substring(0, 3)
                two = theme.substring(3)
            } else {
                one = theme
            }
        }

        // The one-line layout wins whenever one is set, which only happens for an all-Chinese
        // theme of one to three characters.
        if (!one.isNullOrEmpty()) {
            findViewById<ConstraintLayout>(R.id.root).show()
            findViewById<TypeFaceTextView>(R.id.two_line_one).gone()
            findViewById<TypeFaceTextView>(R.id.two_line_two).gone()
            findViewById<TypeFaceTextView>(R.id.two_line_price).gone()
            findViewById<TypeFaceTextView>(R.id.one_line_one).show()
            findViewById<TypeFaceTextView>(R.id.one_line_price).show()
            findViewById<TypeFaceTextView>(R.id.one_line_one).text = one
            // A null price keeps whatever price text the view already had.
            if (price != null) {
                findViewById<TypeFaceTextView>(R.id.one_line_price).text = price
            }
        } else if (!oneNew.isNullOrBlank() && !two.isNullOrBlank()) {
            findViewById<ConstraintLayout>(R.id.root).show()
            findViewById<TypeFaceTextView>(R.id.two_line_one).show()
            findViewById<TypeFaceTextView>(R.id.two_line_two).show()
            findViewById<TypeFaceTextView>(R.id.two_line_price).show()
            findViewById<TypeFaceTextView>(R.id.one_line_one).gone()
            findViewById<TypeFaceTextView>(R.id.one_line_price).gone()
            findViewById<TypeFaceTextView>(R.id.two_line_one).text = oneNew
            findViewById<TypeFaceTextView>(R.id.two_line_two).text = two
            if (price != null) {
                findViewById<TypeFaceTextView>(R.id.two_line_price).text = price
            }
        }


    }
}

/*
 * Corner badge that shows a theme text and a price in either a one-line or a two-line layout.
 * setData first hides the badge and then splits the theme by fixed rules. A 7-character theme made
 * of 4 digits and 3 CJK characters, or a 6-character theme of 3 digits and 3 CJK characters, is
 * split into two lines at the digit boundary. A theme of 4 to 6 CJK characters is split after the
 * third character, and one of 1 to 3 CJK characters stays on one line. Any other theme leaves the
 * badge hidden; kwCheckIsChinese decides what counts as CJK by Unicode block.
 */
package com.quarinex.kwmodelvideoandimage.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.show
import com.quarinex.component.view.font.TypeFaceTextView
import com.quarinex.kwmodelvideoandimage.R

// 商品页面预热角标
class KwProductPreHeatCornerView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    fun init() {
        View.inflate(context, R.layout.product_preheat_view, this)
    }

    fun setData(theme: String?, price: String?) {
        val root: ConstraintLayout = findViewById(R.id.root)
        // Hidden first, so a theme that matches no rule leaves nothing visible.
        root.gone()
        var theme2: String? = null
        var textOne: String? = null
        var textTwo: String? = null
        // takeIf gives null for an empty theme or one longer than 7 characters, so such a theme
        // skips all splitting.
        val fixTheme = theme?.takeIf { it.length in 1..7 }
        if (fixTheme != null) {
            // Example: four digits followed by three CJK characters put the digits in textOne and
            // the three characters in textTwo.
            if (fixTheme.length == 7
                && TextUtils.isDigitsOnly(fixTheme.substring(0, 4))
                && kwCheckIsChinese(fixTheme.substring(4))
            ) { // 四位数字加三个中文，表现成两行
                textOne = fixTheme.substring(0, 4)
                textTwo = fixTheme.substring(4)
            } else if (fixTheme.length == 6
                && TextUtils.isDigitsOnly(fixTheme.substring(0, 3))
                && kwCheckIsChinese(fixTheme.substring(3))
            ) { // 三位数字加三个中文，表现成两行
                textOne = fixTheme.substring(0, 3)
                textTwo = fixTheme.substring(3)
            } else if (fixTheme.length <= 6 && kwCheckIsChinese(fixTheme)) { // 纯中文，超过三个字表现成两行，否则一行
                if (fixTheme.length > 3) {
                    textOne = fixTheme.substring(0, 3)
                    textTwo = fixTheme.substring(3)
                } else {
                    theme2 = fixTheme
                }
            }
        }
        // One-line case: the two-line views are hidden and the one-line views are shown; a null
        // price keeps the price text already there.
        if (theme2 != null) {
            root.show()

            val twoLineOne: TypeFaceTextView = findViewById(R.id.two_line_one)
            twoLineOne.gone()
            val twoLineTwo: TypeFaceTextView = findViewById(R.id.two_line_two)
            twoLineTwo.gone()
            val twoLinePrice: TypeFaceTextView = findViewById(R.id.two_line_price)
            twoLinePrice.gone()

            val oneLineOne: TypeFaceTextView = findViewById(R.id.one_line_one)
            oneLineOne.show()
            val oneLinePrice: TypeFaceTextView = findViewById(R.id.one_line_price)
            oneLinePrice.show()

            oneLineOne.text = theme2
            price?.let {
                oneLinePrice.text = it
            }
            return
        }
        // Both halves must be non-blank, otherwise the badge stays hidden.
        if (textOne?.isNotBlank() == true && textTwo?.isNotBlank() == true) {
            root.show()

            val twoLineOne: TypeFaceTextView = findViewById(R.id.two_line_one)
            twoLineOne.show()
            val twoLineTwo: TypeFaceTextView = findViewById(R.id.two_line_two)
            twoLineTwo.show()
            val twoLinePrice: TypeFaceTextView = findViewById(R.id.two_line_price)
            twoLinePrice.show()

            val oneLineOne: TypeFaceTextView = findViewById(R.id.one_line_one)
            oneLineOne.gone()
            val oneLinePrice: TypeFaceTextView = findViewById(R.id.one_line_price)
            oneLinePrice.gone()

            twoLineOne.text = textOne
            twoLineTwo.text = textTwo
            // As in the one-line case, a null price leaves the previous text unchanged.
            price?.let {
                twoLinePrice.text = it
            }
        }
    }

    // 判定输入的是否是汉字
    private fun kwCheckIsChinese(str: String): Boolean {
        // Starts true, so an empty string counts as Chinese; the loop stops at the first character
        // outside the listed blocks.
        var result = true
        for (c in str.toCharArray()) {
            // Each UTF-16 char is checked alone, so a character outside the Basic Multilingual
            // Plane appears as two surrogates, which lie in none of these blocks and fail the
            // check.
            val ub = Character.UnicodeBlock.of(c)
            // 根据Unicode区块判断
            if (ub != Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                && ub != Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                && ub != Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                && ub != Character.UnicodeBlock.GENERAL_PUNCTUATION
                && ub != Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                && ub != Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
            ) {
                // Fullwidth letters and digits and general punctuation pass the check, so they
                // count as Chinese for the splitting rules.
                result = false
                break
            }
        }
        return result
    }
}

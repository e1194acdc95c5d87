/*
 * Inflates one specification chip whose value text, enabled state and selected state are set from
 * outside. Enabling or selecting the chip applies the same state to each direct child, and
 * selecting also shows or hides an out-of-stock tip.
 */
package com.lorlera.customapplication.ui.customlisttogether.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.lorlera.customapplication.R
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.show

class ProductItemSpec @JvmOverloads constructor(
    context: Context
) : ConstraintLayout(context) {

    init {
        View.inflate(context, R.layout.layout_item_product_spec, this)
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Propagates only to direct children, not to deeper descendants.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        children.forEach {
            it.isEnabled = enabled
        }
    }

    /**
     * hasStock true hides tv_stock_tip, while false or null shows it. The default of true keeps
     * the tip hidden when only the selection is passed.
     */
    fun setSelected(selected: Boolean, hasStock: Boolean? = true) {
        super.setSelected(selected)
        children.forEach {
            it.isSelected = selected
            if (hasStock == true)
                findViewById<TextView>(R.id.tv_stock_tip).gone()
            else
                findViewById<TextView>(R.id.tv_stock_tip).show()
        }
    }

    /**
     * Reads back the text last set, or null if the TextView holds no text.
     */
    var content: String?
        get() = findViewById<TextView>(R.id.tv_spec_value).text?.toString()
        set(content) {
            findViewById<TextView>(R.id.tv_spec_value).text = content
        }
}

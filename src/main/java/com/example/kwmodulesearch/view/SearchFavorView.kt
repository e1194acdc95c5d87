/*
 * Shows a fan count next to up to five avatar images in a horizontal, vertically centred row.
 * loadInfo sets the count text, then shows avatar slot n only when the list has more than n-1 URLs
 * and hides the rest. URLs past the fifth are ignored.
 */
package com.example.kwmodulesearch.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.example.kwmodulesearch.R
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.show

class SearchFavorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr){

    private val favorText: AppCompatTextView
    private val avatar1: LoadableImageView
    private val avatar2: LoadableImageView
    private val avatar3: LoadableImageView
    private val avatar4: LoadableImageView
    private val avatar5: LoadableImageView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_search_favor_view, this)

        // Set in code after inflation, so the row is horizontal and centred regardless of the
        // layout's root attributes.
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        favorText = view.findViewById(R.id.id_kw_favor_text)
        avatar1 = view.findViewById(R.id.id_kw_avatar1)
        avatar2 = view.findViewById(R.id.id_kw_avatar2)
        avatar3 = view.findViewById(R.id.id_kw_avatar3)
        avatar4 = view.findViewById(R.id.id_kw_avatar4)
        avatar5 = view.findViewById(R.id.id_kw_avatar5)
    }

    fun loadInfo(imageUrls: List<String>, favorCount: Int) {
        // The count is converted to a string and passed as the format argument of
        // search_text_fans_count.
        favorText.text = resources.getString(R.string.search_text_fans_count, favorCount.toString())

        // Each slot is hidden again when there is no URL for it, so reusing the view with a
        // shorter list never leaves old avatars visible. Three URLs show slots 1 to 3 and hide 4
        // and 5; an empty list hides all five.
        if (imageUrls.isNotEmpty()) {
            avatar1.show()
            avatar1.load(imageUrls[0])
        } else {
            avatar1.gone()
        }

        if (imageUrls.size > 1) {
            avatar2.show()
            avatar2.load(imageUrls[1])
        } else {
            avatar2.gone()
        }

        if (imageUrls.size > 2) {
            avatar3.show()
            avatar3.load(imageUrls[2])
        } else {
            avatar3.gone()
        }

        if (imageUrls.size > 3) {
            avatar4.show()
            avatar4.load(imageUrls[3])
        } else {
            avatar4.gone()
        }

        if (imageUrls.size > 4) {
            avatar5.show()
            avatar5.load(imageUrls[4])
        } else {
            avatar5.gone()
        }
    }
}

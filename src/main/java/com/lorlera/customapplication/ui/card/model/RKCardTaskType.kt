/*
 * Wraps one tab's label and indicator views plus a tracking string, and switches the tab between
 * its selected and unselected looks.
 */
package com.lorlera.customapplication.ui.card.model

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

class RKCardTaskType(
    val tabText: TextView,
    val tabIndicator: View,
    val trackParam: String,
) {


    fun selected(cd: Boolean) {
        tabText.isSelected = cd
        tabText.setTypeface(null, if (cd) Typeface.BOLD else Typeface.NORMAL)
        // A selected tab uses 16sp bold text and an unselected one uses 12sp normal text, because
        // the textSize setter takes sp.
        tabText.textSize = if(cd) 16f else 12f;
        tabIndicator.isSelected = cd
    }


}

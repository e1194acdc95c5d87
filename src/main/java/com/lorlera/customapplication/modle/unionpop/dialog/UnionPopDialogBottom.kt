/*
 * A bottom-anchored variant that adds no setupUI, so only the title and subtitle are filled. An
 * outside touch cancels it, which reports a click through the base.
 */
package com.lorlera.customapplication.modle.unionpop.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import com.lorlera.customapplication.R

class UnionPopDialogBottom : UnionPopDialogBase() {

    override fun kwGetLayout(): Int {
        return R.layout.dialog_union_pop_bottom
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after the base's setStyle, so it replaces the base theme.
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        if (window != null) {
            val attributes = window.attributes
            attributes.gravity = Gravity.BOTTOM
            dialog.setCanceledOnTouchOutside(true)
            // The window gravity is changed only when the dialog has a window.
            dialog.onWindowAttributesChanged(attributes)
        }
        return dialog
    }

}

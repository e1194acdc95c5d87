/*
 * A title-less dialog base that inflates the subclass's layout and pins its window to the bottom
 * of the screen.
 */
package com.lorlera.customapplication.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * A dialog at the bottom of the screen, without a title, showing the layout kwGetLayout() names.
 */
abstract class KwBottomDialog : DialogFragment() {

    abstract fun kwGetLayout(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(kwGetLayout(), container, false)
    }

    override fun onStart() {
        super.onStart()
        // The window exists once the dialog is built, so it is styled in onStart; the transparent
        // background leaves only the layout's own drawing visible.
        dialog?.window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}

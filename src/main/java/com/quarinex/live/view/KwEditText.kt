/*
 * Passes back key presses to a registered listener before the input method handles them.
 */
package com.quarinex.live.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

class KwEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var backListener: KwEditTextKeyBackListener? = null


    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                Log.i("KwEditText", "KEYCODE_BACK")
                // Calls back() only when the key is released, so each press notifies once, and
                // returning false lets the normal back handling still run.
                if (event?.action == KeyEvent.ACTION_UP) backListener?.back()
            }
        }
        return false
    }

    fun setKeyBackListener(backListener: KwEditTextKeyBackListener) {
        this.backListener = backListener
    }

}

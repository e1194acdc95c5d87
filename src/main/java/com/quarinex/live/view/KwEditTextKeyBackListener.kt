package com.quarinex.live.view

/**
 * Called when Back is pressed while a KwEditText has focus.
 */
interface KwEditTextKeyBackListener {
    fun back()
}

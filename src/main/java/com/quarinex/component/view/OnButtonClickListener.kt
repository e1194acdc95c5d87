/*
 * Callback contract with one handler each for the left and right buttons.
 */
package com.quarinex.component.view

interface OnButtonClickListener {
    fun onClickLeft()
    fun onClickRight()
}

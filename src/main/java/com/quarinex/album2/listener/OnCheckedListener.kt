/*
 * Single-callback contract that reports a boolean checked state to an observer.
 */
package com.quarinex.album2.listener

interface OnCheckedListener {
    fun onCheck(isChecked: Boolean)
}

/*
 * Callbacks a mine page host implements to open screens and a dialog.
 */
package com.lorlera.customapplication.modle.mine2.adapter

interface RkMineFragmentListener {
    fun jump2Info()
    fun jump2Setting()
    fun jump2StaffCenter()
    fun jump2BadgePage()
    fun showWxDialog()
}

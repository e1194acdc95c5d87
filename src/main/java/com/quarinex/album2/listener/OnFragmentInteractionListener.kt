/*
 * Callback contract with one argument-free click notification for the host.
 */
package com.quarinex.album2.listener

/**
 * 相册界面跟上层交互的接口
 */
interface OnFragmentInteractionListener {

    fun onClick()

}

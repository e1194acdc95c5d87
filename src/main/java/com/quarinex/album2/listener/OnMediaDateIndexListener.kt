/*
 * Callback contract that hands over a list of date-index triples once they are loaded.
 */
package com.quarinex.album2.listener

interface OnMediaDateIndexListener {
    /**
     * 传入的三元组数据依次为：照片的位置、照片所处的日期分组数据数量、日期分组显示内容
     */
    fun onDateIndexLoaded(dateList: MutableList<Triple<Int, Int, Long>>)

}

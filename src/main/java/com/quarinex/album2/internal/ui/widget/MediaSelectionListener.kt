/*
 * Gives a page height and a mutable list of (Int, Int, Long) triples.
 */
package com.quarinex.album2.internal.ui.widget

interface MediaSelectionListener {
    val pageHeight: Int
    val dateIndexList: MutableList<Triple<Int, Int, Long>>
}

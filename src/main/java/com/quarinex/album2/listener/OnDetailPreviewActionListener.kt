/*
 * Callback contract asking an implementer to delete the entry at a given index.
 */
package com.quarinex.album2.listener

interface OnDetailPreviewActionListener {
    fun delete(index: Int)

}

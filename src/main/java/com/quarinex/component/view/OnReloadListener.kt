/*
 * Callback that NetworkErrorView invokes when its reload text is tapped.
 */
package com.quarinex.component.view

interface OnReloadListener {
    fun onReload()
}

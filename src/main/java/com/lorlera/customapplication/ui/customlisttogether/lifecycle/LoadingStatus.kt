/*
 * Enumerates the two loading states, LOADING and HIDE.
 */
package com.lorlera.customapplication.ui.customlisttogether.lifecycle

enum class LoadingStatus {
    LOADING, HIDE
}

/*
 * Whether a load-more request is pending or may be sent.
 */
package com.quarinex.component.base.vm

enum class LoadState {
    LOADING, FINISH
}

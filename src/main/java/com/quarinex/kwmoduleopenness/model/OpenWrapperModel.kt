/*
 * Holds one page of items with its page number, a next flag and a nullable item list.
 */
package com.quarinex.kwmoduleopenness.model

data class OpenWrapperModel<out E>(
        var page: Int,
        var next: Boolean,
        var items: List<@UnsafeVariance E>? = null) {
}

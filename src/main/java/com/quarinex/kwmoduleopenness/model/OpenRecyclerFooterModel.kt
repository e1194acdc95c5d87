/*
 * Holds one mutable flag, next, which has no default and must be supplied.
 */
package com.quarinex.kwmoduleopenness.model

data class OpenRecyclerFooterModel(
        var next: Boolean
)

/*
 * Wraps a nullable list of ReasonModel entries under reasonList, which is null by default.
 */
package com.quarinex.kwmoduleopenness.model

data class ReasonWrapper(var reasonList: List<ReasonModel>? = null) {
}

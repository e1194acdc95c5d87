/*
 * Holds an optional list of ReasonModel entries, null when absent.
 */
package com.lorlera.customapplication.ui.customlisttogether.model

data class ReasonWrapper(var reasonList: List<ReasonModel>? = null)

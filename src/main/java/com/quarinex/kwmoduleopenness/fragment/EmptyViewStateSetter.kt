package com.quarinex.kwmoduleopenness.fragment

import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.view.OpenEmptyView

/**
 * Second callback passed to queryInsuranceProducts; switches the fragment's empty view to its
 * error state.
 */
internal class EmptyViewStateSetter(
    private val action: QueryInsuranceProductsAction
) : (String) -> Unit {

    override fun invoke(message: String) {
        // Throws if the fragment's view is gone, so this callback must only run while the view
        // exists; a missing empty view is tolerated.
        val openEmptyView = action.fragment.view!!.findViewById<OpenEmptyView>(R.id.open_view_empty)
        if (openEmptyView != null) {
            // The message is ignored; only the view state changes.
            openEmptyView.setViewState(OpenEmptyView.STATE_ERROR)
        }
    }
}

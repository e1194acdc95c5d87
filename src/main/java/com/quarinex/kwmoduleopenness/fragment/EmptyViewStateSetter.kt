package com.quarinex.kwmoduleopenness.fragment

import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.view.OpenEmptyView

/**
 * Second callback passed to queryInsuranceProducts; switches the fragment's empty view to state 2.
 */
internal class EmptyViewStateSetter(
    private val action: QueryInsuranceProductsAction
) : (String) -> Unit {

    override fun invoke(message: String) {
        // Throws if the fragment's view is gone, so this callback must only run while the view
        // exists; a missing empty view is tolerated.
        val openEmptyView = action.fragment.view!!.findViewById<OpenEmptyView>(R.id.open_view_empty) as OpenEmptyView?
        if (openEmptyView != null) {
            // The message is ignored; only the view state changes.
            openEmptyView.setViewState(2)
        }
    }
}

/*
 * Forwards a product query to the fragment's home view model, pairing the caller's callback with a
 * handler that puts the empty view in its error state.
 */
package com.quarinex.kwmoduleopenness.fragment

import com.quarinex.kwmoduleopenness.viewmodel.OpenHomeViewModel

internal class QueryInsuranceProductsAction(
    val fragment: OpenInsuranceFragment
) : (Int, (Boolean) -> Unit) -> Unit {

    override fun invoke(index: Int, moreCallback: (Boolean) -> Unit) {
        val homeViewModel: OpenHomeViewModel? = fragment.homeViewModel
        // Without a view model the call does nothing, and neither callback runs.
        if (homeViewModel != null) {
            homeViewModel.queryInsuranceProducts(moreCallback, EmptyViewStateSetter(this))
        }
    }
}

/*
 * Supplies a new, default-constructed KWMixedSearchRequestModel on each call, for use wherever a
 * no-argument factory is expected.
 */
package com.example.kwmodulesearch.viewmodel

import com.example.kwmodulesearch.model.KWMixedSearchRequestModel

internal object KwMixedSearchRequestModelFactory : () -> KWMixedSearchRequestModel {
    override fun invoke(): KWMixedSearchRequestModel {
        return KWMixedSearchRequestModel()
    }
}

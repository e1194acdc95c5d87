/*
 * Creates a fresh default SearchRequestBean on every call, serving as a no-argument factory.
 */
package com.example.kwmodulesearch.viewmodel

import com.example.kwmodulesearch.model.SearchRequestBean

internal object SearchRequestBeanFactory : () -> SearchRequestBean {
    override fun invoke(): SearchRequestBean {
        return SearchRequestBean()
    }
}

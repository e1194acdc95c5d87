/*
 * Extracts the content section of a search response, so later stream stages receive only the
 * result content.
 */
package com.example.kwmodulesearch.fragment

import com.example.kwmodulesearch.model.SearchResponseBean
import io.reactivex.functions.Function

object SearchResultContentMapper : Function<SearchResponseBean, SearchResponseBean.ResultContent> {

    override fun apply(t: SearchResponseBean): SearchResponseBean.ResultContent = t.content
}

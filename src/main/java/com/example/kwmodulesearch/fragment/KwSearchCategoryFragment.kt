/*
 * Search nav fragment that reports SearchNavType.CATEGORY to its base class and, each time it
 * resumes, posts a tracker page event when KWInternal and its tracker exist.
 */
package com.example.kwmodulesearch.fragment

import com.example.kwmodulesearch.util.SearchNavType
import com.quarinex.component.internal.KWInternal

// category fragment
class KwSearchCategoryFragment : AbstractKwSearchNavFragment() {

    companion object {
        fun getInstance(): KwSearchCategoryFragment {
            return KwSearchCategoryFragment()
        }
    }

    override fun fragmentNavType(): SearchNavType {
        return SearchNavType.CATEGORY
    }

    override fun onResume() {
        super.onResume()
        KWInternal.getInstance()?.moduleTracker?.beginTracker()
            ?.setBizType("001")
            ?.setPageId("160101")
            ?.postPageEvent()
    }
}

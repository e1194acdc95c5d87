/*
 * Search nav fragment that reports SearchNavType.AGE to its base class and, each time it resumes,
 * posts a tracker page event when KWInternal and its tracker exist.
 */
package com.example.kwmodulesearch.fragment

import com.example.kwmodulesearch.util.SearchNavType
import com.quarinex.component.internal.KWInternal

// age fragment
class KwSearchAgeFragment : AbstractKwSearchNavFragment() {

    companion object {
        fun getInstance(): KwSearchAgeFragment {
            return KwSearchAgeFragment()
        }
    }

    override fun fragmentNavType(): SearchNavType {
        return SearchNavType.AGE
    }

    override fun onResume() {
        super.onResume()
        KWInternal.getInstance()?.moduleTracker?.beginTracker()
            ?.setBizType("001")
            ?.setPageId("160303")
            ?.postPageEvent()
    }
}

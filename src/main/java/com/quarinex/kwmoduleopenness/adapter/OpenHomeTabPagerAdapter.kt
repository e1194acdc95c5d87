/*
 * Maps each entry of a list of home function models to one page fragment for a view pager. It
 * picks the fragment class from the entry's tab type and passes it the position plus whichever of
 * title, tab id, close flag, pool ids and pool names that class takes. The pager calls getCount
 * for the page total and getItem whenever it needs a page. With the state-saving base class, pages
 * scrolled away may be destroyed and later rebuilt through another getItem call, so each call
 * creates a fresh instance.
 */
package com.quarinex.kwmoduleopenness.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.fragment.OpenChildFragment
import com.quarinex.kwmoduleopenness.fragment.OpenCommodityPoolFragment
import com.quarinex.kwmoduleopenness.fragment.OpenFansFragment
import com.quarinex.kwmoduleopenness.fragment.OpenHotsFragment
import com.quarinex.kwmoduleopenness.fragment.OpenInsuranceFragment
import com.quarinex.kwmoduleopenness.fragment.OpenLocalLifeFragment
import com.quarinex.kwmoduleopenness.fragment.OpenProductFragment
import com.quarinex.kwmoduleopenness.fragment.OpenRecommendFragment
import com.quarinex.kwmoduleopenness.fragment.OpenSelectFragment
import com.quarinex.kwmoduleopenness.fragment.OpenStoreCommodityPoolFragment
import com.quarinex.kwmoduleopenness.fragment.OpenStoreFragment
import com.quarinex.kwmoduleopenness.fragment.OpenStubFragment
import com.quarinex.kwmoduleopenness.fragment.OpenTimeLimitFragment
import com.quarinex.kwmoduleopenness.model.OpenHomeFunctionModel

/**
 * The model list is read on every call and never copied, so the page count and contents follow
 * whatever list was passed in, and a null list yields no pages. The behavior flag lets only the
 * visible page reach the resumed state, while off-screen pages stay at most started.
 */
class OpenHomeTabPagerAdapter(
    private val functionModels: List<OpenHomeFunctionModel>?,
    fragmentManager: FragmentManager
) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    // Picks the tab fragment by the model's tab type; unknown types get a stub
    override fun getItem(position: Int): Fragment {
        // A null model list makes the subject null, which matches no constant and so also lands on
        // the stub branch.
        return when (this.functionModels?.get(position)?.tabType) {
            OpenConstants.TAB_PRODUCT -> OpenProductFragment.getInstance(
                position,
                functionModels[position].title,
                functionModels[position].optClose
            )
            OpenConstants.TAB_INSURANCE -> OpenInsuranceFragment.getInstance(position)
            OpenConstants.TAB_CHILD -> OpenChildFragment.getInstance(position)
            OpenConstants.TAB_LOCAL -> OpenLocalLifeFragment.getInstance(position)
            OpenConstants.TAB_FANS -> OpenFansFragment.getInstance(
                position,
                functionModels[position].title
            )
            OpenConstants.TAB_STORE -> OpenStoreFragment.getInstance(
                position,
                functionModels[position].title,
                functionModels[position].optClose
            )
            OpenConstants.TAB_RECOMMEND -> OpenRecommendFragment.getInstance(
                position,
                functionModels[position].tabId,
                functionModels[position].title
            )
            OpenConstants.TAB_HOT -> OpenHotsFragment.getInstance(
                position,
                functionModels[position].title
            )
            // The two commodity pool tab types take the same arguments (tab id, title and pool
            // ids) but build different fragment classes. The time-limit tab below instead takes
            // pool names alongside pool ids and no tab id.
            OpenConstants.TAB_COMMODITY_POOL -> OpenCommodityPoolFragment.newInstance(
                position,
                functionModels[position].tabId,
                functionModels[position].title,
                functionModels[position].poolIds
            )
            OpenConstants.TAB_NAV -> OpenSelectFragment.newInstance(
                position,
                functionModels[position].tabId,
                functionModels[position].title
            )
            OpenConstants.TAB_STORE_COMMODITY_POOL -> OpenStoreCommodityPoolFragment.newInstance(
                position,
                functionModels[position].tabId,
                functionModels[position].title,
                functionModels[position].poolIds
            )
            OpenConstants.TAB_LIMIT_COMMODITY_POOL -> OpenTimeLimitFragment.getInstance(
                position,
                functionModels[position].title,
                functionModels[position].poolIds,
                functionModels[position].poolNames
            )
            else -> OpenStubFragment.getInstance()
        }
    }

    override fun getCount(): Int {
        return functionModels?.size ?: 0
    }
}

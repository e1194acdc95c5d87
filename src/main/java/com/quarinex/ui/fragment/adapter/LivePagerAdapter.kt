/*
 * Serves exactly two pages. Position 1 gets a new empty fragment each time getItem runs, and every
 * other position gets the one main cover fragment passed in. With this behavior flag, only the
 * current page's fragment is resumed.
 */
package com.quarinex.ui.fragment.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.quarinex.ui.fragment.LiveEmptyCoverFragment
import com.quarinex.ui.fragment.LiveMainCoverFragment

class LivePagerAdapter(private val mainCoverFragment: LiveMainCoverFragment, fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        // Any position other than 1, including 0, returns the same shared instance.
        return if (position == 1) LiveEmptyCoverFragment() else mainCoverFragment
    }

    override fun getCount(): Int {
        return 2
    }
}

/*
 * Hosts a three-page ViewPager (category, brand, age) and keeps it in step with a RadioGroup of
 * tabs in both directions. Checking a tab makes onCheckedChanged move the pager, and a page change
 * makes PageChangeListener check the matching tab and restyle all three. Page indices are shared
 * by the ITEM_* constants, which both the adapter and the listener switch on. The back button and
 * the v_tab_fix view are shown or hidden depending on whether the host activity is
 * SearchCategoryActivity.
 */
package com.example.kwmodulesearch.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.activity.SearchCategoryActivity
import com.quarinex.component.base.KidBaseFragment
import com.quarinex.component.util.StatusBarUtil

class KwSearchFragment: KidBaseFragment(),RadioGroup.OnCheckedChangeListener {
    companion object {
        /**
         * Used both as the adapter's page count and as offscreenPageLimit, so with 3 pages every
         * page stays attached once it has been created.
         */
        const val PAGE_SIZE = 3
        /**
         * Pager positions. PagerAdapter, PageChangeListener and onCheckedChanged all rely on these
         * same three indices, so reordering pages means changing all of them together.
         */
        const val ITEM_CATEGORY = 0
        const val ITEM_BRAND = 1
        const val ITEM_AGE = 2

        @JvmStatic
        fun getInstance(): KwSearchFragment {
            return KwSearchFragment()
        }
    }

    /**
     * Kept in a field so onDestroy can try to unregister the same instance.
     */
    private var pageChangeListener: PageChangeListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.kwsearch_category_brand, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        // Runs after initView, once the pager and tabs are wired, and applies status bar fitting
        // to root_view.
        StatusBarUtil.setTranslucentFitView(view.findViewById(R.id.root_view))
    }

    private fun initView(view: View) {
        val viewPager = requireView().findViewById<ViewPager>(R.id.vp_content)
        // The child fragment manager ties the pages to this fragment's lifecycle. With
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED, and the
        // others stop at STARTED.
        viewPager?.adapter = PagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        requireView().findViewById<ViewPager>(R.id.vp_content)?.offscreenPageLimit = PAGE_SIZE
        // The listener keeps the root view so it can find the tab buttons on each page change.
        pageChangeListener = PageChangeListener(view)
        pageChangeListener?.let {
            requireView().findViewById<ViewPager>(R.id.vp_content)?.addOnPageChangeListener(it)
        }
        // The fragment itself handles tab checks (see onCheckedChanged).
        requireView().findViewById<RadioGroup>(R.id.rg_order)?.setOnCheckedChangeListener(this)
        // Inside SearchCategoryActivity, v_tab_fix is hidden and the back arrow (next line) is
        // shown. In any other host, the reverse applies.
        requireView().findViewById<View>(R.id.v_tab_fix)?.visibility = if(activity is  SearchCategoryActivity) View.GONE else  View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_back)?.visibility = if(activity is  SearchCategoryActivity) View.VISIBLE else  View.GONE
        requireView().findViewById<ImageView>(R.id.iv_back)?.setOnClickListener {
            activity?.finish()
        }
    }

    /**
     * Mirrors swipes onto the tabs. Only onPageSelected does any work. Styling happens only here,
     * so before the first page change the tabs look however the layout defines them.
     */
    private class PageChangeListener(private val view: View) :
        ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        /**
         * For example, position 1 checks search_brand_tab and makes it bold at 18sp, while
         * category and age go back to the default typeface at 14sp. Positions outside 0..2 change
         * nothing. Setting isChecked triggers onCheckedChanged, which points the pager at the page
         * it is already on.
         */
        override fun onPageSelected(position: Int) {
            when (position) {
                ITEM_CATEGORY -> {
                    (view.findViewById<View>(R.id.search_category_tab) as RadioButton).isChecked = true
                    (view.findViewById<View>(R.id.search_category_tab) as RadioButton).typeface = Typeface.DEFAULT_BOLD
                    (view.findViewById<View>(R.id.search_brand_tab) as RadioButton).typeface = Typeface.DEFAULT
                    (view.findViewById<View>(R.id.search_age_tab) as RadioButton).typeface = Typeface.DEFAULT
                    (view.findViewById<View>(R.id.search_category_tab) as RadioButton).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                    (view.findViewById<View>(R.id.search_brand_tab) as RadioButton).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    (view.findViewById<View>(R.id.search_age_tab) as RadioButton).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                }
                ITEM_BRAND -> {
                    (view.findViewById<View>(R.id.search_brand_tab) as RadioButton).isChecked = true
                    (view.findViewById<View>(R.id.search_category_tab) as RadioButton).typeface = Typeface.DEFAULT
                    (view.findViewById<View>(R.id.search_brand_tab) as RadioButton).typeface = Typeface.DEFAULT_BOLD
                    (view.findViewById<View>(R.id.search_age_tab) as RadioButton).typeface = Typeface.DEFAULT
                    (view.findViewById<View>(R.id.search_category_tab) as RadioButton).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    (view.findViewById<View>(R.id.search_brand_tab) as RadioButton).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                    (view.findViewById<View>(R.id.search_age_tab) as RadioButton).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                }
                ITEM_AGE -> {
                    (view.findViewById<View>(R.id.search_age_tab) as RadioButton).isChecked = true
                    (view.findViewById<View>(R.id.search_category_tab) as RadioButton).typeface = Typeface.DEFAULT
                    (view.findViewById<View>(R.id.search_brand_tab) as RadioButton).typeface = Typeface.DEFAULT
                    (view.findViewById<View>(R.id.search_age_tab) as RadioButton).typeface = Typeface.DEFAULT_BOLD
                    (view.findViewById<View>(R.id.search_category_tab) as RadioButton).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    (view.findViewById<View>(R.id.search_brand_tab) as RadioButton).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    (view.findViewById<View>(R.id.search_age_tab) as RadioButton).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                }
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

    }

    /**
     * Builds the page fragments on demand. FragmentPagerAdapter calls getItem only when the child
     * fragment manager has no fragment yet for a position.
     */
    private class PagerAdapter(
        fm: FragmentManager,
        behavior: Int
    ) : FragmentPagerAdapter(fm, behavior) {
        /**
         * Any position other than ITEM_CATEGORY or ITEM_BRAND falls through to the age page.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                ITEM_CATEGORY -> {
                    KwSearchCategoryFragment.getInstance()
                }
                ITEM_BRAND -> {
                    KwSearchBrandFragment.getInstance()
                }
                else -> {
                    KwSearchAgeFragment.getInstance()

                }
            }
        }

        override fun getCount(): Int {
            return PAGE_SIZE
        }
    }

    /**
     * Maps each tab id to its pager index. Check events from any other id are ignored.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        if (checkedId == R.id.search_category_tab) {
            requireView().findViewById<ViewPager>(R.id.vp_content)?.currentItem = ITEM_CATEGORY
        } else if (checkedId == R.id.search_brand_tab) {
            requireView().findViewById<ViewPager>(R.id.vp_content)?.currentItem = ITEM_BRAND
        } else if (checkedId == R.id.search_age_tab) {
            requireView().findViewById<ViewPager>(R.id.vp_content)?.currentItem = ITEM_AGE
        }
    }


    /**
     * Unregisters the listener added in initView. If view is null, the ?. chain skips the removal
     * entirely.
     */
    override fun onDestroy() {
        super.onDestroy()
        pageChangeListener?.let {
            // the view is usually gone by now
            view?.findViewById<ViewPager>(R.id.vp_content)?.removeOnPageChangeListener(
                it
            )
        }

    }
}

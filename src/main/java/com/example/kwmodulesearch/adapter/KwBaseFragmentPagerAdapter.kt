/*
 * Maps each tab of a mixed search result onto a page of a view pager. The tag list fixes how many
 * pages there are and the type of each one. The params map, keyed by that type written as a
 * string, supplies the Bundle the matching page needs; a type with no Bundle, or with no case,
 * gets a blank Fragment. FragmentStatePagerAdapter calls getItem whenever a page must be created,
 * and setPrimaryItem keeps the page now shown in currentFragment.
 */
package com.example.kwmodulesearch.adapter

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.example.kwmodulesearch.fragment.KwConsultantSearchResultFragment
import com.example.kwmodulesearch.fragment.KwCourseSearchResultFragment
import com.example.kwmodulesearch.fragment.KwDocumentSearchResultFragment
import com.example.kwmodulesearch.fragment.KwH5SearchFragment
import com.example.kwmodulesearch.fragment.KwProductSearchResultFragment
import com.example.kwmodulesearch.fragment.KwRecipeSearchResultFragment
import com.example.kwmodulesearch.fragment.KwShopSearchResultFragment
import com.example.kwmodulesearch.fragment.KwStoreSearchResultFragment
import com.example.kwmodulesearch.model.MixedSearchResponseBean
import com.quarinex.router.Router

/**
 * Both tags and params may be null; getCount then reports zero pages, and a missing entry in
 * params makes getItem fall back to an empty Fragment rather than fail.
 */
public class KwBaseFragmentPagerAdapter(
    private val mContext: Context,
    fm: FragmentManager,
    behavior: Int,
    private var tags: List<MixedSearchResponseBean.RowsBean?>?,
    private var params: Map<String, Bundle>?
) : FragmentStatePagerAdapter(fm, behavior) {
    //定义一个变量表示当前的Fragment
    var currentFragment: Fragment? = null

    override fun getItem(position: Int): Fragment {
        // The tag's type picks the page; a null list or null tag yields null here and falls to the
        // else branch. For example, a tag of type 5 with key "5" in params produces a shop result
        // page built from that Bundle.
        return when (tags?.get(position)?.type) {
            1 -> {
                // Only the presence of key "1" is checked; its Bundle is not passed on, so the
                // product page is built from the tag's title and type alone.
                if (params?.get("1") != null) {
                    KwProductSearchResultFragment.getInstance(
                        tags?.get(position)?.title,
                        tags?.get(position)?.type ?: 0
                    )
                } else Fragment()
            }
            // Types 2, 3, 4 and 9 all open the same web search page and differ only in which
            // Bundle's "search_url" is read, so the URL is null when that Bundle lacks the key.
            2 -> {
                if (params?.get("2") != null) {
                    KwH5SearchFragment.getInstance(
                        params?.get("2")!!
                            .getString("search_url"),
                        tags?.get(position)?.title,
                        tags?.get(position)?.type ?: 0
                    )
                } else Fragment()
            }
            3 -> {
                if (params?.get("3") != null) {
                    KwH5SearchFragment.getInstance(
                        params?.get("3")!!
                            .getString("search_url"),
                        tags?.get(position)?.title,
                        tags?.get(position)?.type ?: 0
                    )
                } else Fragment()
            }
            4 -> {
                if (params?.get("4") != null) {
                    KwH5SearchFragment.getInstance(
                        params?.get("4")!!
                            .getString("search_url"),
                        tags?.get(position)?.title,
                        tags?.get(position)?.type ?: 0
                    )
                } else Fragment()
            }
            // Types 5 to 8 hand their whole Bundle to the page, together with the tag's title and
            // type.
            5 -> {
                if (params?.get("5") != null) {
                    KwShopSearchResultFragment.getInstance(
                        params?.get("5")!!,
                        tags?.get(position)?.title,
                        tags?.get(position)?.type ?: 0
                    )
                } else Fragment()
            }
            6 -> {
                if (params?.get("6") != null) {
                    KwConsultantSearchResultFragment.getInstance(
                        params?.get("6")!!,
                        tags?.get(position)?.title,
                        tags?.get(position)?.type ?: 0
                    )
                } else Fragment()
            }
            7 -> {
                if (params?.get("7") != null) {
                    KwStoreSearchResultFragment.getInstance(
                        params?.get("7")!!,
                        tags?.get(position)?.title,
                        tags?.get(position)?.type ?: 0
                    )
                } else Fragment()
            }
            8 -> {
                if (params?.get("8") != null) {
                    KwDocumentSearchResultFragment.getInstance(
                        params?.get("8")!!,
                        tags?.get(position)?.title,
                        tags?.get(position)?.type ?: 0
                    )
                } else Fragment()
            }
            9 -> {
                if (params?.get("9") != null) {
                    KwH5SearchFragment.getInstance(
                        params?.get("9")!!
                            .getString("search_url"),
                        tags?.get(position)?.title,
                        tags?.get(position)?.type ?: 0
                    )
                } else Fragment()
            }
            // Recipe and course pages (types 10 and 17) receive only their Bundle, not the title
            // or type.
            10 -> {
                if (params?.get("10") != null) {
                    KwRecipeSearchResultFragment.getInstance(
                        params?.get("10")!!)
                } else Fragment()
            }
            17 -> {
                if (params?.get("17") != null) {
                    KwCourseSearchResultFragment.getInstance(
                        params?.get("17")!!)
                } else Fragment()
            }
            // Types 18 to 20 are resolved through the router by path name with the Bundle
            // attached; the cast requires navigation to return a Fragment, otherwise page creation
            // throws.
            20 -> {
                if (params?.get("20") != null) {
                    Router.getInstance().build("search_pop_product_result").with(params?.get("20"))
                        .navigation(mContext) as Fragment
                } else Fragment()
            }
            18 -> {
                if (params?.get("18") != null) {
                    Router.getInstance().build("search_product_result").with(params?.get("18"))
                        .navigation(mContext) as Fragment
                } else Fragment()
            }
            19 -> {
                if (params?.get("19") != null) {
                    Router.getInstance().build("search_store_result").with(params?.get("19"))
                        .navigation(mContext) as Fragment
                } else Fragment()
            }
            else -> Fragment()
        }
    }

    /**
     * Storing the item before delegating lets currentFragment follow the selected page; the cast
     * holds because every item comes from getItem, which only returns Fragments.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        currentFragment = item as Fragment
        super.setPrimaryItem(container, position, item)
    }

    /**
     * Tags whose type has no matching case still take a slot here and show as blank pages.
     */
    override fun getCount(): Int {
        return tags?.size ?: 0
    }
}

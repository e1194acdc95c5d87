/*
 * Shows one supermarket category page: a bar of three sort tabs (default, price, sales) above a
 * child product list that it adds under the tag "product" and looks up again whenever a tab is
 * tapped. Each tab handler marks its tab selected and orange and turns the other two grey. It then
 * sends the list a sort list (or null for default) through setSortInfo and posts a click event.
 * isPriceRise is the one piece of state shared between handlers: price taps flip it, while default
 * and sales taps reset it to false and restore the neutral price icon.
 */
package com.example.kwmodulesearch.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.model.SearchRequestBean
import com.quarinex.component.base.KidBaseFragment
import com.quarinex.component.base.exts.setTextColorExt
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.view.EmptyContentView
import com.quarinex.component.view.OnBtnClickListener
import com.quarinex.component.view.font.TypeFaceTextView

class KwSearchSuperMarketInnerFragment : KidBaseFragment() {
    /**
     * Read from the arguments on each access, so they reflect whatever setData stored last and are
     * null if it was never called.
     */
    private val navId: String?
        get() = arguments?.getString("navId")
    private val subCategoryId: String?
        get() = arguments?.getString("subCategoryId")
    /**
     * Direction flag for the next price tap; it is not kept in the arguments, so a recreated
     * fragment starts again at false.
     */
    private var isPriceRise = false

    /**
     * Call before the fragment is attached; the values go into the arguments (so they survive the
     * system recreating the fragment), and initView passes them to the child list when the view is
     * created.
     */
    fun setData(navId: String?, subCategoryId: String?) {
        arguments = Bundle().apply {
            putString("navId", navId)
            putString("subCategoryId", subCategoryId)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.kwsearch_supermarket_category_inner, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView relies on requireView(), which only works from here on, once onCreateView has
        // returned the view.
        initView()
    }

    /**
     * The tag "product" must match the one getProductFragment looks up, or sort taps reach no
     * list. A list the child manager already holds (view recreated) is kept, not added again.
     */
    private fun initView() {
        // The lambda handed to the list makes the empty view visible and fills it; the list
        // decides when to call it. commitAllowingStateLoss does not throw if state was already
        // saved, but such an add may then be missing after a restore.
        if (getProductFragment() == null) childFragmentManager.beginTransaction().add(R.id.fl_container,
            KwSuperMarketProductFragment.getInstance(navId, subCategoryId) {
                requireView().findViewById<EmptyContentView?>(R.id.empty_view)?.visibility =
                    View.VISIBLE
                requireView().findViewById<EmptyContentView?>(R.id.empty_view)
                    ?.setEmptyData("", object : OnBtnClickListener {
                        override fun onClickLeft() {

                        }

                        override fun onClickRight() {

                        }


                    })
            }, "product"
        ).commitAllowingStateLoss()
        // Only the colour marks default as active at start; isSelected is left as the layout sets
        // it, and defaultSortClick acts only while that is false.
        requireView().findViewById<TypeFaceTextView>(R.id.tv_default)
            .setTextColorExt(R.color._FF6800)
        requireView().findViewById<TypeFaceTextView?>(R.id.tv_price)?.setOnClickListener {
            priceSortClick()
        }
        requireView().findViewById<TypeFaceTextView?>(R.id.tv_sale)?.setOnClickListener {
            saleSortClick()
        }
        requireView().findViewById<TypeFaceTextView?>(R.id.tv_default)?.setOnClickListener {
            defaultSortClick()
        }
    }

    /**
     * Returns null while no list with this tag is attached, for example before the add transaction
     * has run, so every setSortInfo call goes through ?. and is skipped then.
     */
    private fun getProductFragment(): KwSuperMarketProductFragment? {
        return childFragmentManager.findFragmentByTag("product") as? KwSuperMarketProductFragment
    }

    /**
     * Does nothing if default is already selected, so repeated taps send no second request or
     * event.
     */
    private fun defaultSortClick() {
        if (requireView().findViewById<TypeFaceTextView?>(R.id.tv_default)?.isSelected == false) {
            requireView().findViewById<TypeFaceTextView?>(R.id.tv_default)?.isSelected = true
            requireView().findViewById<TypeFaceTextView?>(R.id.tv_price)?.isSelected = false
            requireView().findViewById<TypeFaceTextView?>(R.id.tv_sale)?.isSelected = false
            requireView().findViewById<TypeFaceTextView?>(R.id.tv_sale)
                ?.setTextColor(resources.getColor(R.color._262626))
            requireView().findViewById<TypeFaceTextView?>(R.id.tv_default)
                ?.setTextColor(resources.getColor(R.color._FF6800))
            requireView().findViewById<TypeFaceTextView?>(R.id.tv_price)
                ?.setTextColor(resources.getColor(R.color._262626))
            // Reset so the next price tap starts from the first step of the trace in
            // priceSortClick.
            isPriceRise = false
            // The drawable needs a context; when the fragment is detached the price icon is left
            // as it is.
            context?.let {
                requireView().findViewById<TypeFaceTextView?>(R.id.tv_price)
                    ?.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.search_suppermarket_price
                        ),
                        null
                    )
            }
            // null means no sort list, as opposed to the one-entry lists the price and sales tabs
            // send.
            getProductFragment()?.setSortInfo(null)
            KWInternal.getInstance()?.moduleTracker?.beginTracker()?.setBizType("001")
                ?.setPageId("289127")?.setBlockId("200003")?.setPositionId("0")?.postClickEvent()
        }
    }

    /**
     * Unlike the other two tabs this has no already-selected guard: every tap sends a sort again
     * and flips the direction.
     */
    private fun priceSortClick() {
        // The list and the arrow use isPriceRise before it is flipped, the tracker block id after.
        // Trace from a reset: tap 1 sends SoftInfo(false, ...), shows the down arrow, flips to
        // true and posts 200005; tap 2 sends SoftInfo(true, ...), shows the up arrow, flips to
        // false and posts 200006.
        val dataList = arrayListOf(SearchRequestBean.SoftInfo(isPriceRise, "skuItemPmPrice"))
        context?.let {
            requireView().findViewById<TypeFaceTextView>(R.id.tv_price)
                .setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(
                        it,
                        if (isPriceRise) R.drawable.search_supermarket_uparrow else R.drawable.search_supermarket_downarrow
                    ),
                    null
                )

        }
        requireView().findViewById<TypeFaceTextView>(R.id.tv_price).isSelected = true
        requireView().findViewById<TypeFaceTextView>(R.id.tv_default).isSelected = false
        requireView().findViewById<TypeFaceTextView>(R.id.tv_sale).isSelected = false
        requireView().findViewById<TypeFaceTextView?>(R.id.tv_sale)
            ?.setTextColor(resources.getColor(R.color._262626))
        requireView().findViewById<TypeFaceTextView?>(R.id.tv_default)
            ?.setTextColor(resources.getColor(R.color._262626))
        requireView().findViewById<TypeFaceTextView?>(R.id.tv_price)
            ?.setTextColor(resources.getColor(R.color._FF6800))


        // The flip must stay after dataList and the arrow are built; moving it above would pair
        // each arrow with the other direction in the request.
        isPriceRise = !isPriceRise
        getProductFragment()?.setSortInfo(dataList)
        KWInternal.getInstance()?.moduleTracker?.beginTracker()?.setBizType("001")
            ?.setPageId("289127")?.setBlockId(if (isPriceRise) "200005" else "200006")
            ?.setPositionId("0")?.postClickEvent()
    }

    private fun saleSortClick() {
        // Guard so tapping sales while it is already selected sends nothing.
        if (requireView().findViewById<TypeFaceTextView?>(R.id.tv_sale)?.isSelected == false) {
            // Sales always sends false as the first field; this tab has no direction toggle.
            val dataList = arrayListOf(SearchRequestBean.SoftInfo(false, "areaSaleCountTemp"))
            requireView().findViewById<TypeFaceTextView?>(R.id.tv_default)?.isSelected = false
            requireView().findViewById<TypeFaceTextView?>(R.id.tv_price)?.isSelected = false
            requireView().findViewById<TypeFaceTextView?>(R.id.tv_sale)?.isSelected = true
            requireView().findViewById<TypeFaceTextView?>(R.id.tv_sale)
                ?.setTextColor(resources.getColor(R.color._FF6800))
            requireView().findViewById<TypeFaceTextView?>(R.id.tv_default)
                ?.setTextColor(resources.getColor(R.color._262626))
            requireView().findViewById<TypeFaceTextView?>(R.id.tv_price)
                ?.setTextColor(resources.getColor(R.color._262626))
            // Leaving price for sales resets the direction, so returning to price starts again at
            // tap 1 of the trace in priceSortClick.
            isPriceRise = false
            context?.let {
                requireView().findViewById<TypeFaceTextView?>(R.id.tv_price)
                    ?.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.search_suppermarket_price
                        ),
                        null
                    )
            }
            getProductFragment()?.setSortInfo(dataList)
            KWInternal.getInstance()?.moduleTracker?.beginTracker()?.setBizType("001")
                ?.setPageId("289127")?.setBlockId("200004")?.setPositionId("0")?.postClickEvent()

        }
    }

    companion object {
        /**
         * Builds the fragment with setData already applied, which must happen before it is
         * attached.
         */
        fun getInstance(navId: String?, subCategoryId: String?): KwSearchSuperMarketInnerFragment {
            val fragment = KwSearchSuperMarketInnerFragment()
            fragment.setData(navId, subCategoryId)
            return fragment
        }
    }
}

/*
 * Shows the store home's local life tab of courses. The list is tagged with the tab index and fed
 * by homeLocalLifeLiveData of the activity-shared OpenHomeViewModel. It is paged by a
 * PagedListFetcher whose query calls queryLocalLife. The empty view shows empty or full, or error
 * through the query's error block. Taps and shares both go through courseLink, so the opened and
 * shared links match.
 */
package com.quarinex.kwmoduleopenness.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.component.base.KidBaseFragment
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.share.ShareScene
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.adapter.OpenLocalLifeAdapter
import com.quarinex.kwmoduleopenness.model.OpenLocalLifeProductModel
import com.quarinex.kwmoduleopenness.util.FragmentArgument
import com.quarinex.kwmoduleopenness.util.PagedListFetcher
import com.quarinex.kwmoduleopenness.view.OpenEmptyView
import com.quarinex.kwmoduleopenness.viewmodel.OpenHomeViewModel

/**
 * The store home's local life tab (tab type 4): growth courses page by page; a tap opens the
 * course (photo courses 201 and tickets 601 have their own pages), the share icon shares it.
 */
class OpenLocalLifeFragment : KidBaseFragment() {

    companion object {
        fun getInstance(index: Int): OpenLocalLifeFragment {
            val fragment = OpenLocalLifeFragment()
            fragment.index = index
            return fragment
        }

        /**
         * Picks the link format by courseCate. "201" and "601" fill their own format with
         * courseId, while any other value, null included, fills GROWTH_PLUS_OTHERS with courseId
         * twice; for example, courseCate "305" uses the others format.
         */
        fun courseLink(data: OpenLocalLifeProductModel): String = when (data.courseCate) {
            "201" -> OpenConstants.GROWTH_PLUS_201.format(data.courseId)
            "601" -> OpenConstants.GROWTH_PLUS_601.format(data.courseId)
            else -> OpenConstants.GROWTH_PLUS_OTHERS.format(data.courseId, data.courseId)
        }
    }

    /**
     * Kept in the arguments bundle under "index", and 0 when getInstance was not used to set it.
     */
    var index: Int by FragmentArgument("index", 0)
    private var pagedListFetcher: PagedListFetcher? = null

    private val homeViewModel: OpenHomeViewModel? by lazy {
        activity?.let { ViewModelProvider(it).get(OpenHomeViewModel::class.java) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.open_fragment_hot, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rvProducts = view.findViewById<RecyclerView>(R.id.open_rv_products)
        rvProducts.tag = String.format(OpenConstants.NESTED_RECYCLER_VIEW_TAG, index)
        rvProducts.layoutManager = LinearLayoutManager(view.context)
        rvProducts.adapter = OpenLocalLifeAdapter(::onViewClick)
        val emptyView = view.findViewById<OpenEmptyView>(R.id.open_view_empty)
        // Each answer is handed to the adapter with its page and next flag, and emptiness is then
        // judged by the adapter's itemCount.
        homeViewModel?.homeLocalLifeLiveData?.observe(viewLifecycleOwner, Observer {
            val adapter = rvProducts.adapter as OpenLocalLifeAdapter
            adapter.updateItems(it.page, it.next, it.items)
            emptyView.setViewState(if (adapter.itemCount == 0) OpenEmptyView.STATE_EMPTY else OpenEmptyView.STATE_FULL)
        })
        // queryLocalLife gets the page, the fetcher's has-more callback, and a block that switches
        // the empty view to its error state. The fetcher asks for no further page by scrolling
        // until that callback runs.
        pagedListFetcher = PagedListFetcher(recyclerView = rvProducts, lifecycle = viewLifecycleOwner.lifecycle,
            scope = lifecycleScope, queryCallBack = { page, more ->
                homeViewModel?.queryLocalLife(page, more) { emptyView.setViewState(OpenEmptyView.STATE_ERROR) }
            })
        // The block given to attach restarts paging from page 0, and onRefresh does nothing once
        // the view lifecycle is destroyed.
        emptyView.attach(rvProducts, viewLifecycleOwner.lifecycle) { pagedListFetcher?.onRefresh() }
    }

    /**
     * Type 1 opens the course link, and type 2 shares it with the course name, institution and
     * image. Anything else, or data that is not a course, is ignored.
     */
    private fun onViewClick(type: Int, position: Int, data: Any) {
        if (data !is OpenLocalLifeProductModel) return
        when (type) {
            1 -> OpenConstants.openCmdOrH5(context, courseLink(data))
            2 -> KWInternal.getInstance().share
                .setTitle(data.courseName)
                .setContent(data.institutionName)
                .setIcon(data.courseImgUrl)
                .setLink(courseLink(data))
                .setShareScene(ShareScene.SCENE_TAB_YUNKE)
                .appendCommon().share((context as FragmentActivity).supportFragmentManager)
        }
    }
}

/*
 * Shows one tab of a paged chance-pool list in a two-column staggered grid, fetching pages of 20
 * through KwRkService.chancePoolList. onCreate reads the arguments and starts the first request
 * before any view exists. The response is parked in model and handed to the adapter by
 * assembleData only once the fragment is user-visible, so whichever of the response, onViewCreated
 * or setUserVisibleHint comes last delivers it. Load-more raises page and repeats the request. A
 * failure rolls page back and, if nothing is listed yet, shows a retry view.
 */
package com.lorlera.customapplication.ui.rkhy

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.lorlera.customapplication.R
import com.lorlera.customapplication.base.BaseFragment
import com.lorlera.customapplication.modle.rkhy.service.KwRkService
import com.lorlera.customapplication.ui.rkhy.model.RKChancePoolListModel
import com.lorlera.customapplication.ui.rkhy.model.RKChancePoolTabModel
import com.lorlera.customapplication.util.DateUtil
import com.lorlera.customapplication.view.NetErrorView
import com.lorlera.customapplication.view.recyclerview.LoadMoreRecyclerView
import com.lorlera.customapplication.view.recyclerview.LoadingMoreFooter
import com.quarinex.component.function.net.KWServiceGenerator
import com.trello.rxlifecycle2.android.FragmentEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class RKChancePoolFragment : BaseFragment() {


    var adapter: RKChancePoolItemAdapter = RKChancePoolItemAdapter()
    /**
     * Latest response not yet shown; assembleData sets it back to null once it has applied it, so
     * each page is applied at most once.
     */
    private var model: RKChancePoolListModel? = null

    private var loadMoreRecyclerView: LoadMoreRecyclerView? = null
    /**
     * Kept after the first inflate, so onCreateView hands back the same view each time it is
     * called.
     */
    private var root: View? = null
    /**
     * Used only to build the recycler view's tag.
     */
    private var position = 0
    private var robotStatus = 0
    private var titleData: RKChancePoolTabModel.Data? = null
    private var requestData = false
    /**
     * 1-based page number sent with each request.
     */
    private var page = 1
    private var netErrorView: NetErrorView? = null

    private var tvRobotContent: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            position = bundle.getInt("position")
            robotStatus = bundle.getInt("robot_status")
            titleData = bundle.getSerializable("title_data") as RKChancePoolTabModel.Data?
        }

        // Starts loading in onCreate, before the views exist; the result waits in model until
        // assembleData can use it.
        getChancePoolData()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (root == null) {
            root = inflater.inflate(R.layout.chance_pool_fragment, container, false)
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the views were already set up for the retained root, the existing recycler view and
        // adapter stay attached and setup is skipped.
        if (loadMoreRecyclerView != null) {
            return
        }

        //初始化界面
        tvRobotContent = view.findViewById<View>(R.id.tv_robot_content) as TextView?
        loadMoreRecyclerView = view.findViewById(R.id.rv_chance_pool_recycle_view)
        // For example, position 2 gives the tag "inner_2".
        loadMoreRecyclerView?.tag = "inner_$position"
        loadMoreRecyclerView?.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        val mLoadingFooter = LoadingMoreFooter(activity)
        loadMoreRecyclerView?.setFooterView(mLoadingFooter)
        adapter.setRobotStatus(robotStatus,titleData?.taskId,titleData?.taskName)
        loadMoreRecyclerView?.adapter = adapter
        loadMoreRecyclerView?.setOnLoadingMoreListener(object : LoadMoreRecyclerView.OnLoadingMoreListener {
            override fun onLoadMore() {
                // page is raised before the request and is lowered again if that request fails.
                page += 1
                getChancePoolData()
            }
        })
        loadMoreRecyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Column 0 gets the gap on its right and column 1 on its left, so the outer edges
                // have none. If the activity is gone, 6 px is used, putting the columns 12 px
                // apart.
                val spanIndex = (view.layoutParams as StaggeredGridLayoutManager.LayoutParams).spanIndex
                if (spanIndex == 0) {
                    outRect.left = 0
                    outRect.right = activity?.resources?.getDimensionPixelOffset(R.dimen._6dp) ?: 6
                } else {
                    outRect.left = activity?.resources?.getDimensionPixelOffset(R.dimen._6dp) ?: 6
                    outRect.right = 0
                }
            }
        })
        netErrorView = view.findViewById<View>(R.id.net_error_view) as NetErrorView?
        netErrorView?.setLoadingBtnVisible(View.GONE)
        // Shows the loading text without a retry button until the first result or failure arrives.
        netErrorView?.showErrorAndImg(getString(R.string.is_loading), R.drawable.icon_empty_common,null)
        // Delivers a response that arrived before the view was created.
        assembleData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Turning visible applies any page that arrived while the tab was hidden.
        if (isVisibleToUser) {
            assembleData()
        }
    }

    fun getChancePoolData() {
        // titleData comes from the arguments (see getInstance); without it no request is made.
        if (titleData == null) {
            return
        }
        val paramsMap: HashMap<String, String> = HashMap<String, String>()
        // A missing taskId is sent as an empty string.
        paramsMap["taskId"] = titleData?.taskId ?: ""
        paramsMap["deepTaskFlag"] = titleData?.deepTaskFlag.toString()
        // The query time is the current time formatted by DateUtil.getDataYMD.
        paramsMap["queryTime"] = DateUtil.getDataYMD(System.currentTimeMillis())
        paramsMap["page"] = page.toString()
        paramsMap["pageSize"] = "20"
        requestData = true

        val observable = KWServiceGenerator.createService(KwRkService::class.java).chancePoolList(paramsMap)
        // Network work runs on the io scheduler, results arrive on the main thread, and the
        // subscription ends at the fragment's DESTROY event.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose<RKChancePoolListModel>(bindUntilEvent<RKChancePoolListModel>(FragmentEvent.DESTROY))
                .subscribe(object : Consumer<RKChancePoolListModel> {
                    override fun accept(model: RKChancePoolListModel) {
                        // On success the response is stored and assembleData is tried. If the tab
                        // is hidden, the page stays pending in model.
                        netErrorView?.hideError()
                        this@RKChancePoolFragment.model = model
                        assembleData()
                    }
                }, object : Consumer<Throwable> {
                    @Throws(Exception::class)
                    override fun accept(throwable: Throwable) {
                        netErrorView?.hideError()
                        // Only load-more failures are rolled back. For example, a failed page 3
                        // returns page to 2, so the next load-more asks for 3 again.
                        // onLoadComplete ends the footer's loading state.
                        if (page > 1) {
                            page -= 1
                            loadMoreRecyclerView?.onLoadComplete(true)
                        }
                        // The retry view appears only when nothing is listed; otherwise the items
                        // already shown stay.
                        if (adapter.itemCount == 0) {
                            netErrorView?.setLoadingBtnVisible(View.VISIBLE)
                            netErrorView?.visibility = View.VISIBLE
                            netErrorView?.showErrorAndImg(getString(R.string.ren_dan_network_bad), R.drawable.rkhy_icon_failure,object : View.OnClickListener {
                                override fun onClick(view: View) {
                                    // Retry puts the loading state back and requests the same page
                                    // again.
                                    netErrorView?.setLoadingBtnVisible(View.GONE)
                                    netErrorView?.showErrorAndImg(getString(R.string.is_loading), R.drawable.icon_empty_common,null)
                                    getChancePoolData()
                                }
                            })
                        }
                    }
                })
    }

    private fun assembleData() {
        // A hidden tab leaves model pending; setUserVisibleHint calls back here later.
        if (!userVisibleHint) {
            return
        }
        val model = model ?: return

        this.model = null

        val data = model.data
        val pool = data?.pool
        // The flag is true only on page 1 of a task whose deepTaskFlag is 0 while robotStatus is
        // non-zero. For example, with deepTaskFlag 0 and robotStatus 1 it is true for page 1 and
        // false for page 2.
        adapter.setData(titleData?.deepTaskFlag == 0 && page == 1 && robotStatus != 0, pool)
        // Load-more stays enabled only when isLastPage is 0. Any other value, or missing data,
        // stops it.
        loadMoreRecyclerView?.setHasMoreData(data?.isLastPage == 0)
        loadMoreRecyclerView?.onLoadComplete(true)

        // The empty message appears only when the adapter holds nothing and this page brought
        // nothing.
        if (adapter.itemCount == 0 && (pool == null || pool.isEmpty())) {
            netErrorView?.visibility = View.VISIBLE
            netErrorView?.setLoadingBtnVisible(View.GONE)
            netErrorView?.showErrorAndImg(getString(R.string.chance_not_wait), R.drawable.icon_empty_common,null)
        }
    }

    private fun setTitleData(data: RKChancePoolTabModel.Data?) {
        // Set directly by getInstance, so titleData is present even before onCreate reads it back
        // from the arguments.
        titleData = data
    }

    companion object {
        /**
         * Position, robot status and the tab data go into the arguments, so they survive the
         * system re-creating the fragment.
         */
        fun getInstance(position: Int, data: RKChancePoolTabModel.Data?, robotStatus: Int): RKChancePoolFragment {
            val fragment = RKChancePoolFragment()
            val bundle = Bundle()
            bundle.putInt("position", position)
            bundle.putInt("robot_status", robotStatus)
            bundle.putSerializable("title_data", data)
            fragment.arguments = bundle
            fragment.setTitleData(data)
            return fragment
        }
    }

}

/*
 * Shows one list of card tasks for a single status (uncompleted, completed or expired), which
 * getInstance writes into the arguments. onCreate hands that status to RKCardTaskViewModel and
 * picks the empty tip. onViewCreated builds the list, subscribes to the view model's LiveData and,
 * once the fragment is resumed, binds a PagedListFetcher whose page queries go to
 * viewModel.getTaskList. Results come back only through LiveData: task pages fill TaskAdapter,
 * task counts go to taskCountCallback, and a successful operateTask reloads the list and counts.
 * The fragment is passed to TaskAdapter as its callbacks, and operateTask forwards item operations
 * to the view model.
 */
package com.lorlera.customapplication.ui.card

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlera.customapplication.R
import com.lorlera.customapplication.ui.card.adapter.TaskAdapter
import com.lorlera.customapplication.ui.card.model.CardTaskType
import com.lorlera.customapplication.ui.card.viewholder.ICard
import com.lorlera.customapplication.ui.card.viewholder.OperateTaskCallback
import com.lorlera.customapplication.ui.card.viewholder.TaskCountCallback
import com.lorlera.customapplication.ui.card.viewmodel.RKCardTaskViewModel
import com.quarinex.component.base.KidBaseFragment
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.show
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.view.font.TypeFaceTextView
import com.quarinex.kwmoduleopenness.util.PagedListFetcher

class RKCardTaskFragment : KidBaseFragment(), ICard, OperateTaskCallback {

    private val viewModel: RKCardTaskViewModel by viewModels()

    private var taskMainStatus: CardTaskType? = null
    private var plf: PagedListFetcher? = null
    private var emptyTip: String? = null
    /** Set by getInstance, and by the card pager for a page that it kept (CardPagerAdapter). */
    var taskCountCallback: TaskCountCallback? = null

    /**
     * Built lazily on first use in onViewCreated, after onCreate has read taskMainStatus; with no
     * status it falls back to UNCOMPLETED.
     */
    private val adapter: TaskAdapter by lazy {
        TaskAdapter(taskMainStatus ?: CardTaskType.UNCOMPLETED, this, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_card_task, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            // A missing key or a null status gives null here, so none of the branches below
            // matches and emptyTip stays null.
            taskMainStatus = it.getSerializable("task_main_status") as CardTaskType?
            viewModel.taskMainStatus = taskMainStatus
            if (taskMainStatus == CardTaskType.UNCOMPLETED) {
                emptyTip = resources.getString(R.string.card_uncomplete_task_empty_tip)
            } else if (taskMainStatus == CardTaskType.COMPLETED) {
                emptyTip = resources.getString(R.string.card_completed_task_empty_tip)
            } else if (taskMainStatus == CardTaskType.EXPIRE) {
                emptyTip = resources.getString(R.string.card_expire_task_empty_tip)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TypeFaceTextView>(R.id.tv_empty_desc)?.text = emptyTip
        requireView().findViewById<TypeFaceTextView>(R.id.tv_empty_desc)
            ?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                resources.getDrawable(R.drawable.card_list_empty),
                null,
                null
            )
        // Tags the list with the status ordinal minus one, e.g. a status with ordinal 1 gives
        // inner_0; with no status no tag is set.
        taskMainStatus?.also {
            requireView().findViewById<RecyclerView>(R.id.rv_tasks)?.tag = "inner_${it.ordinal - 1}"
        }
        requireView().findViewById<RecyclerView>(R.id.rv_tasks)?.layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_tasks)?.adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rv_tasks)?.addItemDecoration(object :
            androidx.recyclerview.widget.RecyclerView.ItemDecoration() {

            var dpLR =
                resources.getDimensionPixelOffset(R.dimen.card_fragment2_left_right_margin)
            var dp12 = resources.getDimensionPixelOffset(R.dimen._12dp)
            var dp4 = resources.getDimensionPixelOffset(R.dimen._4dp)

            var dp30 = resources.getDimensionPixelOffset(R.dimen._30dp)

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Every item gets the side margins and a top gap of dp12, and only the adapter's
                // last position also gets dp30 below it. With 5 items, position 4 gets bottom =
                // dp30 and positions 0 to 3 get 0. With no adapter or no items, outRect is left as
                // given.
                parent.adapter ?: return
                val itemCount = parent.adapter!!.itemCount
                if (itemCount > 0) {
                    // Extra bottom space below the last item only
                    var bottom = 0
                    val itemPos = parent.getChildAdapterPosition(view)
                    if (itemPos == itemCount - 1) {
                        bottom += dp30
                    }
                    outRect.set(dpLR, dp12, dpLR, bottom)
                }
            }
        })
        subscribeUI()
        // Until this block has run, plf is null, so an earlier refreshCardList from onResume
        // reloads only the counts.
        lifecycleScope.launchWhenResumed {
            bindPagedListFetcher()
            viewModel.refreshTaskCount()
        }
    }

    private fun bindPagedListFetcher() {
        // Takes the refresh layout and the list from the current view and is tied to the
        // fragment's lifecycle; each page request goes to viewModel.getTaskList with the page
        // number and the fetcher's callback.
        plf = PagedListFetcher(requireView().findViewById(R.id.id_refresh_layout),
            requireView().findViewById(R.id.rv_tasks),
            lifecycle,
            lifecycleScope,
            queryCallBack = { page, moreCallback ->
                viewModel.getTaskList(page, moreCallback)
            })
    }

    private fun subscribeUI() {
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed. The
        // empty state and task pages each switch which of the tip and the list is visible.
        viewModel.emptyLiveData.observe(viewLifecycleOwner) {
            requireView().findViewById<TypeFaceTextView>(R.id.tv_empty_desc)?.show()
            requireView().findViewById<RecyclerView>(R.id.rv_tasks)?.gone()
        }
        viewModel.loginLiveData.observe(viewLifecycleOwner) {
            openLogin(0, 0)
        }
        // true means the operation succeeded, so the list and counts are reloaded; false only
        // shows a toast.
        viewModel.operateTaskLiveData.observe(viewLifecycleOwner) {
            if (it) {
                refreshCardList()
            } else {
                KWInternal.getInstance().toast.kwMakeToast(requireContext(), "操作失败")
            }
        }
        viewModel.loadingLiveData.observe(viewLifecycleOwner) {
            if (it) {
                showLoadingProgress()
            } else {
                hideLoadingProgress()
            }
        }
        // A null count result is passed on as 0, 0, 0, and with no callback set the counts are
        // dropped.
        viewModel.taskCountLiveData.observe(viewLifecycleOwner) {
            var uncompleteCount = 0
            var completedCount = 0
            var expireCount = 0
            if (it != null) {
                uncompleteCount = it.pendingCount
                completedCount = it.finishedCount
                expireCount = it.expiredCount
            }
            taskCountCallback?.updateCount(uncompleteCount, completedCount, expireCount)
        }
        viewModel.tasksLiveData.observe(viewLifecycleOwner) {
            requireView().findViewById<TypeFaceTextView>(R.id.tv_empty_desc)?.gone()
            requireView().findViewById<RecyclerView>(R.id.rv_tasks)?.show()
            // When clear is set, the old items are dropped first; otherwise the new items are
            // appended after those already shown.
            if (it.clear) {
                adapter.clear()
            }
            adapter.addItems(it.list)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshCardList()
    }

    /**
     * Asks the fetcher to refresh, which is skipped while plf is null, and requests fresh counts
     * from the view model.
     */
    override fun refreshCardList() {
        plf?.onRefresh()
        viewModel.refreshTaskCount()
    }

    override fun operateTask(taskId: String, businessId: String?, opType: Int) {
        viewModel.operateTask(taskId, businessId, opType)
    }


    companion object {
        @JvmStatic
        fun getInstance(status: CardTaskType?, taskCountCallback: TaskCountCallback) =
            RKCardTaskFragment().apply {
                // The callback is kept only in a field, not in the arguments. A fragment recreated
                // by the system without getInstance gets it from the card pager's instantiateItem.
                this.taskCountCallback = taskCountCallback
                // onCreate reads this key back; a null status leaves emptyTip null and the adapter
                // on UNCOMPLETED.
                arguments = Bundle().apply {
                    putSerializable("task_main_status", status)
                }
            }
    }
}

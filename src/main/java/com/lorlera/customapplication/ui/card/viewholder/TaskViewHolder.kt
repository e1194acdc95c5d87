/*
 * Binds one card task into a list row: its header texts, pin state, completion flag and a
 * horizontal pager of the task's detail items with a dot indicator. The constructor sets up the
 * pager once, and setData runs on every bind to refresh the views, reuse or create the item
 * adapter and register click handlers. Pin clicks go to operateTaskCallback and "all" clicks go to
 * RkhyIntercepterHelper, and both also post a tracking click event.
 */
package com.lorlera.customapplication.ui.card.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.lorlera.customapplication.R
import com.lorlera.customapplication.common.RkhyIntercepterHelper
import com.lorlera.customapplication.ui.card.adapter.RKCardItemAdapter
import com.lorlera.customapplication.ui.card.model.CardTaskType
import com.lorlera.customapplication.ui.card.model.RKCardDetailModel
import com.quarinex.kwmodelvideoandimage.view.DotLinearLayout
import com.quarinex.component.base.ItemAdapter
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.safeClick
import com.quarinex.component.base.exts.show
import com.quarinex.component.internal.KWInternal

import kotlin.math.min

class TaskViewHolder(
    view: View,
    private val taskMainStatus: CardTaskType,
    private val iCard: ICard,
    private val operateTaskCallback: OperateTaskCallback
) :
    ItemAdapter.ViewHolder(view) {

    private val context: Context = view.context
    private val tvTaskNum: TextView = view.findViewById(R.id.tv_task_num)
    private val bottomSpace: View = view.findViewById(R.id.bottom_space)
    private val tvTaskTitle: TextView = view.findViewById(R.id.tv_task_title)
    private val tvRightText: TextView = view.findViewById(R.id.tv_right_text)
    private val tvTop: TextView = view.findViewById(R.id.tv_top)
    private val ivTopFlag: ImageView = view.findViewById(R.id.iv_top_flag)
    private val tvFinishFlag: TextView = view.findViewById(R.id.tv_finish_flag)
    private val rvItem: RecyclerView = view.findViewById(R.id.rv_item)
    private val dotLinearLayout: DotLinearLayout = view.findViewById(R.id.dot_layout)

    /**
     * PagerSnapHelper settles the pager on one item per swipe. The dot indicator is updated only
     * when scrolling becomes idle, so it moves once per settled page rather than during a drag.
     */
    init {
        rvItem.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(rvItem)
        rvItem.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val findFirstVisibleItemPosition =
                        (recyclerView.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()
                    dotLinearLayout.setPageScroll(findFirstVisibleItemPosition)
                }
            }
        })
    }

    fun setData(task: RKCardDetailModel.Task?) {
        // A null task returns early, so the row keeps whatever the previous bind showed.
        task ?: return
        // Completion comes from the holder-wide taskMainStatus, not from the task, so every row
        // built by this holder shows the same flag.
        tvFinishFlag.isVisible = taskMainStatus == CardTaskType.COMPLETED

        tvTaskNum.text = String.format(
            context.getString(R.string.task_title_and_count), task.taskTotalCount
        )
        // The formatted count is hidden unless the task has more than one item.
        tvTaskNum.isVisible = task.taskTotalCount > 1
        tvTaskTitle.text = task.taskTitleText
        tvRightText.text = if (TextUtils.isEmpty(task.taskRightTitleText)) context.getString(R.string.all) else task.taskRightTitleText

        // Visible if either the text or the URL is present. With no text but a URL set, the
        // fallback "all" string from the line above is shown.
        tvRightText.isVisible = !task.taskRightTitleText.isNullOrEmpty() || !task.taskRightTitleUrl.isNullOrEmpty()
        // Registered on every bind so the lambda uses the task from the current bind.
        tvRightText.safeClick {
            RkhyIntercepterHelper.interrupt(context, task.taskRightTitleUrl)
            KWInternal.getInstance().moduleTracker.beginTracker().setBizType("006").setPageId("030101").setBlockId("20001").setPositionParam(
                mutableMapOf("infotitle" to "全部任务")
            ).postClickEvent()
        }
        tvTop.setText(if (task.isTop) R.string.cancel_top else R.string.to_top)
        ivTopFlag.isVisible = task.isTop


        // The dot count is capped at five: seven details give five dots, while zero or one detail
        // hides the dots and shows the bottom spacer instead.
        val indicatorCount = task.taskDetailList?.size() ?: 0
        if (indicatorCount > 1) {
            dotLinearLayout.setPageCount(min(indicatorCount, 5))
            dotLinearLayout.setPageScroll(0)
            dotLinearLayout.show()
            bottomSpace.gone()
        } else {
            bottomSpace.show()
            dotLinearLayout.gone()
        }

        // The item adapter is attached or updated only when the view's context is a
        // FragmentActivity.
        if (context is FragmentActivity) {
            var adapter = rvItem.adapter
            // An existing RKCardItemAdapter is reused across binds, and any other adapter is
            // replaced.
            if (adapter == null || adapter !is RKCardItemAdapter) {
                adapter = RKCardItemAdapter(iCard)
                rvItem.adapter = adapter
            }
            adapter.setData(taskMainStatus, task.templateId, task.taskId, task.taskDetailList)

        }

        tvTop.safeClick {
            // 1 = pin to top, 2 = cancel pin
            val topFlag = if (tvTop.text.toString() == context.getString(R.string.to_top)) 1 else 2
            operateTaskCallback.operateTask(task.taskId, null, topFlag)
            KWInternal.getInstance().moduleTracker.beginTracker().setBizType("006").setPageId("030101").setBlockId("20001").setPositionParam(
                mutableMapOf("infotitle" to tvTop.text.toString())
            ).postClickEvent()
        }
    }

}

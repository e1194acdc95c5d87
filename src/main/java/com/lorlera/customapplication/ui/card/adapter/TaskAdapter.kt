/*
 * Shows a list of card tasks. Items whose end flag is true get a plain end-marker row. Every other
 * item gets a TaskViewHolder, which receives the adapter's task status, card and operation
 * callback.
 */
package com.lorlera.customapplication.ui.card.adapter

import android.view.View
import android.view.ViewGroup
import com.lorlera.customapplication.R
import com.lorlera.customapplication.ui.card.model.CardTaskType
import com.lorlera.customapplication.ui.card.model.RKCardDetailModel
import com.lorlera.customapplication.ui.card.viewholder.ICard
import com.lorlera.customapplication.ui.card.viewholder.OperateTaskCallback
import com.lorlera.customapplication.ui.card.viewholder.TaskViewHolder
import com.quarinex.component.base.ItemAdapter
import com.quarinex.component.base.exts.kwInflate

class TaskAdapter(
    private val taskMainStatus: CardTaskType,
    val iCard: ICard,
    private val operateTaskCallback: OperateTaskCallback
) :
    ItemAdapter<RKCardDetailModel.Task>() {


    override fun onGetItemViewType(position: Int): Int {
        val item = getItem(position)
        // View type 123 marks the end row. A null item, or one whose end flag is false or null,
        // uses the base view type.
        return if (item?.end == true) 123 else super.onGetItemViewType(position)
    }

    override fun onCreateViewHolder(viewType: Int, parent: ViewGroup): ViewHolder {
        if (viewType == 123) {
            return EndVH(parent.kwInflate(R.layout.card_task_end))
        }
         return TaskViewHolder(
            parent.kwInflate(R.layout.card_template_outside),
            taskMainStatus, iCard, operateTaskCallback
        )
    }

    class EndVH(itemView: View) : ViewHolder(itemView)

    /**
     * End-marker rows take no data, so only TaskViewHolder rows are bound.
     */
    override fun onBindViewHolder(position: Int, holder: ViewHolder) {
        (holder as? TaskViewHolder)?.setData(getItem(position))
    }

}

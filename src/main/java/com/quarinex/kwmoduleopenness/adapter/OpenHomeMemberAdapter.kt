/*
 * Shows a grid of member shortcuts as one row of a DelegateAdapter page. The holder sets up a
 * 4-column grid once, with 20dp of space above each cell and a ShortCutGridItemAdapter. When a
 * cell is tapped, the adapter opens the function's link through OpenConstants.openCmdOrH5 and
 * posts a click event with the position, title and link. On bind, the holder passes
 * moduleFunctions to the grid, and it skips this when the same model is bound again.
 */
package com.quarinex.kwmoduleopenness.adapter

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.quarinex.component.internal.KWInternal
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenHomeModuleModel

class OpenHomeMemberAdapter(val context: Context, private val moduleModel: OpenHomeModuleModel) :
    DelegateAdapter.Adapter<OpenViewHolder>() {


    /**
     * One helper is kept, so onCreateLayoutHelper returns the same object on every call.
     */
    private val linearHelper = LinearLayoutHelper()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpenViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.open_item_member, parent, false)
        return MemberViewHolder(view)
    }

    override fun getItemViewType(position: Int) = OpenConstants.HOME_MODULE_MEMBER.toInt()

    override fun onCreateLayoutHelper(): LayoutHelper = linearHelper

    override fun onBindViewHolder(holder: OpenViewHolder, position: Int) {
        holder.bindView(position, moduleModel)
    }

    /**
     * The whole shortcut grid lives inside this single row.
     */
    override fun getItemCount() = 1


    class MemberViewHolder(val view: View) : OpenViewHolder(view) {
        private val gridRecyclerView =
            view.findViewById<RecyclerView>(R.id.open_rv_member)
        /**
         * The dimension is read once per holder, in pixels, and reused for every cell offset.
         */
        private val dp20 =
            view.context.resources.getDimensionPixelOffset(R.dimen.open_20dp)
        private var openHomeModuleModel: OpenHomeModuleModel? =
            null

        init {

            gridRecyclerView.layoutManager = GridLayoutManager(view.context, 4)
            gridRecyclerView.itemAnimator = DefaultItemAnimator()
            gridRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Every cell gets this top gap, including those in the first row.
                    outRect.top = dp20
                }
            })
            // A null link opens nothing, but the click event is still posted.
            gridRecyclerView.adapter = ShortCutGridItemAdapter(callback = { position, openHomeFunctionModel ->
                openHomeFunctionModel.link?.let { it1 ->
                    OpenConstants.openCmdOrH5(
                        view.context,
                        it1
                    )
                }
                val positionParamMap = mutableMapOf(
                    "name" to (openHomeFunctionModel.title ?: ""),
                    "link" to (openHomeFunctionModel.link ?: "")
                )

                KWInternal.getInstance().moduleTracker.beginTracker()
                    .setBizType("006")
                    .setPageId("121011604")
                    .setBlockId("200022")
                    .setPositionId(position.toString())
                    .setPositionParam(positionParamMap)
                    .postClickEvent()
            })
        }

        override fun bindView(position: Int, data: Any?) {
            if (data is OpenHomeModuleModel) {
                // A model equal to the one already shown skips the full grid refresh.
                if (data == openHomeModuleModel) {
                    return
                }
                (gridRecyclerView.adapter as? ShortCutGridItemAdapter)?.apply {
                    items = data.moduleFunctions
                    notifyDataSetChanged()
                }
                // The model is stored after the grid update, and the next equality check compares
                // against it.
                openHomeModuleModel = data
            }
        }

    }
}

/*
 * Shows a grid of channel entries as one row of a page built from DelegateAdapter pieces. The
 * outer adapter reports one item and binds its module model to a ChannelViewHolder. The holder
 * sets up a 4-column grid once, with a 1-pixel divider under each cell and a span rule that widens
 * some entries. On bind, the holder hands the model's moduleFunctions to a ChannelGridItemAdapter
 * and stores the model, which the span rule reads during layout.
 */
package com.quarinex.kwmoduleopenness.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenHomeModuleModel

class OpenHomeChannelAdapter(val context: Context, private val moduleModel: OpenHomeModuleModel) : DelegateAdapter.Adapter<OpenViewHolder>() {


    /**
     * One helper is kept, so onCreateLayoutHelper returns the same object on every call.
     */
    private val linearHelper = LinearLayoutHelper()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpenViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.open_item_channel, parent, false)
        return ChannelViewHolder(view)
    }

    override fun getItemViewType(position: Int) = OpenConstants.HOME_MODULE_CHANNEL.toInt()

    override fun onCreateLayoutHelper(): LayoutHelper = linearHelper

    override fun onBindViewHolder(holder: OpenViewHolder, position: Int) {
        holder.bindView(position, moduleModel)
    }

    /**
     * The whole channel grid lives inside this single row, so the count is fixed at one.
     */
    override fun getItemCount() = 1


    class ChannelViewHolder(val view: View) : OpenViewHolder(view) {
        private val gridRecyclerView =
            view.findViewById<RecyclerView>(R.id.open_rv_channel)
        private var homeModuleModel: OpenHomeModuleModel? = null
        /**
         * Four columns in total; the span lookup below lets an entry fill two of them.
         */
        val layoutManager = GridLayoutManager(
            view.context,
            4
        )

        init {
            gridRecyclerView.layoutManager = layoutManager
            gridRecyclerView.itemAnimator = DefaultItemAnimator()
            gridRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                // Built once per holder and reused for every divider drawn.
                private val colorDivider = ColorDrawable(
                    ContextCompat.getColor(
                        view.context,
                        R.color.open_E7E7E7
                    )
                )

                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Leaves 1 pixel of space under each cell, which onDrawOver fills with the
                    // divider colour.
                    outRect.bottom = 1
                }

                override fun onDrawOver(
                    c: Canvas,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.onDrawOver(c, parent, state)
                    // Only the children laid out at the moment are drawn; each divider runs the
                    // child's full width just below its bottom edge.
                    val childCount = parent.childCount
                    (0 until childCount).map {
                        val childAt = parent.getChildAt(it)
                        colorDivider.setBounds(
                            childAt.left,
                            childAt.bottom,
                            childAt.right,
                            childAt.bottom + 1
                        )
                        colorDivider.draw(c)
                    }

                }
            })
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Example: icon2 "a" and icon3 null give false && true = false, and not() makes it
                // true, so span 2. Both empty give span 1. Before any model is bound the safe
                // calls yield null, isNullOrEmpty is true, and the span is 1.
                override fun getSpanSize(position: Int): Int {
                    // Items with a second or third icon take two columns
                    val isFullLine =
                        (homeModuleModel?.moduleFunctions?.get(position)?.icon2.isNullOrEmpty() && homeModuleModel?.moduleFunctions?.get(position)?.icon3.isNullOrEmpty()).not()

                    return if (isFullLine) 2 else 1
                }
            }
            // The grid adapter starts empty until bindView supplies items.
            gridRecyclerView.adapter = ChannelGridItemAdapter()

        }

        override fun bindView(position: Int, data: Any?) {
            if (data is OpenHomeModuleModel) {
                // A model equal to the one already shown skips the full notifyDataSetChanged
                // refresh of the grid.
                if (data == homeModuleModel) {
                    return
                }
                (gridRecyclerView.adapter as? ChannelGridItemAdapter)?.apply {
                    items = data.moduleFunctions
                    notifyDataSetChanged()
                }
                // The span lookup reads this field when the grid next lays out, so it sees the new
                // model's icons.
                homeModuleModel = data
            }
        }

    }
}

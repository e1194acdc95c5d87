/*
 * Shows sub-navigation titles and styles the row whose node has isSelect set. That row gets a
 * visible bottom line and 16sp bold dark text, while other rows get 14sp normal grey text and no
 * line. A tap first goes to the optional INavSubCategoryItemClick and then posts a click tracking
 * event through KWInternal's module tracker. The event carries the 1-based position, the title and
 * the row count. setItems turns a null list into an empty one and redraws all rows.
 */
package com.example.kwmodulesearch.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.model.NavSuperMarket
import com.quarinex.component.internal.KWInternal

class KwSearchSuperMarketSubNavAdapter(private val iNavSubCategoryItemClick: INavSubCategoryItemClick?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var categoryRowList: List<NavSuperMarket.SubCategory>? = null
    fun setItems(subCategoryList: List<NavSuperMarket.SubCategory>?) {
        // Replacing null with an empty list means getItemCount returns 0 and no row is ever looked
        // up.
        categoryRowList = subCategoryList ?: ArrayList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.kwsearch_supermarket_sub_item, viewGroup, false)
        return SubTitleViewHolder(view, iNavSubCategoryItemClick)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder: SubTitleViewHolder = viewHolder as? SubTitleViewHolder ?: return
        val category: NavSuperMarket.SubCategory? = categoryRowList?.get(position)
        // The item count is passed so the click handler can report the total number of rows in its
        // tracking event.
        holder.bindView(category, position, itemCount)
    }

    override fun getItemCount(): Int {
        return (categoryRowList?.size ?: 0)
    }

    /**
     * The owner implements this. It receives the adapter position and the bound node, and the node
     * may be null.
     */
    interface INavSubCategoryItemClick {
        fun onItemClick(position: Int, node: NavSuperMarket.SubCategory?)
    }

    class SubTitleViewHolder(view: View, private val itemClick: INavSubCategoryItemClick?) : RecyclerView.ViewHolder(view) {
        private val tvTitle: TextView
        private val viewBottom: View
        private var node: NavSuperMarket.SubCategory? = null
        private var pos = 0
        private var itemCount = 0
        /**
         * This is filled in from the item view in init and used to resolve color resources. While
         * it is null, the literal fallback colors are used.
         */
        private var context: Context? = null
        fun bindView(item: NavSuperMarket.SubCategory?, position: Int, itemCount: Int) {
            if (tvTitle != null) {
                tvTitle.setText(item?.title)
            }
            pos = position
            this.itemCount = itemCount
            node = item
            // Both branches set the bottom line, size, color and typeface, so a recycled holder
            // never keeps the styling of its other state.
            if (item != null && item.isSelect) {
                viewBottom.setVisibility(View.VISIBLE)
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                tvTitle.setTextColor(if (context != null) context!!.resources.getColor(R.color._262626) else Color.parseColor("#121212"))
                tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            } else {
                viewBottom.setVisibility(View.GONE)
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                tvTitle.setTextColor(if (context != null) context!!.resources.getColor(R.color._999999) else Color.parseColor("#999999"))
                tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            }
        }

        init {
            tvTitle = view.findViewById(R.id.tv_title)
            viewBottom = view.findViewById(R.id.view_bottom_line)
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The owner's callback runs before tracking. Each ?. step stops the chain if
                    // it yields null, and in that case no event is posted.
                    itemClick?.onItemClick(pos, node)
                    KWInternal.getInstance()?.moduleTracker?.beginTracker()
                        ?.setBizType("001")
                        ?.setPageId("289127")
                        ?.setBlockId("200002")
                        ?.setPositionId((pos + 1).toString())
                        ?.setPositionParam(hashMapOf("name" to (node?.title ?: ""), "operation" to "HD", "scounts" to itemCount.toString()))
                        ?.postClickEvent()
                }
            })
            // The context is read only in bindView, which runs after construction, so the styling
            // code never sees it unset.
            context = view.context
        }
    }
}

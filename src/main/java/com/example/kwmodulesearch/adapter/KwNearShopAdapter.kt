/*
 * Lists nearby stores with their distance and remaining stock in a RecyclerView and reports taps
 * back through a callback. The adapter gives each new holder the IStock listener; onBindViewHolder
 * passes each non-null store to bindView, which fills the row and remembers the model so the row's
 * click listener can hand it to IStock.jump.
 */
package com.example.kwmodulesearch.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.model.StoreModel

import java.text.DecimalFormat

public class KwNearShopAdapter(
    private val iStock: KwNearShopAdapter.IStock?,
    private val storeList: List<StoreModel>?
) :
    RecyclerView.Adapter<KwNearShopAdapter.ItemViewHolder>() {


    class ItemViewHolder(itemView: View, private val iStock: IStock?) :
        RecyclerView.ViewHolder(itemView) {
        private val mTvDistance: TextView = itemView.findViewById(R.id.tv_distance)

        private val mTvStoreName: TextView = itemView.findViewById(R.id.tv_store_name)

        private val mTvStockNum: TextView = itemView.findViewById(R.id.tv_stock_num)

        private val mContext: Context
        /**
         * Set at the end of each bindView; the click listener reads it at click time, so a tap
         * before any binding passes null.
         */
        private var storeListBean: StoreModel? = null

        fun bindView(storeListBean: StoreModel?) {
            if (storeListBean != null) {
                mTvStoreName.text = storeListBean.store_desc
                // A zero or negative distance hides the label. Below 1000 the raw value goes into
                // one template; from 1000 up it is divided by 1000 and uses the other template.
                if (storeListBean.distance > 0) {
                    mTvDistance.visibility = View.VISIBLE
                    if (storeListBean.distance < 1000) {
                        mTvDistance.text = String.format(
                            mContext.getString(R.string.search_shop_distance2),
                            storeListBean.distance.toString()
                        )
                    } else {
                        val distance = storeListBean.distance / 1000f
                        // The pattern keeps at most one decimal and drops a trailing zero: a
                        // distance of 1500 becomes "1.5", and 2000 becomes "2".
                        val df = DecimalFormat("##.#")
                        val format = df.format(distance.toDouble())
                        mTvDistance.text = String.format(
                            mContext.getString(
                                R.string.search_shop_distance
                            ), format
                        )
                    }
                } else {
                    mTvDistance.visibility = View.GONE
                }
                mTvStockNum.visibility = View.VISIBLE
                val s: String = String.format(
                    mContext.getString(R.string.search_stock_remaining),
                    storeListBean.availableNum.toString()
                )
                // The stock count is coloured by locating its first occurrence in the formatted
                // sentence; a count of 12, for example, colours the two characters "12".
                val builder = SpannableStringBuilder(s)
                val s1 = storeListBean.availableNum.toString()
                if (s1.isNotEmpty()) {
                    val i = s.indexOf(s1)
                    builder
                        .setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    mContext,
                                    R.color._E0FF397E
                                )
                            ),
                            i,
                            s1.length + i,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                }
                // An availableNum of -1 replaces the count sentence with a plain in-stock text,
                // and the coloured builder is then unused.
                mTvStockNum.text =
                    if (storeListBean.availableNum == -1) mContext.getString(R.string.search_stock_have) else builder
                this.storeListBean = storeListBean
            }
        }

        init {
            mContext = itemView.context
            // The listener is registered once per holder, not on each bind, and forwards whichever
            // store was bound last.
            itemView.setOnClickListener {
                iStock?.jump(storeListBean)
            }
        }
    }

    interface IStock {
        fun jump(storeListBean: StoreModel?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.kwsearch_select_stock_item, parent, false), iStock
        )
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Null entries are not bound, so the holder keeps the views and the model from its
        // previous binding.
        storeList?.get(position)?.let { holder.bindView(it) }
    }

    override fun getItemCount() = storeList?.size ?: 0
}

/*
 * Shows a single search header row whose taps are handed back to the screen through two callbacks.
 * On each bind the adapter wraps its model, which may be null, together with both callbacks in an
 * OpenHeaderData. The holder then hooks the search-type label to the type-selection callback and
 * the search box to the search callback. bindSearchText and bindArrowRotation let outside code
 * change the label text and the triangle directly, without a rebind.
 */
package com.quarinex.kwmoduleopenness.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenHeaderData
import com.quarinex.kwmoduleopenness.model.OpenHomeModuleModel

class OpenHomeHeaderAdapter(
    val context: Context,
    private val moduleModel: OpenHomeModuleModel?,
    private val openSearchCallback: () -> Unit,
    private val openTypeSelectCallback: (View) -> Unit
) : DelegateAdapter.Adapter<OpenViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpenViewHolder {
        return HeaderViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.open_product_item_header_view, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: OpenViewHolder, position: Int) {
        // A new OpenHeaderData is built on every bind, so the listeners always use the callbacks
        // this adapter was built with.
        holder.bindView(
            position, OpenHeaderData(
                moduleModel,
                openSearchCallback,
                openTypeSelectCallback
            )
        )
    }

    override fun getItemViewType(position: Int) = "1".toInt()

    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    /**
     * The header is always exactly one row.
     */
    override fun getItemCount(): Int = 1

    class HeaderViewHolder(val view: View) : OpenViewHolder(view) {

        private val icon1: ImageView = view.findViewById(R.id.open_iv_icon_1)
        private val icon2: ImageView = view.findViewById(R.id.open_iv_icon_2)
        private val icon3: ImageView = view.findViewById(R.id.open_iv_icon_3)
        private val searchType: TextView = view.findViewById(R.id.open_tv_search_type)
        private val triangleIcon: ImageView =
            view.findViewById(R.id.open_iv_triangle)
        private val searchView: View = view.findViewById(R.id.open_tv_search)
        fun bindSearchText(text: String) {
            searchType.text = text
        }

        /**
         * The value is in degrees, so 180 turns the triangle upside down and 0 puts it back.
         */
        fun bindArrowRotation(rotationFloat: Float) {
            triangleIcon.rotation = rotationFloat
        }

        /**
         * Data of any other type is ignored, and listeners set by an earlier bind stay in place.
         */
        override fun bindView(position: Int, data: Any?) {
            (data as? OpenHeaderData)?.let {

                // The callback receives the label view itself, not the click's view parameter.
                searchType.setOnClickListener { _ ->
                    it.openTypeSelectCallback(searchType)
                }
                searchView.setOnClickListener { _ ->
                    it.openSearchCallback()
                }
            }
        }
    }
}

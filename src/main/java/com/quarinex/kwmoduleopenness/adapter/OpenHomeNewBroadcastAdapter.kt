/*
 * Renders a home module as a single row whose ViewFlipper cycles through one text item per module
 * function, and tapping an item opens that function's link. The adapter holds one model and one
 * shared LinearLayoutHelper. onCreateViewHolder builds the row, and onBindViewHolder hands the
 * model to the holder, which rebuilds the flipper's children on every bind.
 */
package com.quarinex.kwmoduleopenness.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewFlipper

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenHomeModuleModel

class OpenHomeNewBroadcastAdapter(private val moduleModel: OpenHomeModuleModel) :
    DelegateAdapter.Adapter<OpenViewHolder>() {
    private val linearHelper = LinearLayoutHelper()

    class OpenHomeBroadcastViewHolder(val view: View) : OpenViewHolder(view) {
        private val flipper: ViewFlipper = view.findViewById(R.id.open_vf_board)

        init {
            // The in and out animations are set once per holder, so a rebind only has to replace
            // the children.
            flipper.setInAnimation(view.context, R.anim.open_broadcast_bottom_in)
            flipper.setOutAnimation(view.context, R.anim.open_broadcast_top_out)
        }

        override fun bindView(position: Int, data: Any?) {
            if (data is OpenHomeModuleModel) {
                // Flipping is halted before the children are cleared so the flipper does not
                // advance mid-rebuild. A null or empty function list leaves the flipper with no
                // children even though flipping is restarted.
                if (flipper.isFlipping) {
                    flipper.stopFlipping()
                }
                flipper.removeAllViews()
                data.moduleFunctions?.forEach {
                    LayoutInflater.from(view.context)
                        .inflate(R.layout.open_new_board_item, flipper, false)
                        .apply {
                            findViewById<TextView>(R.id.open_tv_name).text = it.title.orEmpty()
                            flipper.addView(this)
                            // The listener captures this function's link, and a null link makes
                            // the tap do nothing.
                            setOnClickListener { _ ->
                                it.link?.let { link -> OpenConstants.openCmdOrH5(itemView.context, link) }
                            }
                        }
                }
                flipper.startFlipping()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpenViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.open_home_item_new_broadcast_view, parent, false)
        return OpenHomeBroadcastViewHolder(view)
    }

    override fun onBindViewHolder(holder: OpenViewHolder, position: Int) {
        holder.bindView(position, moduleModel)
    }

    override fun onCreateLayoutHelper(): LayoutHelper = linearHelper

    /**
     * There is always exactly one row, bound to the same model.
     */
    override fun getItemCount(): Int = 1
}

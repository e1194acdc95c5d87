/*
 * Lists recommended products as cards with a picture, name and price, and reports a tap on a card
 * to the SMGClickListener with that product's sku and store ids. The caller fills the list through
 * clear and appendData. Each holder keeps the model it last bound, so its click handler reads the
 * current item.
 */
package com.lorlera.customapplication.ui.customlisttogether.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlera.customapplication.R
import com.lorlera.customapplication.ui.customlisttogether.util.SMGClickListener
import com.quarinex.component.base.exts.kwInflate
import com.quarinex.component.base.exts.safeClick
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.util.StringUtils
import com.quarinex.component.view.squareview.SquareImageView
import com.quarinex.kwmoduleopenness.model.OpenRecommendProductModel

class SMGRmdProductAdapter(val listener: SMGClickListener) : RecyclerView.Adapter<SMGRmdProductAdapter.VH>() {
    private val datas = mutableListOf<OpenRecommendProductModel>()

    /**
     * Neither clear nor appendData calls a notify method, so the caller must notify the adapter
     * after changing the list.
     */
    fun clear() {
        datas.clear()
    }

    fun appendData(l: List<OpenRecommendProductModel>) {
        datas.addAll(l)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(parent.kwInflate(R.layout.item_smg_rmd_product))
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(datas[position])
    }

    override fun getItemCount(): Int {
        return datas.size
    }


    inner class VH(itemView: View): RecyclerView.ViewHolder(itemView) {

        /**
         * Null until the first bind, so a tap before that does nothing.
         */
        var model: OpenRecommendProductModel? = null

        init {
            // Set once per holder; because it reads model at click time, a recycled holder reports
            // the item it now shows.
            itemView.safeClick {
                model?.let {
                    listener.clickRmdProducts(it.skuid, it.storeid)
                }
            }
        }

        fun bind(model: OpenRecommendProductModel) {
            this.model = model

            GlideLoader.displayAsBitmap(itemView.context, model.picurl, itemView.findViewById<SquareImageView>(R.id.iv_pic))
            itemView.findViewById<TextView>(R.id.tv_name).text = model.skuname
            // A null sellprice is shown as 0 before it is formatted through the price_have_space
            // string.
            itemView.findViewById<TextView>(R.id.tv_price).text = itemView.resources.getString(R.string.price_have_space, StringUtils.getUnitYuan(model.sellprice ?: 0))
        }
    }
}

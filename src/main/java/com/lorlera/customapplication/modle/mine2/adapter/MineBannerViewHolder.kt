/*
 * Row of the mine page that shows the banner carousel. bindView takes a RKMineBannerModel and
 * stops on a null or empty bannerList. Otherwise it links a page listener to the index text and
 * shows the indicator only for more than one banner. It then sets an adapter that inflates one
 * image page per banner. A tap on a page goes through itemClickListener to open the banner link
 * and report it.
 */
package com.lorlera.customapplication.modle.mine2.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.lorlera.customapplication.R
import com.lorlera.customapplication.common.RkhyIntercepterHelper
import com.lorlera.customapplication.modle.mine2.model.MineItemPlaceHolder
import com.lorlera.customapplication.modle.mine2.model.RKMineBannerModel
import com.lorlera.customapplication.modle.mine2.model.RKMineCMSConfigResponse
import com.lorlera.customapplication.modle.mine2.utils.RKMineUtils
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.view.banner.BannerLayout
import com.quarinex.component.view.banner.BaseBannerAdapter
import com.quarinex.component.view.banner.OnItemClickListener

class MineBannerViewHolder(val context: Context, itemView: View) : RKMineFragmentAdapter.ViewHolder(itemView) {

    override fun bindView(item: MineItemPlaceHolder) {
        super.bindView(item)
        (item as? RKMineBannerModel)?.apply {
            val list = this.bannerList ?: return
            if (list.isEmpty()) {
                return
            }
            // Page selection writes the one-based index, so selecting position 2 shows 3.
            itemView.findViewById<BannerLayout>(R.id.banner).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    itemView.findViewById<TextView>(R.id.tv_indicator_index).text = "${position + 1}"
                }
            })

            // With one banner the indicator is hidden; with three it is visible.
            itemView.findViewById<View>(R.id.ll_indicator).visibility = if (list.size > 1) View.VISIBLE else View.GONE
            itemView.findViewById<BannerLayout>(R.id.banner).setBannerAdapter(object : BaseBannerAdapter<RKMineCMSConfigResponse.Banner>(list, object : OnItemClickListener<RKMineCMSConfigResponse.Banner> {
                override fun onItemClick(container: ViewGroup?, view: View?, position: Int, banner: RKMineCMSConfigResponse.Banner) {
                    // Opens the link first, then reports it with the fixed code 20007.
                    RkhyIntercepterHelper.interrupt(context, banner.link)
                    RKMineUtils.rkReportLinkPoint(banner.link,"20007")
                }
            }) {
                override fun getView(container: ViewGroup?, position: Int, item: RKMineCMSConfigResponse.Banner): View {
                    val itemView = LayoutInflater.from(context).inflate(R.layout.card_advertising_image, container, false)
                    val imageView = itemView.findViewById<ImageView>(R.id.iv_ad)
                    imageView.setOnClickListener {
                        // Routes the image tap through the adapter's itemClickListener, which here
                        // is the listener passed in above.
                        itemClickListener?.onItemClick(container, imageView, position, item)
                    }
                    GlideLoader.displayAsBitmap(context, item.image, imageView, 0, 0, 0, R.drawable.ren_dan_default_image)
                    // The page adds itself to the container before returning it.
                    container?.addView(itemView)
                    return itemView
                }
            })
            // Starts the banner on item 1 and sets the indicator to 1 and the total, such as 1 and
            // /3 for three banners.
            itemView.findViewById<BannerLayout>(R.id.banner).currentItem = 1
            itemView.findViewById<TextView>(R.id.tv_indicator_index).text = "1"
            itemView.findViewById<TextView>(R.id.tv_indicator_sum).text = "/${list.size}"
        }
    }
}

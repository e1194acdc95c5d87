/*
 * Reacts to each new list of located places by hiding loading and the channel error panel,
 * re-enabling pull-to-refresh and pausing the animation if it is running. A non-empty list shows
 * its first item through displayChannelScene. An empty list fills the labels with unknown-value
 * text, hides the selector arrows and falls back to a fixed default channel. That channel is
 * stored on the fragment before rights and the channel are requested.
 */
package com.lorlera.customapplication.modle.applymember.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.lorlera.customapplication.R
import com.lorlera.customapplication.modle.applymember.model.ApplyChannel
import com.lorlera.customapplication.modle.applymember.model.PlaceByCoorItem
import com.quarinex.component.base.exts.gone
import com.scwang.smartrefresh.layout.SmartRefreshLayout

internal class ChannelListObserver(private val fragment: ApplyMemberFragment) : Observer<List<PlaceByCoorItem>> {

    override fun onChanged(list: List<PlaceByCoorItem>) {
        fragment.hideLoadingProgress()

        fragment.requireView().findViewById<ConstraintLayout>(R.id.ll_locate_channel_error).gone()
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(true)

        if (fragment.requireView().findViewById<LottieAnimationView>(R.id.animate_view).isAnimating) {
            fragment.requireView().findViewById<LottieAnimationView>(R.id.animate_view).pauseAnimation()
        }
        if (list.isNotEmpty()) {
            val item = list[0]
            // The arrow shows only when there is another item to switch to: a size of 3 gives
            // VISIBLE, while a size of 1 gives INVISIBLE, which keeps its layout space.
            fragment.requireView().findViewById<ImageView>(R.id.iv_channel_ar).visibility = if (list.size > 1) View.VISIBLE else View.INVISIBLE
            fragment.displayChannelScene(item)
        } else {
            fragment.requireView().findViewById<TextView>(R.id.tv_channel_value).text = "未知渠道"
            fragment.requireView().findViewById<TextView>(R.id.tv_scene_value).text = "未知场景"
            // Brand views are reached with safe calls, so a layout without them skips these
            // updates.
            fragment.requireView().findViewById<TextView>(R.id.tv_brand_value)?.text = "未知品牌"
            fragment.requireView().findViewById<ImageView>(R.id.iv_channel_ar).gone()
            fragment.requireView().findViewById<ImageView>(R.id.iv_scene_ar).gone()
            fragment.requireView().findViewById<ImageView>(R.id.iv_barnd_ar)?.gone()
            val channel = ApplyChannel("4004", "pub_p_getcustomer_zhouwei", "")
            fragment.curApplyChannel = channel
            // The channel request is passed as the callback to requestRightList rather than called
            // directly.
            fragment.requestRightList("4004") { fragment.requestChannel(channel, false) }
        }
    }

}

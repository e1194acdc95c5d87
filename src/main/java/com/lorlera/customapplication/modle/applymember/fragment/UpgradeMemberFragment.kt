package com.lorlera.customapplication.modle.applymember.fragment

import androidx.lifecycle.lifecycleScope
import com.lorlera.customapplication.modle.applymember.model.ApplyChannel
import com.quarinex.component.base.exts.gone
import kotlinx.android.synthetic.main.fragment_apply_member.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * 会员升级页: the member page's second tab. Upgrades have no located channel: the page's
 * "channel" argument picks the card (honor: the honor card, anything else: the black card), and
 * its QR codes are that card's, shared as an upgrade (applyMemberType 2).
 */
class UpgradeMemberFragment : ApplyMemberFragment() {

    override val applyMemberType
        get() = 2

    override fun initView() {
        super.initView()
        // no location and no channel picker here: a pull refreshes the card's codes
        ll_locate_channel_container.gone()
        refresh_layout.setOnRefreshListener {
            requestChannel(upgradeChannel(), true)
        }
    }

    override fun initData() {
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            viewModel.posterConfig = viewModel.rkGetCustomerAsstCms()
            val channel = upgradeChannel()
            curApplyChannel = channel
            requestChannel(channel)
        }
    }

    private fun upgradeChannel() =
        if (arguments?.getString("channel") == "honor") ApplyChannel.HONOR_VIP else ApplyChannel.BLACK_VIP
}

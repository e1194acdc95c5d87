/*
 * Hosts a two-page ViewPager with member registration on page 0 and member upgrade on page 1, and
 * two tabs kept in step with it. The launching intent's "channel" extra picks the starting page
 * and is handed to both page fragments as an argument. Tab clicks only move the pager. The pager's
 * page-change listener then calls selectTab to restyle both tabs. On every resume the view model's
 * white list is reparsed from shared preferences and its page parameters are set.
 */
package com.lorlera.customapplication.modle.applymember.activity

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.lorlera.customapplication.R
import com.lorlera.customapplication.base.BaseActivity
import com.lorlera.customapplication.common.SharePreferenceUtil
import com.lorlera.customapplication.modle.applymember.fragment.ApplyMemberFragment
import com.lorlera.customapplication.modle.applymember.fragment.UpgradeMemberFragment
import com.quarinex.component.base.exts.safeClick
import com.quarinex.component.base.exts.safeFinish
import com.quarinex.component.util.StatusBarUtil
import kotlinx.android.synthetic.main.activity_apply_member.*

class ApplyMemberActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_apply_member
    override fun initStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null)
    }

    companion object {

        private const val ROUTE_INSTORE = "instore" // 门店-会员注册
        private const val ROUTE_OUTSTORE = "outstore" // 外推-会员注册
        private const val ROUTE_COMMUNITY = "community" // 社区-会员注册
        private const val ROUTE_MEDICAL = "medical" // 医院-会员注册

        /**
         * Only these two upgrade routes are checked when choosing the starting page; the
         * registration routes are grouped separately below.
         */
        private const val ROUTE_BLACK = "black" // 会员升级
        private const val ROUTE_HONOR = "honor" // 会员升级

        // 会员注册渠道
        val CHANNEL_MEMBER_REGISTER = arrayOf(ROUTE_INSTORE, ROUTE_OUTSTORE, ROUTE_COMMUNITY, ROUTE_MEDICAL)

        // 会员升级渠道
        val CHANNEL_MEMBER_UPGRADE = arrayOf(ROUTE_BLACK, ROUTE_HONOR)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)

        vp.setScrollble(false)
        iv_back.safeClick {
            safeFinish()
        }
        val channel = intent.getStringExtra("channel")
        // A channel found in the upgrade array opens page 1, and anything else opens page 0,
        // including a null channel, for which contains is false. For example, "honor" gives 1 and
        // "medical" gives 0.
        val currentItem = if (CHANNEL_MEMBER_UPGRADE.contains(channel)) 1 else 0
        // The listener is attached before the adapter and current item are set, so a page change
        // that follows also restyles the tabs.
        vp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })
        vp.adapter = HomePagerAdapter(supportFragmentManager, channel)
        vp.currentItem = currentItem
        // Called directly because setting the current item does not always raise a page-selected
        // event, for example when staying on page 0, and the tabs still need their first styling.
        selectTab(currentItem)
        tab_register.safeClick {
            vp.currentItem = 0
        }
        tab_upgrade.safeClick {
            vp.currentItem = 1
        }
    }

    // Styles both tabs for the given page. The selected tab gets 16sp dark text and its indicator
    // view is selected. The other tab gets 14sp grey text. A position other than 0 or 1 leaves
    // both tabs unselected.
    private fun selectTab(position: Int) {
        tab_register.textSize = if (position == 0) 16f else 14f
        tab_register.setTextColor(if (position == 0) Color.parseColor("#15161F") else Color.parseColor("#999999"))
        v1.isSelected = position == 0
        tab_upgrade.textSize = if (position == 1) 16f else 14f
        tab_upgrade.setTextColor(if (position == 1) Color.parseColor("#15161F") else Color.parseColor("#999999"))
        v2.isSelected = position == 1
    }

    override fun onResume() {
        super.onResume()
        kidBaseViewModel.apply {
            // The stored white list string is parsed as a JSON array of strings on every resume,
            // so changes saved while the activity was paused are picked up.
            whiteList = JSON.parseArray(SharePreferenceUtil(applicationContext).whiteList, String::class.java)
            setPageParams("", "getcustomerassit", null)
        }
    }

    // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible fragment reaches the resumed
    // state; the other stays started.
    private class HomePagerAdapter(fragmentManager: FragmentManager, val targetChannel: String?) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int {
            return 2
        }

        override fun getItem(position: Int): Fragment {
            // Every position other than 0 builds the upgrade fragment. Both fragments get the same
            // channel, which may be null.
            val fragment = if (position == 0) ApplyMemberFragment() else UpgradeMemberFragment()
            val bundle = Bundle()
            bundle.putString("channel", targetChannel)
            fragment.arguments = bundle
            return fragment;
        }

        override fun getPageTitle(position: Int): CharSequence {
            return if (position == 0) "会员办理" else "会员升级"
        }
    }
}

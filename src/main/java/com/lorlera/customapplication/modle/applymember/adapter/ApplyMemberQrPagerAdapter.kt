/*
 * Builds two QR code card pages for a ViewPager. Page 0 loads workQr through GlideLoader and shows
 * a refresh button that calls refreshCallback. Page 1 shows the vipQr bitmap directly with padding
 * and a framed background. Both cards are titled with the user name and store code. updateData
 * swaps in new ApplyMemberPicsResult data that all pages read.
 */
package com.lorlera.customapplication.modle.applymember.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.lorlera.customapplication.R
import com.lorlera.customapplication.modle.applymember.model.ApplyMemberPicsResult
import com.quarinex.component.base.exts.getDp
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.kwInflate
import com.quarinex.component.base.exts.safeClick
import com.quarinex.component.base.exts.show
import com.quarinex.component.glide.GlideLoader
import kotlinx.android.synthetic.main.item_apply_member_qrcode.view.*

class ApplyMemberQrPagerAdapter(
    private val userName: String?, // 小微名称
    private val storeCode: String?, // 门店号
    val refreshCallback: (() -> Unit)? = null
) : PagerAdapter() {

    private val dp12 = getDp(12f).toInt()
    // Null until updateData is first called. Pages built before then load an empty source and a
    // null bitmap.
    private var qrPicsResult: ApplyMemberPicsResult? = null

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = container.kwInflate(R.layout.item_apply_member_qrcode, false)
        // Defaults applied to every page; only the branch for page 0 shows the background image
        // view again.
        view.iv_qrcode.setPadding(0, 0, 0, 0)
        view.iv_wx_bg.gone()
        when (position) {
            0 -> {
                // 扫码加企微
                view.v_bg.setBackgroundResource(R.drawable.apply_member_qrcode_bg_wework)
                view.tv_desc.text = container.context.getString(R.string.wework_qr)
                view.iv_qrcode.setBackgroundResource(0)
                view.iv_wx_bg.show()
                view.iv_code_refresh.show()
                view.iv_code_refresh.safeClick {
                    this.refreshCallback?.invoke()
                }
                GlideLoader.displayAsBitmap(
                    container.context,
                    qrPicsResult?.workQr ?: "",
                    view.iv_qrcode,
                    0,
                    0,
                    getDp(8f).toInt(),
                    R.color._f9f9f9
                )
            }
            1 -> {
                // 扫码开会员
                view.v_bg.setBackgroundResource(R.drawable.apply_member_qrcode_bg_member)
                view.tv_desc.text = container.context.getString(R.string.apply_vip_qr)
                // The bitmap is set directly rather than loaded, so page 1 shows whatever bitmap
                // the last updateData provided.
                view.iv_qrcode.setImageBitmap(qrPicsResult?.vipQr)
                view.iv_qrcode.setPadding(dp12, dp12, dp12, dp12)
                view.iv_qrcode.setBackgroundResource(R.drawable.apply_member_vip_qr_rect_bg)
            }

        }
        view.tv_title.text = userName + "(门店" + storeCode + ")"
        container.addView(view)
        return view
    }

    // Matches because instantiateItem returns the inflated view itself as the page key.
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    fun updateData(qrPicsResult: ApplyMemberPicsResult) {
        this.qrPicsResult = qrPicsResult
        notifyDataSetChanged()
    }

    override fun getCount(): Int = 2

    // Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page. This is
    // how updateData's new QR data reaches pages already on screen.
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}

/*
 * Dialog at the bottom of the screen that fills its texts from couponModel's content, and its
 * image from coupon when it has one. The receive button calls receiveCoupon directly for a
 * logged-in user and otherwise asks the hosting result activity to open login. receiveCoupon posts
 * a receive request with the batch ID and user keys, reports the outcome as a toast and closes the
 * dialog on success.
 */
package com.example.kwmodulesearch.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.activity.result.KwMixedSearchResultActivity
import com.example.kwmodulesearch.mvp.CouponModel
import com.example.kwmodulesearch.service.KwBrokerService
import com.example.kwmodulesearch.util.SearchUtil
import com.example.kwmodulesearch.util.SearchUtils
import com.example.kwmodulesearch.viewmodel.MixSearchViewModel
import com.quarinex.component.dialog.KidDialogFragment
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.imageloader.ImageLoaderUtil
import com.quarinex.component.internal.KWInternal
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * Coupon offered for the searched word: amount, name, time of use and a button to receive it. A
 * guest is sent to log in first (code 119), after which the result page calls receiveCoupon.
 */
class KwCouponFragment : KidDialogFragment() {
    /**
     * Set only by getInstance. A null couponModel leaves the texts empty and makes receiveCoupon
     * return at once.
     */
    private var coupon: MixSearchViewModel.Coupon? = null
    private var couponModel: CouponModel? = null

    companion object {
        /**
         * Request code passed to openLogin when a guest taps receive.
         */
        private const val LOGIN_CODE = 119

        fun getInstance(coupon: MixSearchViewModel.Coupon?, couponModel: CouponModel): KwCouponFragment {
            val fragment = KwCouponFragment()
            fragment.coupon = coupon
            fragment.couponModel = couponModel
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the bottom dialog theme is applied before onCreateDialog builds
        // the dialog.
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.kwsearch_fragment_coupon, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val content = couponModel?.content
        if (!coupon?.image.isNullOrBlank()) {
            ImageLoaderUtil.displayImage(coupon?.image, view.findViewById<ImageView>(R.id.iv_coupon))
        }
        // The amount text is "¥" plus SearchUtils.getUnitYuan of couponAmt as a float. With no
        // content the view gets null text.
        view.findViewById<TextView>(R.id.tv_coupon_amt)?.text = content?.let { "¥" + SearchUtils.getUnitYuan(it.couponAmt.toFloat()) }
        view.findViewById<TextView>(R.id.tv_coupon_name)?.text = content?.couponName
        // The slogan wins over the description; couponDesc is used only when slogan is null.
        view.findViewById<TextView>(R.id.tv_coupon_desc)?.text = content?.slogan ?: content?.couponDesc
        // Shown as "useTime-endUseTime", with both values as they come.
        view.findViewById<TextView>(R.id.tv_coupon_time)?.text = content?.let { "${it.useTime}-${it.endUseTime}" }
        view.findViewById<View>(R.id.iv_close)?.setOnClickListener { dismissAllowingStateLoss() }
        // If the host is not KwMixedSearchResultActivity, a guest's tap does nothing.
        view.findViewById<View>(R.id.tv_receive)?.setOnClickListener {
            if (SearchUtil.isLogin()) {
                receiveCoupon()
            } else {
                (activity as? KwMixedSearchResultActivity)?.openLogin(LOGIN_CODE)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Moves the window to the bottom edge and lets a touch outside cancel it.
        val lp = dialog.window?.attributes
        lp?.gravity = Gravity.BOTTOM
        dialog.onWindowAttributesChanged(lp)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    /**
     * Receives the coupon for the logged-in user; code 0 means received, any other code shows the
     * server's message.
     */
    fun receiveCoupon() {
        // With no batch ID, no request is sent at all.
        val batchId = couponModel?.content?.resourceBatchId ?: return
        val params = hashMapOf(
            "cmd" to "receiveCoupon",
            "uid" to (SearchUtil.getUid() ?: ""),
            "skey" to (SearchUtil.getSkey() ?: ""),
            "batchid" to batchId.toString(),
            "cid" to (coupon?.couponId ?: "")
        )
        // When the request throws, the handler toasts network_error from a new launch in the same
        // scope.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ ->
            lifecycleScope.launch { KWInternal.getInstance()?.toast?.kwMakeToast(activity, R.string.network_error) }
        }) {
            val result = KWServiceGenerator.createService(KwBrokerService::class.java).receiveCoupon(params)
            // When message is null, a fixed failure text is shown instead.
            if (result.code == 0) {
                KWInternal.getInstance()?.toast?.kwMakeToast(activity, "领取成功")
                dismissAllowingStateLoss()
            } else {
                KWInternal.getInstance()?.toast?.kwMakeToast(activity, result.message ?: "领取失败")
            }
        }
    }
}

/*
 * Shows a dialog-style prompt that lets a signed-in user claim the order named by the "order_no"
 * intent extra before a countdown runs out. onCreate checks the extra and the stored login,
 * subscribes to the view model's LiveData, and then asks the view model for the order detail. When
 * the detail arrives, initView fills the card according to the order type and starts the
 * countdown. The countdown ends the prompt unless the grab button is pressed first. The claim
 * result comes back either as a failed response from the view model or through a global push
 * listener registered under this instance's toString(). Every exit path posts a tracker event with
 * the same biz and page ids, and the screen finishes itself whenever it is stopped.
 */
package com.lorlera.customapplication.ui.childbutler

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.lorlera.customapplication.R
import com.lorlera.customapplication.base.BaseActivity
import com.lorlera.customapplication.common.AppContextWrapper
import com.lorlera.customapplication.common.RkhyIntercepterHelper
import com.lorlera.customapplication.ui.childbutler.viewmodel.RKGrabBillViewModel
import com.lorlera.customapplication.util.RKGlobalLiveDataUtil
import com.quarinex.component.base.RespModel
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.util.DeviceUtils
import com.quarinex.component.view.font.TypeFaceTextView
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class RKGrabBillActivity : BaseActivity(), View.OnClickListener {

    /**
     * Read once from the intent in onCreate. It is used by the claim request and as the "orderid"
     * parameter of every tracker event, where null is sent as an empty string.
     */
    private var orderNo: String? = null
    /**
     * Holds the countdown subscription. killBill60Second, the grab click and onDestroy all dispose
     * it, so at most one countdown is ever live.
     */
    private var dispose: Disposable? = null
    private val inflate by lazy {
        LayoutInflater.from(this)
    }
    /**
     * Scoped to this activity through ViewModelProviders, so the detail and claim LiveData survive
     * configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(RKGrabBillViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The root is narrowed to the screen width minus a fixed margin and stays hidden until
        // initView makes it visible, so no empty card is shown while the detail loads.
        val clRoot = findViewById<ConstraintLayout>(R.id.cl_root)
        clRoot.layoutParams.width = DeviceUtils.getScreenWidth() - resources.getDimensionPixelOffset(
            R.dimen._90
        )
        clRoot.visibility = View.GONE
        // A touch outside the dialog does not close it; leaving goes through the close button, the
        // timeout or a result.
        setFinishOnTouchOutside(false)
        // Observers are attached before orderDetail is called, so the detail response cannot
        // arrive with no observer listening.
        initObserver()
        orderNo = intent.extras?.getString("order_no")
        if (TextUtils.isEmpty(orderNo)) {
            Toast.makeText(this, R.string.order_no_empty, Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // Both uid and skey are needed for the detail request; if either is missing, the login
        // screen is opened and this prompt closes.
        val userUtil = sharePreferenceUtil
        if (userUtil == null || TextUtils.isEmpty(userUtil.uid) || TextUtils.isEmpty(userUtil.skey)) {
            openLogin(0)
            finish()
            return
        }
        // A null or empty point value hides the whole points row instead of showing a blank label.
        val parentingIntegral = userUtil.parentingIntegral ?: ""
        if (parentingIntegral.isNotEmpty()) {
            findViewById<LinearLayout>(R.id.id_grab_point_layout).visibility = View.VISIBLE
            findViewById<TypeFaceTextView>(R.id.id_grab_point).text = parentingIntegral
        } else {
            findViewById<LinearLayout>(R.id.id_grab_point_layout).visibility = View.GONE
        }
        // The non-null assertion holds because an empty or null orderNo already returned above.
        viewModel.orderDetail(orderNo!!, userUtil.uid, userUtil.skey)

        findViewById<CardView>(R.id.cv_grab_bill).setOnClickListener(this)
        findViewById<ImageView>(R.id.tv_close).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_into_hall).setOnClickListener(this)
        RKAudioManager.getInstance().startAudio()
        //注册管家抢单监听事件
        RKGlobalLiveDataUtil.getInstance().registerButlerPushResult(
            this.toString(),
            object : RKGlobalLiveDataUtil.ButlerPushResultListener {
                override fun onButlerPushResult(pushResultModel: RKGrabBillPushResultEvent) {
                    // These buttons were disabled by the grab click; re-enabling them before
                    // finish keeps the state consistent if the finish is delayed.
                    findViewById<ImageView>(R.id.tv_close).isEnabled = true
                    findViewById<TextView>(R.id.tv_into_hall).isEnabled = true
                    val hashMap = HashMap<String, String>(1)
                    hashMap["orderid"] = orderNo ?: ""
                    KWInternal.getInstance().moduleTracker
                        .beginTracker()
                        .setBizType("115")
                        .setPageId("289049")
                        .setBlockId("200004")
                        .setPositionParam(hashMap)
                        .postClickEvent()
                    finish()
                }

                override fun onJumpToChatPage(pushResultModel: RKGrabBillPushResultEvent) {
                    // success is compared with true, so both a null and a false value take the
                    // failure toast. The application context is used for the toast because this
                    // activity may already be finishing.
                    if (pushResultModel.success == true) {
                        RkhyIntercepterHelper.interrupt(
                            this@RKGrabBillActivity,
                            pushResultModel.getRedirectUrl()
                        )//跳转页面
                        Toast.makeText(
                            AppContextWrapper.getAppContextWrapper().appContext,
                            "抢单成功了", Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            AppContextWrapper.getAppContextWrapper().appContext,
                            "抱歉被其他顾问抢先了，下次加油哦", Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // A page event is posted on every resume, not only on the first display.
        KWInternal.getInstance().moduleTracker
            .beginTracker()
            .setBizType("115")
            .setPageId("289049")
            .postPageEvent()
    }

    override fun getLayoutId(): Int = R.layout.child_butler_grab

    private fun initObserver() {
        // A detail with no content closes the prompt; otherwise it is rendered, and a second
        // emission re-renders the card and restarts the countdown.
        viewModel.mOrderDetailLiveData.observe(this,
            Observer<RKGrabBillModel> { t ->
                val content = t.content
                if (content == null) {
                    finish()
                    return@Observer
                } else {
                    initView(content)
                }
            })
        viewModel.mKillOrderLiveData.observe(this, Observer<RespModel> {
            // Any code other than 10000 is handled as a failed claim: the buttons are re-enabled
            // and the prompt closes. On 10000 nothing happens here, and the screen waits for the
            // push listener to report the outcome.
            if (it.code != 10000) {
                Toast.makeText(this@RKGrabBillActivity, R.string.kill_order_fail, Toast.LENGTH_SHORT)
                    .show()
                findViewById<ImageView>(R.id.tv_close).isEnabled = true
                findViewById<TextView>(R.id.tv_into_hall).isEnabled = true
                finish()
            }
        })
        // Whatever the view model emits on this LiveData closes the prompt with a generic error
        // toast.
        viewModel.mCloseAfter3Second.observe(this, Observer {
            Toast.makeText(
                AppContextWrapper.getAppContextWrapper().appContext,
                R.string.child_butler_exception_tip, Toast.LENGTH_SHORT
            )
                .show()
            finish()
        })
    }

    private fun initView(content: RKGrabBillModel.Content?) {
        findViewById<ConstraintLayout>(R.id.cl_root).visibility = View.VISIBLE
        // The avatar is loaded square at the 48dp size, with a circular placeholder drawable.
        GlideLoader.displayWithGlide(
            this,
            content?.userImg,
            findViewById<ImageView>(R.id.iv_head),
            resources.getDimensionPixelOffset(R.dimen._48dp),
            resources.getDimensionPixelOffset(R.dimen._48dp),
            0,
            R.drawable.rk_head_logo_circle,
            true
        )
        val tvName = findViewById<TextView>(R.id.tv_name)
        tvName.text = if (!TextUtils.isEmpty(content?.userName)) content?.userName else "孩子王童粉"
        // The name width is the screen width minus fixed space, reduced further for each visible
        // badge so the badges are not pushed out. For example, a 1080 px screen with 500 px of
        // fixed space leaves 580 px; with both badges at 120 px and 150 px the name gets 310 px.
        var name_max_width = DeviceUtils.getScreenWidth() - resources.getDimensionPixelOffset(R.dimen.rk_205)
        if (content?.isChildcareMember() == true) {
            findViewById<ImageView>(R.id.iv_childcare_member).visibility = View.VISIBLE
            name_max_width -= resources.getDimensionPixelOffset(R.dimen._48dp)
        } else {
            findViewById<ImageView>(R.id.iv_childcare_member).visibility = View.GONE
        }
        if (content?.isMemberBlock() == true) {
            findViewById<ImageView>(R.id.iv_black_member).visibility = View.VISIBLE
            name_max_width -= resources.getDimensionPixelOffset(R.dimen._58)
        } else {
            findViewById<ImageView>(R.id.iv_black_member).visibility = View.GONE
        }
        tvName.maxWidth = name_max_width

        // Missing timestamps fall back to now. If only one of them is present, the elapsed time is
        // measured against the current clock.
        val currentTime = content?.currentTimeStamp ?: System.currentTimeMillis()
        val orderTime = content?.orderTimeStamp ?: System.currentTimeMillis()
        val countDownTime = content?.countDownTime
        // The remaining seconds are the server countdown minus the elapsed time since the order,
        // measured in whole seconds. With countDownTime 60 and timestamps 25,000 ms apart, 60 - 25
        // = 35 seconds remain. Without content or a countdown, 60 is used.
        val time60 = if (content == null || countDownTime == null) 60L else
            (countDownTime - abs(currentTime - orderTime) / 1000)

        killBill60Second(time60)

        // The container is cleared first so a repeated detail emission replaces the previous body
        // instead of adding a second one.
        findViewById<MaxHeightScrollView>(R.id.sv_container).removeAllViews()
        // Only types 1, 2 and 5 are styled. Any other value leaves the header as it is in the
        // layout and the body empty. Inside each branch content!! cannot fail, because a null
        // content would give a null orderType.
        when (content?.orderType) {
            1 -> {
                findViewById<ImageView>(R.id.iv_triangle).setImageResource(R.drawable.triangle_blue)
                findViewById<TextView>(R.id.tv_order_type).text = getString(R.string.question_answer)
                findViewById<TextView>(R.id.tv_pregnant_info).text = content!!.babyAge
                findViewById<TextView>(R.id.tv_order_type).setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.question_answer,0,0,0)
                findViewById<FrameLayout>(R.id.fl_top).background = ContextCompat.getDrawable(this, R.drawable.childcare_type_bg_blue)
                findViewById<CardView>(R.id.cv_grab_bill).setCardBackgroundColor(ContextCompat.getColor(this, R.color._6EB0FF))

                findViewById<MaxHeightScrollView>(R.id.sv_container)
                    .addView(initQuestionAnswer(content.demandDesc))
            }
            2 -> {
                findViewById<ImageView>(R.id.iv_triangle).setImageResource(R.drawable.triangle_red)
                findViewById<TextView>(R.id.tv_order_type).text = getString(R.string.search_maternity_matron)
                // For this type the info line shows a fixed prefix followed by birthDate; the
                // other two types show babyAge.
                findViewById<TextView>(R.id.tv_pregnant_info).text = "预产期：" + content!!.birthDate
                findViewById<TextView>(R.id.tv_order_type).setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.search_maternity_matron,0,0,0)
                findViewById<FrameLayout>(R.id.fl_top).background = ContextCompat.getDrawable(this, R.drawable.childcare_type_bg_red)
                findViewById<CardView>(R.id.cv_grab_bill).setCardBackgroundColor(ContextCompat.getColor(this, R.color._FF7B92))

                findViewById<MaxHeightScrollView>(R.id.sv_container)
                    .addView(initMaternityMatron(content.demandDesc))
            }
            5 -> {
                findViewById<ImageView>(R.id.iv_triangle).setImageResource(R.drawable.triangle_orange)
                findViewById<TextView>(R.id.tv_order_type).text = getString(R.string.goods_deliver_immediately)
                findViewById<TextView>(R.id.tv_pregnant_info).text = content!!.babyAge
                findViewById<TextView>(R.id.tv_order_type).setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.goods_deliver_immediately,0,0,0)
                findViewById<FrameLayout>(R.id.fl_top).background = ContextCompat.getDrawable(this, R.drawable.childcare_type_bg_orange)
                findViewById<CardView>(R.id.cv_grab_bill).setCardBackgroundColor(ContextCompat.getColor(this, R.color._FF9E38))
                findViewById<MaxHeightScrollView>(R.id.sv_container)
                    .addView(
                        initGoodsDeliverImmediately(
                            content.demandDesc,
                            content.demandReceiveTime,
                            content.receiverName,
                            content.receiverPhone,
                            content.receiverDetailAddress
                        )
                    )
            }
        }
    }

    private fun killBill60Second(time60: Long) {
        // Any earlier countdown is cancelled, so re-rendering never runs two timers that could
        // both finish the activity.
        dispose?.dispose()
        // A negative remainder means the order time has already run out, so no timer starts and
        // the label keeps its layout text.
        if (time60 < 0) {
            return
        }
        // The ticks t = 0..time60-1 come one per second, starting at once, and the label shows
        // time60 - t. With 3 seconds left, it shows 3, 2 and 1 at 0 s, 1 s and 2 s, and the prompt
        // closes on the last tick. bindUntilEvent stops the ticks when the activity stops.
        dispose = Observable.intervalRange(
            0, time60,
            0, 1000, TimeUnit.MILLISECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.STOP))
            .subscribe(object : Consumer<Long>{
                override fun accept(t: Long) {
                    findViewById<TextView>(R.id.tv_last_time).text = String.format(getString(R.string.kill_order_time, time60 - t))
                    // The last tick is handled as a timeout: it posts the same tracker block as
                    // the push result and onStop, then closes.
                    if (t == time60 - 1) {
                        val hashMap = HashMap<String, String>(1)
                        hashMap["orderid"] = orderNo ?: ""
                        KWInternal.getInstance().moduleTracker
                            .beginTracker()
                            .setBizType("115")
                            .setPageId("289049")
                            .setBlockId("200004")
                            .setPositionParam(hashMap)
                            .postClickEvent()
                        finish()
                    }
                }
            })
    }

    private fun initQuestionAnswer(demandDesc: String?): View {
        // The view is inflated without a parent, so the root layout params in the XML are ignored
        // and the scroll container applies its own defaults.
        val view = inflate.inflate(R.layout.child_butler_question_answer_container, null)
        view.findViewById<TextView>(R.id.tv_content).text = demandDesc
        return view
    }

    private fun initMaternityMatron(demandDesc: String?): View {
        val view = inflate.inflate(R.layout.child_butler_question_matrenity_matron, null)
        view.findViewById<TextView>(R.id.tv_content).text = demandDesc
        return view
    }

    private fun initGoodsDeliverImmediately(
        demandDesc: String?,
        demandReceiveTime: String?,
        customName: String?,
        customPhone: String?,
        customAddress: String?
    ): View {
        val view = inflate.inflate(R.layout.child_butler_goods_deliver_immediately, null)
        // Only the description falls back to an empty string. The time is formatted through a
        // string resource, and the name and phone are joined by two spaces.
        view.findViewById<TextView>(R.id.tv_content).text = demandDesc ?: ""
        view.findViewById<TextView>(R.id.tv_time).text =
            getString(R.string.goods_deliver_time_format, demandReceiveTime)
        view.findViewById<TextView>(R.id.tv_username).text = "$customName  $customPhone"
        view.findViewById<TextView>(R.id.tv_address).text = customAddress
        return view
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The countdown is cancelled first so it cannot close the prompt while the claim is
            // pending.
            R.id.cv_grab_bill -> {//抢单
                dispose?.dispose()
                findViewById<TextView>(R.id.tv_last_time).text = getString(R.string.killing_order)
                // All three buttons are disabled so the claim cannot be sent twice and the prompt
                // cannot be closed mid-request. They are enabled again by the failure observer or
                // the push result.
                findViewById<CardView>(R.id.cv_grab_bill).isEnabled = false
                findViewById<ImageView>(R.id.tv_close).isEnabled = false
                findViewById<TextView>(R.id.tv_into_hall).isEnabled = false
                // orderNo is non-null here because onCreate finishes before binding clicks when it
                // is empty.
                viewModel.killBill(orderNo!!)
                val hashMap = HashMap<String, String>(1)
                hashMap["orderid"] = orderNo ?: ""
                KWInternal.getInstance().moduleTracker
                    .beginTracker()
                    .setBizType("115")
                    .setPageId("289049")
                    .setBlockId("200001")
                    .setPositionParam(hashMap)
                    .postClickEvent()
            }
            R.id.tv_close -> {
                //关闭
                val hashMap = HashMap<String, String>(1)
                hashMap["orderid"] = orderNo ?: ""
                KWInternal.getInstance().moduleTracker
                    .beginTracker()
                    .setBizType("115")
                    .setPageId("289049")
                    .setBlockId("200003")
                    .setPositionParam(hashMap)
                    .postClickEvent()
                finish()
            }
            // The prompt is not finished here. If the opened page stops this activity, onStop
            // unregisters the listener and finishes it.
            R.id.tv_into_hall -> {
                //进入必约厅
                RkhyIntercepterHelper.interrupt(
                    this,
                    "https://w.grabbill.example/baby-care-assistant/rkhy?cmd=share&shareType=0"
                )
                val hashMap = HashMap<String, String>(1)
                hashMap["orderid"] = orderNo ?: ""
                KWInternal.getInstance().moduleTracker
                    .beginTracker()
                    .setBizType("115")
                    .setPageId("289049")
                    .setBlockId("200002")
                    .setPositionParam(hashMap)
                    .postClickEvent()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Stopping always ends this prompt: the push listener is removed, a tracker event is
        // posted, and the activity finishes, so a backgrounded prompt never comes back to a stale
        // countdown.
        RKGlobalLiveDataUtil.getInstance().unregisterButlerPushResult(this.toString())
        //上报自动关闭
        val hashMap = HashMap<String, String>(1)
        hashMap["orderid"] = orderNo ?: ""
        KWInternal.getInstance().moduleTracker
            .beginTracker()
            .setBizType("115")
            .setPageId("289049")
            .setBlockId("200004")
            .setPositionParam(hashMap)
            .postClickEvent()
        finish()
    }

    override fun onDestroy() {
        // The countdown is disposed before super.onDestroy as a final guard, in case it was still
        // alive when the activity is destroyed.
        dispose?.dispose()
        super.onDestroy()
    }
}

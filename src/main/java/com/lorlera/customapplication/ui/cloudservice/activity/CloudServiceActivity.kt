/*
 * Shows a dialog-sized page for one incoming customer request, filled from an ImResponse111 passed
 * as a serializable Intent extra. onCreate reads that extra, and initView fills the customer,
 * product, price and tag views from it. initView also starts a per-second countdown coroutine that
 * closes the page at zero. Accepting calls the view model's killOrder, which either opens the
 * customer chat and closes the page, or shows a toast. onDestroy cancels the countdown job.
 */
package com.lorlera.customapplication.ui.cloudservice.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.example.kwmodulesearch.view.LoadableImageView
import com.google.android.flexbox.FlexboxLayout
import com.lorlera.customapplication.R
import com.lorlera.customapplication.modle.im.s.model.ImResponse111
import com.lorlera.customapplication.ui.cloudservice.viewmodel.CloudServiceViewModel
import com.lorlera.customapplication.util.StringUtils
import com.lorlera.outcomm.zxing.utils.AppRoute
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.safeClick
import com.quarinex.component.base.exts.show
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.util.DeviceUtils
import com.quarinex.kidim.bi.kfb.activity.KfChatActivity
import com.quarinex.kwmodelvideoandimage.util.KWVideoAndImageUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class CloudServiceActivity : KidBaseActivity() {

    companion object {
        const val RESPONSE_DATA = "response_data"

        fun openActivity(context: Context?, data: ImResponse111?) {
            val intent = Intent(context, CloudServiceActivity::class.java)
            intent.putExtra(RESPONSE_DATA, data)
            // the IM service (message 111) opens it from outside an Activity: a new task is needed there
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context?.startActivity(intent)
        }
    }

    /**
     * Created lazily, so the view model is only obtained the first time the accept button is
     * clicked.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(CloudServiceViewModel::class.java) }
    private var responseData: ImResponse111? = null
    private var countDownJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cloud_service_dialog)
        val root = findViewById<ConstraintLayout>(R.id.root_view)
        // Sets the root width to 85% of the screen before the first layout, for example 1080 px
        // wide gives 918 px.
        root.layoutParams.width = (DeviceUtils.getScreenWidth() * 0.85).toInt()
        intent?.let {
            // When the extra is missing, responseData stays null and initView fills nothing, so
            // the page shows the layout's defaults.
            val result = it.getSerializableExtra(RESPONSE_DATA)
            if (result != null) {
                responseData = result as ImResponse111
            }
        }
        initView()
    }

    private fun initView() {
        responseData?.let { data ->
            GlideLoader.displayAsBitmap(this, data.content?.customerAvatar, findViewById<LoadableImageView>(R.id.iv_avatar), 0, 0, 0, R.drawable.im_head_logo_circle, false, null)
            findViewById<TextView>(R.id.tv_nickname).text = data.content?.customerName
            findViewById<TextView>(R.id.tv_question).text = data.content?.demandDescription

            GlideLoader.displayAsBitmap(this, data.content?.skuPic, findViewById<LoadableImageView>(R.id.iv_product_image))
            findViewById<TextView>(R.id.tv_title).text = data.content?.skuName
            // The price is only shown when it is a plain digit string
            if (data.content?.skuPrice.isNullOrEmpty() || !TextUtils.isDigitsOnly(data.content?.skuPrice)) {
                findViewById<TextView>(R.id.tv_price_dollar).gone()
                findViewById<TextView>(R.id.tv_price).gone()
            } else {
                findViewById<TextView>(R.id.tv_price_dollar).show()
                findViewById<TextView>(R.id.tv_price).show()
                // The empty and non-digit cases are already sent to the branch above, so the "0"
                // fallback only satisfies the nullable type.
                findViewById<TextView>(R.id.tv_price).text = StringUtils.getUnitYuan(Integer.parseInt(data.content?.skuPrice ?: "0"))
            }
            buildTags(data.content?.userTagList)
            initCountDown(data.content?.countDownTime ?: 0)
            findViewById<TextView>(R.id.tv_more).setOnClickListener {
                AppRoute.openH5(this, "https://mall.example/rkhy/rkhy-v5/im-index")
                finish()
            }
            findViewById<TextView>(R.id.tv_order_receive).safeClick {
                // Both callbacks run in this activity. On success the page always finishes, while
                // on failure it stays open and the countdown keeps running.
                viewModel.killOrder(responseData?.content?.businessKey, responseData?.content?.storeId,
                    { data ->
                        if (!data?.chatId.isNullOrEmpty()) {
                            KfChatActivity.startKfChatActivity(this, data?.businessKey,
                                data?.customerId, data?.customerName, data?.customerState, data?.preServiceUrl,
                                data?.chatId, "0")
                        }
                        finish()
                    },
                    { msg ->
                        if (msg.isNotEmpty()) {
                            KWVideoAndImageUtil.ToastUtil.kwMakeToast(this, msg)
                        }
                    }
                )
            }
        }
    }

    private fun buildTags(tagList: List<String>?) {
        // Clears earlier tags first, so calling this again replaces the tags instead of appending
        // them.
        findViewById<FlexboxLayout>(R.id.flex_box).removeAllViews()
        tagList?.forEach { item ->
            val tvTag = LayoutInflater.from(this).inflate(R.layout.layout_cloud_service_item_tag, null) as TextView
            tvTag.text = item
            findViewById<FlexboxLayout>(R.id.flex_box).addView(tvTag)
            // This cast only works after addView, because the FlexboxLayout gives the child its
            // own layout params when it is added.
            val params = tvTag.layoutParams as FlexboxLayout.LayoutParams
            params.setMargins(0, 0, resources.getDimensionPixelOffset(R.dimen.search_5dp), 0)
            tvTag.layoutParams = params
        }
    }

    // Counts down once per second and closes the page when it reaches zero
    private fun initCountDown(countDownTime: Int) {
        countDownJob = lifecycleScope.launchWhenCreated {
            // The label starts at countDownTime - 1, and the first tick shows the same number. For
            // 3 the label reads 2, then 2, 1 and 0 at one-second steps, and the page finishes at
            // 0. For 0 the label reads -1, the loop never runs and the page is not closed.
            findViewById<TextView>(R.id.tv_order_receive).text = "立即接单${countDownTime - 1}"
            for (i in 0 until countDownTime) {
                delay(1000)
                val t = (countDownTime - 1) - i
                findViewById<TextView>(R.id.tv_order_receive).text = "立即接单${t}"
                if (t == 0) {
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so no tick updates views or calls finish after the activity is
        // destroyed.
        countDownJob?.cancel()
    }
}

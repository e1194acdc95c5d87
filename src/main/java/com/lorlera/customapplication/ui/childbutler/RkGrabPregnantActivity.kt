/*
 * Shows one order's requester card. It reads the order number from the intent and needs a stored
 * uid and skey, then asks the view model for the order detail. The observer fills the avatar,
 * name, description and question from the returned content, or closes the screen when the content
 * is null. Tapping the content view opens a consultant conversation through a command-or-H5 link
 * and closes the screen.
 */
package com.lorlera.customapplication.ui.childbutler

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.lorlera.customapplication.R
import com.lorlera.customapplication.base.BaseActivity
import com.lorlera.customapplication.ui.childbutler.viewmodel.RKGrabBillViewModel
import com.quarinex.component.glide.GlideLoader
import com.quarinex.kwmoduleopenness.OpenConstants

class RkGrabPregnantActivity : BaseActivity() {

    /**
     * Created on first access, which happens only after the early-exit checks in onCreate.
     */
    private val viewModel: RKGrabBillViewModel by lazy { ViewModelProvider(this).get(RKGrabBillViewModel::class.java) }
    private var orderNo: String? = null

    override fun getLayoutId(): Int = R.layout.layout_rk_grab_pregnant_activity_view


    private var avatar: ImageView? = null
    private var name: TextView? = null
    private var desc: TextView? = null
    private var question: TextView? = null
    private var action: View? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        avatar = findViewById(R.id.iv_avatar)
        name = findViewById(R.id.name)
        desc = findViewById(R.id.desc)
        question = findViewById(R.id.tv_question)
        action = findViewById(R.id.view_content)
        findViewById<View>(R.id.close).setOnClickListener { finish() }
        orderNo = intent.extras?.getString("order_no")
        // Without an order number nothing can be loaded, so the screen shows a toast and closes.
        if (TextUtils.isEmpty(orderNo)) {
            Toast.makeText(this, R.string.order_no_empty, Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Missing login credentials send the user to login instead of querying.
        if (sharePreferenceUtil == null || TextUtils.isEmpty(sharePreferenceUtil.uid) || TextUtils.isEmpty(sharePreferenceUtil.skey)) {
            openLogin(0)
            finish()
            return
        }

        // The detail arrives through LiveData tied to this activity's lifecycle, and a null
        // content closes the screen.
        viewModel.mOrderDetailLiveData.observe(this, Observer<RKGrabBillModel> {
            val content = it.content
            if (content == null) {
                finish()
                return@Observer
            }
            initView(content)
        })

        // The empty-string fallbacks only satisfy the types, because all three values were checked
        // non-empty above.
        viewModel.orderDetail(orderNo ?: "", sharePreferenceUtil?.uid ?: "", sharePreferenceUtil?.skey ?: "")
    }

    private fun initView(content: RKGrabBillModel.Content) {
        avatar?.let {
            // A non-empty baby photo is used first, otherwise the user's image is loaded.
            GlideLoader.displayWithGlide(this, if (!content.babyInfo?.photo.isNullOrEmpty()) content.babyInfo?.photo
                    ?: "" else content.userImg,
                    it, placeholR = R.drawable.rk_head_logo_circle)
        }
        // The name falls back from the baby nickname to the user name and then to a fixed default
        // label.
        name?.text = if (!content.babyInfo?.nickname.isNullOrEmpty()) content.babyInfo?.nickname ?: "" else {
            if (!content.userName.isNullOrEmpty()) content.userName ?: "" else "孩子王童粉"
        }
        question?.text = content.demandDesc ?: ""
        desc?.text = content.babyInfo?.getBabyDesc() ?: ""
        action?.setOnClickListener {
            OpenConstants.openCmdOrH5(this@RkGrabPregnantActivity,
                    "https://api.shop.example?cmd=impregnantconsultantconversation&businesskey=" +
                            content.imKey + "&userid=" + content.uid + "&scenetype=30")
            // Closes after launching the conversation, so going back does not return to this card.
            finish()
        }
    }
}

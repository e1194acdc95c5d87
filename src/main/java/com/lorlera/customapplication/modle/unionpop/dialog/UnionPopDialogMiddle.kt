/*
 * A centered variant that fills every optional view from msg: a close icon, a picture, an action
 * button, an under-picture, a window background and a countdown. The close icon and the button
 * both invoke clickReport and dismiss the dialog, while countdown expiry invokes only
 * countDownDismiss. Dismissing here goes through onDismiss, not onCancel, so the base does not
 * report a second time.
 */
package com.lorlera.customapplication.modle.unionpop.dialog

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lorlera.customapplication.R
import com.lorlera.customapplication.modle.unionpop.model.UnionPopMsg
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.safeClick
import com.quarinex.component.base.exts.show
import com.quarinex.component.glide.GlideLoader
import com.quarinex.kwmoduleopenness.OpenConstants

class UnionPopDialogMiddle : UnionPopDialogBase() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog_Middle)
    }

    override fun kwGetLayout(): Int {
        return R.layout.dialog_union_pop_middle
    }

    override fun setupUI(msg: UnionPopMsg) {
        ivClose?.safeClick {
            clickReport?.invoke()
            dismissAllowingStateLoss()
        }
        // The close icon is shown only when btnFlag is exactly "1".
        ivClose?.visibility =
            if (msg.btnFlag.orEmpty() == "1") View.VISIBLE else View.GONE

        ivPic?.let {
            // The load is started even for an empty bsPic; the view is then hidden.
            GlideLoader.displayAsBitmap(requireContext(), msg.bsPic, it)
            it.visibility = if (msg.bsPic.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
        tvBtn?.let {
            it.text = msg.btnCont
            it.visibility = if (msg.btnCont.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }

            // The button opens jumpUrl, then dismisses and reports.
            it.safeClick {
                OpenConstants.openCmdOrH5(requireContext(), msg.jumpUrl)
                dismissAllowingStateLoss()
                clickReport?.invoke()
            }
        }
        vbg?.let {
            if (!msg.underPic.isNullOrEmpty()) {
                GlideLoader.displayAsBitmap(requireContext(), msg.underPic, it)
            }
        }
        // The background is loaded asynchronously and set on the dialog's window once it is ready.
        // A clear leaves the current background in place.
        if (!msg.uBackgroundPic.isNullOrEmpty()) {
            Glide.with(this).asDrawable().load(msg.uBackgroundPic)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        dialog?.window?.setBackgroundDrawable(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        }
        tvCountDown?.let {
            // countdown holds seconds as text, and a missing or non-numeric value becomes 0, which
            // hides the label and starts no timer. For example, "65" becomes 65000 ms and is shown
            // as 1分5秒 before the auto-close text.
            var time = (msg.countdown?.toLongOrNull() ?: 0) * 1000
            it.text = "${formatCountDownDesc(time)}后自动关闭"
            if (time > 0) {
                it.show()
                startCountDown(time)
            } else {
                it.gone()
            }
        }
    }

    /**
     * Any earlier timer is cancelled first so only one runs. The timer ticks every second, and
     * when it finishes it clears the owner's flag and dismisses without reporting a click.
     */
    private fun startCountDown(mills: Long) {
        cdt?.cancel()
        cdt = null
        cdt = object : CountDownTimer(mills, 1000) {
            override fun onTick(os: Long) {
                tvCountDown?.text = "${formatCountDownDesc(os)}后自动关闭"
            }

            override fun onFinish() {
                countDownDismiss?.invoke()
                dismissAllowingStateLoss()
            }
        }
        cdt?.start()
    }
}

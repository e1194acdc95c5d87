/*
 * Shows a pop-up message as a frameless dialog pinned to the top of the screen and stretched to
 * the full display width. setupUI loads the message picture and sends every touch on the
 * background view through one gesture detector. A tap opens the jump target and then calls
 * clickReport, while an upward swipe dismisses the dialog. A countdown from the message can also
 * close the dialog when it runs out, and both the swipe and the timer call countDownDismiss.
 */
package com.lorlera.customapplication.modle.unionpop.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.CountDownTimer
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import com.lorlera.customapplication.R
import com.lorlera.customapplication.modle.unionpop.model.UnionPopMsg
import com.quarinex.component.glide.GlideLoader
import com.quarinex.kwmoduleopenness.OpenConstants

class UnionPopDialogTop : UnionPopDialogBase() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here because onCreateDialog runs later and builds the dialog with it.
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog_Top)
    }

    override fun kwGetLayout() = R.layout.dialog_union_pop_top

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val win = dialog.window
        win?.run {
            val params = attributes
            params.gravity = Gravity.TOP
            dialog.setCanceledOnTouchOutside(true)// 外部点击取消
            // Pushes the changed gravity back to the window so the dialog sits at the top edge.
            dialog.onWindowAttributesChanged(params)
        }
        return dialog
    }

    override fun setupUI(msg: UnionPopMsg) {
        ivPic?.let {
            GlideLoader.displayAsBitmap(requireContext(), msg.underPic, it)
            // A null or empty picture address hides the image view rather than leaving a blank
            // slot.
            it.visibility = if (msg.underPic.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        val gestureDetector =
            GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(e: MotionEvent?): Boolean {
                    OpenConstants.openCmdOrH5(requireContext(), msg.jumpUrl)
                    dismissAllowingStateLoss()
                    clickReport?.invoke()
                    return true
                }

                override fun onScroll(
                    e1: MotionEvent?,
                    e2: MotionEvent?,
                    distanceX: Float,
                    distanceY: Float
                ): Boolean {
                    val startY = e1?.y ?: 0f
                    val endY = e2?.y ?: 0f
                    // distanceY is the previous Y minus the current Y, so an upward drag gives a
                    // positive value; the start lying below the end confirms a swipe up.
                    if (distanceY > distanceX && startY > endY) {
                        dismissAllowingStateLoss()
                        countDownDismiss?.invoke()
                        return true
                    }
                    return false
                }
            })
        // Returning true consumes every touch so the detector receives the whole gesture sequence.
        vbg?.setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            true
        }
        //开启 时间限制
        msg.countdown?.toLongOrNull()?.let {
            // The countdown is in seconds, so "5" becomes 5000 ms; zero, negative or non-numeric
            // text starts no timer.
            val timeSec = it * 1000
            if(timeSec>0){
                startCountDown(timeSec)
            }
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            // Uses the screen width as the minimum width so the top bar spans the whole display.
            view.minimumWidth = it.resources.displayMetrics.widthPixels
        }
    }

    private fun startCountDown(mills: Long) {
        // Cancels any earlier timer so that two timers never run and dismiss the dialog twice.
        cdt?.cancel()
        cdt = null
        // Ticks every second, but only onFinish acts, dismissing the dialog and notifying
        // countDownDismiss.
        cdt = object : CountDownTimer(mills, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                dismissAllowingStateLoss()
                countDownDismiss?.invoke()
            }
        }
        cdt?.start()
    }
}

/*
 * A pop-up dialog fragment that inflates the layout its subclass names and binds the shared views
 * by id. It fills the title and subtitle from msg, then passes msg to setupUI. msg must be set
 * before the dialog is shown, because it is read in onViewCreated; if msg is null, setupUI never
 * runs. The base cancels the subclass's timer in cdt on dismiss, cancel and destroy, and it treats
 * a cancel as a click by invoking clickReport.
 */
package com.lorlera.customapplication.modle.unionpop.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lorlera.customapplication.modle.unionpop.model.UnionPopMsg
import com.quarinex.component.R
import com.quarinex.component.dialog.KidDialogFragment

abstract class UnionPopDialogBase : KidDialogFragment() {
    var msg: UnionPopMsg? = null

    /**
     * Owner callbacks: countDownDismiss runs when the countdown expires, and clickReport runs on a
     * click or a cancel.
     */
    var countDownDismiss: (() -> Unit)? = null
    var clickReport: (() -> Unit)? = null

    protected var ivClose: View? = null
    protected var tvCountDown: TextView? = null
    protected var tvBtn: TextView? = null
    protected var ivPic: ImageView? = null
    protected var vbg: ImageView? = null
    /**
     * Subclasses start this timer; the base cancels it so that a timer left running cannot close
     * the dialog or call back after it is gone.
     */
    protected var cdt: CountDownTimer? = null

    abstract fun kwGetLayout(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before the dialog is built; subclasses call super and then setStyle again, so
        // their theme wins.
        setStyle(STYLE_NO_FRAME, R.style.DialogNoFrame)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(kwGetLayout(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each lookup may return null because a layout can omit any of these views, and every
        // later use is null-safe.
        val tvTitle = view.findViewById<TextView?>(com.lorlera.customapplication.R.id.tv_title)
        val tvSubTitle = view.findViewById<TextView?>(com.lorlera.customapplication.R.id.tv_sub_title)
        ivClose = view.findViewById(com.lorlera.customapplication.R.id.iv_close)
        tvBtn = view.findViewById(com.lorlera.customapplication.R.id.tv_btn)
        tvCountDown = view.findViewById(com.lorlera.customapplication.R.id.tv_count_down)
        ivPic = view.findViewById(com.lorlera.customapplication.R.id.iv_pic)
        vbg = view.findViewById(com.lorlera.customapplication.R.id.v_bg)
        msg?.let {
            tvTitle?.text = it.title
            tvTitle?.visibility = if (it.title.isNullOrEmpty()) View.GONE else View.VISIBLE
            tvSubTitle?.text = it.subtitle
            tvSubTitle?.visibility =
                if (it.subtitle.orEmpty().isEmpty()) View.GONE else View.VISIBLE
            setupUI(it)
        }
    }

    /**
     * Whole seconds only; any remainder under a second is dropped. Once a larger unit appears,
     * every smaller unit follows even when it is zero: 90061000 ms gives 1天1小时1分1秒, 3600000 gives
     * 1小时0分0秒, and 5000 gives 5秒.
     */
    protected fun formatCountDownDesc(mills: Long): String {
        var mills = mills
        val builder = StringBuilder()
        var minutes: Long
        var hours: Long
        var days: Long
        var seconds: Long
        mills /= 1000
        minutes = mills / 60
        hours = minutes / 60
        days = hours / 24
        seconds = mills % 60
        minutes %= 60
        hours %= 24
        if (days > 0) builder.append(days).append("天") // 只有当天不为0时出现
        // 只有当小时不为0时出现(当天为0且小时不为0，天到秒中间的小时出现，天和小时同时为0，小时及小时以后的为0不会出现)
        if (builder.length > 0 || hours > 0) builder.append(hours).append("小时")
        if (builder.length > 0 || minutes > 0) builder.append(minutes).append("分")
        builder.append(seconds).append("秒")
        return builder.toString()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        cdt?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        cdt?.cancel()
    }

    /**
     * A back press or an outside touch cancels the dialog and is reported like a click. The
     * dismiss calls used elsewhere do not come through here, so they report on their own.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cdt?.cancel()
        clickReport?.invoke()
    }

    /**
     * This hook runs only when msg is not null, after the common views are bound.
     */
    open fun setupUI(msg: UnionPopMsg) {

    }
}

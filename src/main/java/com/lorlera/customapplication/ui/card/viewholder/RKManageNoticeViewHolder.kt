/*
 * Binds a manager notice card. It fills in a greeting line and a label. The judgement is shown as
 * an image or as text, with optional detail text that links out. A countdown closes the notice
 * when it runs out. The holder keeps one CountDownTimer, which setData starts through
 * startCountDown and which the close button cancels. The close button and the timer's onFinish
 * both report the close through itemClick.clickManageNoticeClose.
 */
package com.lorlera.customapplication.ui.card.viewholder

import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorlera.customapplication.R
import com.lorlera.customapplication.common.RkhyIntercepterHelper
import com.lorlera.customapplication.ui.card.adapter.RKCardAdapter
import com.lorlera.customapplication.ui.card.model.RKManageNoticeModel
import com.lorlera.customapplication.ui.customlisttogether.IAssembleModel
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.show
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.util.DisplayUtil
import java.util.regex.Matcher
import java.util.regex.Pattern

class RKManageNoticeViewHolder(view: View, val itemClick: RKCardAdapter.ItemClick) :
    RKCardAdapter.RKCardViewHolder(view) {

    /**
     * At most one timer belongs to this holder. It is replaced in startCountDown and cancelled
     * when close is tapped.
     */
    private var countDownTimer: CountDownTimer? = null

    init {
        // The close is reported first and then the timer is cancelled, so its onFinish cannot
        // report a second close later.
        view.findViewById<TextView>(R.id.tv_close).setOnClickListener {
            itemClick.clickManageNoticeClose()
            countDownTimer?.cancel()
        }
    }

    /**
     * Sizes the view to the given width and keeps the aspect ratio taken from the first "digits x
     * digits" token in the url. If there is no such token, the layout params are left alone.
     */
    private fun setFitScale(v: View, url: String, width: Float) {
        //处理图片宽高比例的问题
        val pattern: Pattern = Pattern.compile("[0-9]+x[0-9]+")
        val matcher: Matcher = pattern.matcher(url)
        if (matcher.find()) {
            //寻找匹配内容，如 640x2001
            val screen = matcher.group()
            val numberStr = screen.split("x")
            // The regex already makes both sides non-empty digit runs, so splitting on "x" gives
            // exactly two numeric parts.
            if (numberStr.size == 2 && TextUtils.isDigitsOnly(numberStr[0])
                && TextUtils.isDigitsOnly(numberStr[1])
            ) {
                var widthFloat = width
                // For example, a url containing 640x2001 with width 320 gives 320 * 2001 / 640 =
                // 1000.5. Both sizes are then truncated by toInt, so the view becomes 320 by 1000.
                val height = widthFloat * numberStr[1].toFloat() / numberStr[0].toFloat()
                val layoutParams = v.layoutParams
                layoutParams.width = widthFloat.toInt()
                layoutParams.height = height.toInt()
                v.layoutParams = layoutParams
            }
        }
    }

    override fun setData(model: IAssembleModel) {
        // Only Content models are bound. Any other model leaves the views as the last bind set
        // them.
        if (model is RKManageNoticeModel.Data.Content) {
            //底部文案
            itemView.findViewById<TextView>(R.id.tv_bottom_greetings).text =
                "「" + model.empName + "，" + model.greetings + "」" + model.encourageCopy
            //标签
            itemView.findViewById<TextView>(R.id.tv_label).text = model.title
            //评语
            if (!model.judgeImg.isNullOrEmpty()) {
                // An image judgement takes priority, so the text result is hidden even when
                // judgeResult is also set.
                itemView.findViewById<ImageView>(R.id.iv_judge_image).show()
                itemView.findViewById<TextView>(R.id.tv_judge_result).gone()
                GlideLoader.displayAsBitmap(
                    itemView.context,
                    model.judgeImg,
                    itemView.findViewById<ImageView>(R.id.iv_judge_image)
                )
            } else {
                itemView.findViewById<ImageView>(R.id.iv_judge_image).gone()
                if (!model.judgeResult.isNullOrEmpty()) {
                    itemView.findViewById<TextView>(R.id.tv_judge_result).show()
                    itemView.findViewById<TextView>(R.id.tv_judge_result).text = model.judgeResult
                } else {
                    itemView.findViewById<TextView>(R.id.tv_judge_result).gone()
                }
            }
            //点击详情
            if (!model.judgeCopy.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.tv_judge_copy).text = model.judgeCopy
                itemView.findViewById<TextView>(R.id.tv_judge_copy).show()
                // The arrow icon and the click are added only when there is a url. Without one the
                // icon is cleared, so a recycled row shows no stale arrow.
                if (!model.judgeUrl.isNullOrEmpty()) {
                    itemView.findViewById<TextView>(R.id.tv_judge_copy)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.icon_manage_notice_pink_arrow,
                            0
                        )
                    itemView.findViewById<TextView>(R.id.tv_judge_copy).setOnClickListener {
                        RkhyIntercepterHelper.interrupt(itemView.context, model.judgeUrl)
                    }
                } else {
                    itemView.findViewById<TextView>(R.id.tv_judge_copy)
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            } else {
                itemView.findViewById<TextView>(R.id.tv_judge_copy).gone()
            }

            // The divider is hidden only when the image, the result text and the detail text are
            // all gone.
            if (itemView.findViewById<TextView>(R.id.tv_judge_copy).visibility == View.GONE &&
                    itemView.findViewById<TextView>(R.id.tv_judge_result).visibility == View.GONE
                    && itemView.findViewById<ImageView>(R.id.iv_judge_image).visibility == View.GONE ) {
                itemView.findViewById<View>(R.id.line_bottom).gone()
            } else {
                itemView.findViewById<View>(R.id.line_bottom).show()
            }

            // The detail text's top margin depends on what sits above it: 9dp under the image and
            // 5dp under the result text. If neither is showing above it, the margin keeps its
            // current value. The margin is changed only when the params are LinearLayout params.
            var layoutParams = itemView.findViewById<TextView>(R.id.tv_judge_copy).layoutParams
            if (itemView.findViewById<ImageView>(R.id.iv_judge_image).visibility == View.VISIBLE && itemView.findViewById<TextView>(R.id.tv_judge_copy).visibility == View.VISIBLE) {
                if (layoutParams is LinearLayout.LayoutParams) {
                    layoutParams.topMargin = DisplayUtil.dip2px(itemView.context, 9f)
                    itemView.findViewById<TextView>(R.id.tv_judge_copy).layoutParams = layoutParams
                }
            } else if(itemView.findViewById<TextView>(R.id.tv_judge_result).visibility == View.VISIBLE && itemView.findViewById<TextView>(R.id.tv_judge_copy).visibility == View.VISIBLE) {
                if (layoutParams is LinearLayout.LayoutParams) {
                    layoutParams.topMargin = DisplayUtil.dip2px(itemView.context, 5f)
                    itemView.findViewById<TextView>(R.id.tv_judge_copy).layoutParams = layoutParams
                }
            }

            //倒计时
            if (model.countDownTime > 0) {
                itemView.findViewById<TextView>(R.id.tv_time).show()
                itemView.findViewById<View>(R.id.v_time).show()
                startCountDown(model.countDownTime)
            } else {
                itemView.findViewById<TextView>(R.id.tv_time).gone()
                itemView.findViewById<View>(R.id.v_time).gone()
            }
        }
    }

    //倒计时
    private fun startCountDown(countDown: Int) {
        // Cancels the previous timer first, so a rebound holder never has two timers writing to
        // tv_time or both closing the notice.
        countDownTimer?.cancel()
        // Seconds are converted to milliseconds with a Long multiplier, so large counts cannot
        // overflow Int. The timer ticks once per second.
        countDownTimer = object : CountDownTimer(countDown * 1000L, 1000) {
            override fun onFinish() {
                // Running out of time is handled the same way as tapping close.
                itemClick.clickManageNoticeClose()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates. With a 5 second countdown the first tick near 5000ms
                // shows 剩余5s, and 4999ms would show 4.
                itemView.findViewById<TextView>(R.id.tv_time).text =
                    "剩余" + millisUntilFinished / 1000 + "s"
            }

        }
        // The timer does nothing until start is called.
        countDownTimer?.start()
    }
}

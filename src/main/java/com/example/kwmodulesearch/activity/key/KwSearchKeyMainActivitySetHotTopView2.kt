/*
 * Fetches the hot-topic ranking from the search service and builds one row view per topic inside
 * the ll_top container. When the ranking is empty, ll_top is hidden and the "guess what you want
 * to search" category view is filled from the CMS bean instead. When it is non-empty, ll_top is
 * shown and cl_common is hidden. Each row gets a rank badge, the topic name and heat, a trend
 * icon, a maximum name width that leaves room for the heat text, a click listener, and a fixed
 * 40dp height. Because it is a suspend function, it must be called from a coroutine.
 */
package com.example.kwmodulesearch.activity.key

import android.graphics.Typeface
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.model.CMSHotDefaultKeyBean
import com.example.kwmodulesearch.service.KwAseService
import com.quarinex.component.base.exts.getDP
import com.quarinex.component.base.exts.setImageDrawableExt
import com.quarinex.component.base.exts.setTextBackDrawable
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.show
import com.quarinex.component.function.net.KWServiceGenerator

/**
 * 热词排行榜
 */
suspend fun KwSearchKeyMainActivity.setHotTopView2(cmsHotDefaultKeyBean: CMSHotDefaultKeyBean?) {
    // A new service proxy is created on every call.
    val kwAseService = KWServiceGenerator.createService(KwAseService::class.java)
    // If the response, content or rows is null, the whole block is skipped and no view changes.
    // Null rows are dropped before indexing, so ranks count only the non-null rows.
    kwAseService.kwGetTopWordData()?.content?.rows?.filterNotNull()?.apply {
        // Only the empty case uses cmsHotDefaultKeyBean; a null bean passes null into
        // setCategoryView.
        if (isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_top)?.apply {
                gone()
            }
            //显示猜你想搜
            setCategoryView(cmsHotDefaultKeyBean?.data?.commonSort)

        } else {
            // In the non-empty case, the ranking replaces the common-category block.
            findViewById<LinearLayout>(R.id.ll_top)?.apply {
                show()
            }
            findViewById<ConstraintLayout>(R.id.cl_common)?.apply {
                gone()
            }
        }
        // Rows are appended after any children ll_top already holds. The index is zero-based, so
        // the displayed rank is index + 1.
        forEachIndexed { index, rowObject ->
            val view = LayoutInflater.from(this@setHotTopView2).inflate(R.layout.search_top_item, null)
            //设置排名的图标
            when (index) {
                // For ranks 1 to 3, the badge drawable replaces the digit text, the hot icon is
                // shown and the name is bold.
                0 -> {
                    view.findViewById<TextView>(R.id.tv_num).setText(null)
                    view.findViewById<TextView>(R.id.tv_num).setTextBackDrawable(R.drawable.search_number_one)
                    view.findViewById<ImageView>(R.id.iv_hot_icon).apply {
                        show()
                    }
                    view.findViewById<TextView>(R.id.tv_name).apply {
                        typeface = Typeface.DEFAULT_BOLD
                    }
                }

                1 -> {
                    view.findViewById<TextView>(R.id.tv_num).setText(null)
                    view.findViewById<TextView>(R.id.tv_num).setTextBackDrawable(R.drawable.search_number_two)
                    view.findViewById<ImageView>(R.id.iv_hot_icon).apply {
                        show()
                    }
                    view.findViewById<TextView>(R.id.tv_name).apply {
                        typeface = Typeface.DEFAULT_BOLD
                    }
                }

                2 -> {
                    view.findViewById<TextView>(R.id.tv_num).setText(null)
                    view.findViewById<TextView>(R.id.tv_num).setTextBackDrawable(R.drawable.search_number_three)
                    view.findViewById<ImageView>(R.id.iv_hot_icon).apply {
                        show()
                    }

                    view.findViewById<TextView>(R.id.tv_name).apply {
                        typeface = Typeface.DEFAULT_BOLD
                    }
                }

                else -> {
                    //设置排名
                    view.findViewById<TextView>(R.id.tv_num).text = (index + 1).toString()
                    // From the fourth row on, the number is shown as text, for example index 3
                    // shows "4". The name uses the plain typeface, the hot icon is hidden and a
                    // blank badge background is used.
                    view.findViewById<TextView>(R.id.tv_name).apply {
                        typeface = Typeface.DEFAULT
                    }
                    view.findViewById<ImageView>(R.id.iv_hot_icon).gone()
                    view.findViewById<TextView>(R.id.tv_num).setTextBackDrawable(R.drawable.search_number_empty)
                }
            }
            view.findViewById<TextView>(R.id.tv_name).text = rowObject.topic
            view.findViewById<TextView>(R.id.tv_heat).text = rowObject.heat.toString()

            //排名趋势
            when (rowObject.rank) {
                // A rank value of 1 means the topic is rising. Example: if the screen is 1080px
                // and the dimens resolve to 39, 48, 30 and 24px, the width is 1080−78−96−120−24 =
                // 762. With a heat text measuring 60px, maxWidth is 702.
                1 -> {  //上升
                    view.findViewById<ImageView>(R.id.iv_rank).show()
                    view.findViewById<ImageView>(R.id.iv_rank).setImageDrawableExt(R.drawable.search_rank_up)
                    //计算宽度
                    view.findViewById<TextView>(R.id.tv_name).apply {
                        //屏幕宽度px
                        val screenWidth = this@setHotTopView2.resources.displayMetrics.widthPixels
                        //左右留白13
                        val leftWidth1 = screenWidth - getDP(this@setHotTopView2.baseContext, R.dimen._13dp) * 2
                        //条目默认留白16
                        val leftWidth2 = leftWidth1 - getDP(this@setHotTopView2.baseContext, R.dimen._16dp) * 2
                        //四个间隔10
                        val leftWidth3 = leftWidth2 - getDP(this@setHotTopView2.baseContext, R.dimen._10dp) * 4

                        //一个间隔8
                        val leftWidth4 = leftWidth3 - getDP(this@setHotTopView2.baseContext, R.dimen._8dp)
                        //text剩余的宽度值
                        this.maxWidth = (leftWidth4 - view.findViewById<TextView>(R.id.tv_heat).paint.measureText(rowObject.heat.toString())).toInt()
                    }
                }

                // A rank value of 2 means the topic is falling. It uses the same arithmetic as a
                // rise, including the 8dp gap taken by the trend icon.
                2 -> {  //下降
                    view.findViewById<ImageView>(R.id.iv_rank).show()
                    view.findViewById<ImageView>(R.id.iv_rank).setImageDrawableExt(R.drawable.search_rank_down)
//计算宽度
                    view.findViewById<TextView>(R.id.tv_name).apply {
                        //屏幕宽度px
                        val screenWidth = this@setHotTopView2.resources.displayMetrics.widthPixels
                        //左右留白13
                        val leftWidth1 = screenWidth - getDP(this@setHotTopView2.baseContext, R.dimen._13dp) * 2
                        //条目默认留白16
                        val leftWidth2 = leftWidth1 - getDP(this@setHotTopView2.baseContext, R.dimen._16dp) * 2

                        //四个间隔10
                        val leftWidth3 = leftWidth2 - getDP(this@setHotTopView2.baseContext, R.dimen._10dp) * 4

                        //一个间隔8
                        val leftWidth4 = leftWidth3 - getDP(this@setHotTopView2.baseContext, R.dimen._8dp)
                        //text剩余的宽度值
                        this.maxWidth = (leftWidth4 - view.findViewById<TextView>(R.id.tv_heat).paint.measureText(rowObject.heat.toString())).toInt()
                    }
                }

                else -> {  //持平
                    // Any other rank hides the trend icon, so only three 10dp gaps and no 8dp gap
                    // are subtracted. With the same numbers, the width is 1080−78−96−90 = 816
                    // before the heat text, which gives the name more room. The float result is
                    // truncated by toInt.
                    view.findViewById<ImageView>(R.id.iv_rank).gone()
                    //计算宽度
                    view.findViewById<TextView>(R.id.tv_name).apply {
                        //屏幕宽度px
                        val screenWidth = this@setHotTopView2.resources.displayMetrics.widthPixels
                        //左右留白13
                        val leftWidth1 = screenWidth - getDP(this@setHotTopView2.baseContext, R.dimen._13dp) * 2
                        //条目默认留白16
                        val leftWidth2 = leftWidth1 - getDP(this@setHotTopView2.baseContext, R.dimen._16dp) * 2
                        //三个间隔10
                        val leftWidth3 = leftWidth2 - getDP(this@setHotTopView2.baseContext, R.dimen._10dp) * 3
                        //text剩余的宽度值
                        this.maxWidth = (leftWidth3 - view.findViewById<TextView>(R.id.tv_heat).paint.measureText(rowObject.heat.toString())).toInt()
                    }
                }
            }
            //点击事件
            view.setOnClickListener(HotTopItemClickListener(rowObject, index, this@setHotTopView2))
            // If ll_top is missing, the row is built but never attached.
            findViewById<LinearLayout>(R.id.ll_top)?.apply {
                addView(view)
            }
            (view.layoutParams as? LinearLayout.LayoutParams?)?.apply {
                // The row was inflated without a parent, so its XML height is ignored. addView
                // then gives it LinearLayout.LayoutParams, which lets this cast succeed and the
                // 40dp height apply at the next layout pass.
                this.height = getDP(this@setHotTopView2.baseContext, R.dimen._40dp)
            }
        }
    }
}

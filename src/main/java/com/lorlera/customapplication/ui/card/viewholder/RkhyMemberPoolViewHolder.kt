/*
 * Binds a card that shows a member pool: two highlighted entries, a horizontal row for the rest,
 * and a flipping ticker of recent member activity. The constructor's init block registers click
 * listeners and flipper animations once, so setData can be called again on a reused holder without
 * adding them twice. setData only handles RKAssembleCardModel.MemberPool. It turns the config
 * entries into MemberT items whose counts are looked up in the pool data, hands them to
 * initMemberPool, and then fills or hides the ticker. Clicks on the fixed views arrive in onClick,
 * and clicks on row items use their own lambdas. Member clicks from both paths go to jumpMember,
 * which opens the link and posts a tracker click event.
 */
package com.lorlera.customapplication.ui.card.viewholder

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import com.lorlera.customapplication.R
import com.lorlera.customapplication.common.Constants
import com.lorlera.customapplication.common.RkhyIntercepterHelper
import com.lorlera.customapplication.common.SharePreferenceUtil
import com.lorlera.customapplication.ui.card.adapter.RKCardAdapter
import com.lorlera.customapplication.ui.card.model.RKAssembleCardModel
import com.lorlera.customapplication.ui.card.model.RKSoulWordModel
import com.lorlera.customapplication.ui.customlisttogether.IAssembleModel
import com.lorlera.customapplication.ui.rkhy.model.RkhyMemberDynamicsModel
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.internal.KWInternal

import org.json.JSONObject

class RkhyMemberPoolViewHolder(val parent: View) : RKCardAdapter.RKCardViewHolder(parent),View.OnClickListener {

    /**
     * Runs once per holder; rebinding through setData never repeats this wiring.
     */
    init {
        initView(parent)
    }

    private fun initView(parent: View) {
        parent.findViewById<TextView>(R.id.memberSearch).setOnClickListener(this)
        parent.findViewById<View>(R.id.chief_one).setOnClickListener(this)
        parent.findViewById<View>(R.id.chief_two).setOnClickListener(this)
        parent.findViewById<LinearLayout>(R.id.flip_container).setOnClickListener(this)

        parent.findViewById<ViewFlipper>(R.id.flipperView).setInAnimation(parent.context, R.anim.activity_bobao_bottom_in)
        parent.findViewById<ViewFlipper>(R.id.flipperView).setOutAnimation(parent.context, R.anim.activity_bobao_top_out)
    }

    /**
     * One display entry: reportTitle keeps the full title for tracking, while title and number
     * give truncated text for the views.
     */
    class MemberT(t: String, val image: String?, m: String, val link: String?) {
        val reportTitle = t
        private val rawTitle = t
        private val rawNumber = m

        val title: String
            get() {
                // Titles longer than 6 characters are cut, so "ABCDEFGH" shows as "ABCDEF...",
                // while a 6-character title is shown unchanged.
                if (rawTitle.length > 6) {
                    return "${rawTitle.substring(0, 6)}..."
                }
                return rawTitle
            }
        val number: String
            get() {
                // Counts longer than 8 characters are cut, so "123456789" shows as "12345678...".
                if (rawNumber.length > 8) {
                    return "${rawNumber.substring(0, 8)}..."
                }
                return rawNumber
            }

    }

    /**
     * Entries 0 and 1 fill the chief_one and chief_two views, and entries from index 2 on are
     * inflated into the memberPool row.
     */
    private fun initMemberPool(parent: ViewGroup, memberList: List<MemberT>) {
        if (memberList.isNotEmpty()) {
            val chief = memberList[0]
            parent.findViewById<View>(R.id.chief_one).visibility = View.VISIBLE
            parent.findViewById<View>(R.id.chief_one).findViewById<TextView>(R.id.memberSize).text = chief.number
            parent.findViewById<View>(R.id.chief_one).findViewById<TextView>(R.id.memberTitle).text = chief.title
            // The tag carries the entry so that onClick can find which member a chief view stands
            // for.
            parent.findViewById<View>(R.id.chief_one).tag = chief
        } else {
            // INVISIBLE rather than GONE keeps the chief slot's space in the layout when there are
            // no entries.
            parent.findViewById<View>(R.id.chief_one).visibility = View.INVISIBLE
        }
        if (memberList.size > 1) {
            val chief = memberList[1]
            parent.findViewById<View>(R.id.chief_two).visibility = View.VISIBLE
            parent.findViewById<View>(R.id.chief_two).findViewById<TextView>(R.id.memberSize).text = chief.number
            parent.findViewById<View>(R.id.chief_two).findViewById<TextView>(R.id.memberTitle).text = chief.title
            parent.findViewById<View>(R.id.chief_two).tag = chief
        } else {
            parent.findViewById<View>(R.id.chief_two).visibility = View.INVISIBLE
        }
        // Clears row items from an earlier bind, because the holder is reused.
        parent.findViewById<LinearLayout>(R.id.memberPool).removeAllViews()

        memberList.forEachIndexed { index, any ->
            if (index >= 2) {
                val cItem = LayoutInflater.from(parent.context).inflate(R.layout.card_member_pool_item, null)
                val layoutParams = LinearLayout.LayoutParams(parent.context.resources.getDimensionPixelOffset(R.dimen.rk_72dp), parent.context.resources.getDimensionPixelOffset(R.dimen.rk_98dp))
                // Only the first row item (index 2) has no start margin; each later item gets an
                // 8dp gap before it.
                if (2 != index) {
                    layoutParams.marginStart = parent.context.resources.getDimensionPixelOffset(R.dimen._8dp)
                }
                cItem.layoutParams = layoutParams
                GlideLoader.displayAsBitmap(parent.context, any.image, cItem.findViewById(R.id.tv_image))
                cItem.findViewById<TextView>(R.id.tv_title).text = any.title
                cItem.findViewById<TextView>(R.id.tv_num).text = any.number
                cItem.setOnClickListener {
                    jumpMember(any)
                }
                parent.findViewById<LinearLayout>(R.id.memberPool).addView(cItem)
            }
        }
    }

    /**
     * Replaces all flipper children with one single-line, end-ellipsized TextView per activity
     * item.
     */
    private fun initFlipper(flipper: ViewFlipper, dynamicsList: List<RkhyMemberDynamicsModel.Dynamics>) {
        flipper.removeAllViews()
        dynamicsList.forEach {
            var name = it.nickName
            // A null or blank nickname falls back to a string resource, so the bold span below
            // always has text.
            if (name == null || name.isBlank()) {
                name = flipper.context.resources.getString(R.string.baobabaoma)
            }
            // Removes the literal <h> and </h> markers and puts beforeTime directly in front of
            // the text, with no separator between them.
            val content = "${it.beforeTime}${it.behaviorConent.replace(Regex("<h>"), "").replace(Regex("</h>"), "")}"
            val textView = TextView(flipper.context)
            textView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            textView.isSingleLine = true
            textView.ellipsize = TextUtils.TruncateAt.END
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, flipper.context.resources.getDimensionPixelOffset(R.dimen.dp_14).toFloat())
            textView.setTextColor(flipper.context.resources.getColor(R.color._999999))
            val spannableString = SpannableString("$name $content")
            // The span covers only the name: for the name "Ann", characters 0 to 3 are bold and
            // dark, and the space and content after them keep the grey text colour.
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#15161F")), 0, name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.text = spannableString
            flipper.addView(textView)
        }
    }

    /**
     * Does nothing for a null or blank link, so no click is tracked. Otherwise it navigates first
     * and then reports the full, untruncated title.
     */
    internal fun jumpMember(memberT: MemberT) {
        if (memberT.link.isNullOrBlank()) {
            return
        }
        RkhyIntercepterHelper.interrupt(parent.context, memberT.link)
        KWInternal.getInstance().moduleTracker.beginTracker()
                .setBizType("006")
                .setPageId("030101")
                .setBlockId("20001")
                .setPositionParam(mutableMapOf("infotitle" to memberT.reportTitle))
                .postClickEvent()
    }

    override fun setData(model: IAssembleModel) {
        if (model !is RKAssembleCardModel.MemberPool) {
            return
        }
        // The pool object is written to a string with fastjson and parsed back as an org.json
        // object for optString lookups. Any failure leaves mbr null, so every count shows "0".
        val mbr = try {
            com.alibaba.fastjson.JSONObject.toJSONString(model.mbrPool)?.let {
                JSONObject(it)
            }
        } catch (th: Throwable) {
            null
        }
        // Config entries with a blank title are dropped. Each count is read from the pool under
        // the entry's filed key and defaults to "0" when the key is missing or mbr is null.
        val memberList = mutableListOf<MemberT>().apply {
            model.memberConfig?.forEach {
                if (!it.title.isNullOrBlank()) {
                    add(MemberT(it.title, it.image, (mbr?.optString(it.filed, "0") ?: "0"), it.link))
                }
            }
        }
        initMemberPool(parent as ViewGroup, memberList)
        // When dynamicsModel is null, the ticker keeps whatever state the previous bind left it
        // in.
        if (model.dynamicsModel != null) {
            // Null items and items with blank behaviorConent are filtered out before deciding
            // whether to show the ticker.
            var dynamicsList = model.dynamicsModel?.list?.filter {
                it?.behaviorConent.isNullOrBlank().not()
            }
            // With no usable items, the container is hidden and flipping stops, so an empty
            // flipper is not left cycling.
            if (dynamicsList.isNullOrEmpty()) {
                if (parent.findViewById<LinearLayout>(R.id.flip_container).visibility != View.GONE) {
                    parent.findViewById<LinearLayout>(R.id.flip_container).visibility = View.GONE
                }
                val flipperView = parent.findViewById<ViewFlipper>(R.id.flipperView)
                if (flipperView.isFlipping) {
                    parent.findViewById<ViewFlipper>(R.id.flipperView).stopFlipping()
                }
            } else {
                // Children are rebuilt before the container is shown and flipping starts, so stale
                // lines from an earlier bind are never displayed.
                initFlipper(parent.findViewById<ViewFlipper>(R.id.flipperView), dynamicsList)
                if (parent.findViewById<LinearLayout>(R.id.flip_container).visibility != View.VISIBLE) {
                    parent.findViewById<LinearLayout>(R.id.flip_container).visibility = View.VISIBLE
                }
                parent.findViewById<ViewFlipper>(R.id.flipperView).startFlipping()

            }
        }
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.memberSearch -> {
                RkhyIntercepterHelper.interrupt(parent.context, SharePreferenceUtil(parent.context).newsSearchUrl)
                KWInternal.getInstance().moduleTracker.beginTracker()
                        .setBizType("006")
                        .setPageId("030101")
                        .setBlockId("20001")
                        .setPositionParam(mutableMapOf("infotitle" to "会员搜索"))
                        .postClickEvent()
            }
            // The tag is only set when initMemberPool had an entry for that slot. A view without a
            // MemberT tag is ignored.
            R.id.chief_one,R.id.chief_two -> {
                val t = v?.tag
                if (t is MemberT) {
                    jumpMember(t)
                }

            }
            // Opens the fixed member-dynamics page and records the click with the same tracker IDs
            // as the other actions.
            R.id.flip_container -> {
                RkhyIntercepterHelper.interrupt(parent.context, Constants.PAGE_H5.MEMBER_DYNAMIC)
                KWInternal.getInstance().moduleTracker.beginTracker()
                        .setBizType("006")
                        .setPageId("030101")
                        .setBlockId("20001")
                        .setPositionParam(mutableMapOf("infotitle" to "会员动态"))
                        .postClickEvent()
            }
        }
    }
}

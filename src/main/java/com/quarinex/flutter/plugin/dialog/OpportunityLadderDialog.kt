/*
 * Shows a fixed-width dialog listing reward ladder steps passed in as maps. The steps are stored
 * in the fragment arguments as serializable hash maps and read back lazily. onViewCreated finds
 * the first step whose hit flag is true and hands that index to LadderAdapter. The adapter draws
 * each step as a timeline row, with red marks up to the hit step and grey after it, and the
 * confirm button dismisses the dialog.
 */
package com.quarinex.flutter.plugin.dialog

import android.app.Dialog
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.kwmodulesearch.view.MaxHeightRecyclerView
import com.quarinex.component.base.exts.dp
import com.quarinex.component.dialog.KidDialogFragment
import com.quarinex.component.util.DeviceUtils
import com.quarinex.component.view.font.TypeFaceTextView
import com.quarinex.flutter.R

class OpportunityLadderDialog() :
    KidDialogFragment() {

    /** The steps travel in the fragment's arguments, so a dialog the system recreates shows them again. */
    constructor(arguments: List<Map<String, Any>>) : this() {
        // Each map is copied into a HashMap inside an ArrayList because Bundle.putSerializable
        // needs Serializable types.
        setArguments(Bundle().apply { putSerializable("ladder", ArrayList(arguments.map { HashMap(it) })) })
    }

    /**
     * Falls back to an empty list when the arguments are missing or hold another type, so the
     * adapter then shows no rows.
     */
    @Suppress("UNCHECKED_CAST")
    private val arguments by lazy { getArguments()?.getSerializable("ladder") as? List<Map<String, Any>> ?: emptyList() }

    companion object {

        fun getInstance(arguments: List<Map<String, Any>>): OpportunityLadderDialog {
            val fragment = OpportunityLadderDialog(arguments)
            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The frameless style lets the layout's own background, together with the transparent
        // window drawable set in onResume, define the look.
        setStyle(STYLE_NO_FRAME, R.style.DialogNoFrame)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.layout_opportunity_ladder_dialog, container, false)
        // Set on the window while the view is built, before the dialog is shown in onStart, so the
        // opening animation uses this style.
        dialog?.window?.setWindowAnimations(R.style.ConfirmDialogStyle)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Uses a transparent window background, applied on each resume, so only the inflated
        // layout is visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        // Width is 56/75 of the screen, multiplied before dividing to keep integer precision: a
        // 1080-pixel screen gives 1080*56/75 = 806.
        dialog?.window?.setLayout(DeviceUtils.getScreenWidth() * 56 / 75, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Tapping outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // Allowing state loss lets the dismissal go through even after the host has saved its
            // state.
            dismissAllowingStateLoss()
        }
        view.findViewById<MaxHeightRecyclerView>(R.id.listView)
            .apply {
                layoutManager = LinearLayoutManager(this@OpportunityLadderDialog.context, LinearLayoutManager.VERTICAL, false)
                // Stays -1 when no step has hit set to true. The adapter then marks nothing as hit
                // and draws every dot and line grey.
                var index = -1
                for (i in arguments.indices) {
                    val map = arguments[i]
                    // Compares against Boolean true, so a string such as "true" does not count;
                    // the first match wins.
                    if (map["hit"] == true) {
                        index = i
                        break
                    }
                }
                findViewById<MaxHeightRecyclerView>(R.id.listView).apply {
                    adapter = LadderAdapter(arguments, index)
                }
            }
    }

    /**
     * Binds each step map to a timeline row; hitIndex is the position of the reached step, or -1.
     */
    class LadderAdapter(private val arguments: List<Map<String, Any>>, private val hitIndex: Int) :
        RecyclerView.Adapter<LadderHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LadderHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_opportunity_ladder_dialog_item_view, parent, false)
            return LadderHolder(itemView)
        }

        override fun onBindViewHolder(holder: LadderHolder, position: Int) {
            val map = arguments[position]
            // Only the hit row shows the marker image; INVISIBLE keeps its space so the rows stay
            // aligned.
            holder.itemView.findViewById<AppCompatImageView>(R.id.id_hit_image).visibility = if (position == hitIndex) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            // The connector above the first row and the line and divider below the last row are
            // hidden, so the timeline does not run past its ends.
            holder.itemView.findViewById<View>(R.id.id_top_line).visibility = if (position == 0) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
            holder.itemView.findViewById<View>(R.id.id_bottom_line).visibility =
                if (position == arguments.size - 1) View.INVISIBLE else View.VISIBLE

            holder.itemView.findViewById<View>(R.id.id_divider).visibility =
                if (position == arguments.size - 1) View.INVISIBLE else View.VISIBLE

            // Dots up to and including the hit step are red: with five steps and hitIndex 2, rows
            // 0 to 2 are red and rows 3 and 4 grey.
            holder.itemView.findViewById<View>(R.id.id_dot).setBackgroundResource(
                if(position <= hitIndex) R.drawable.bg_opportunity_ladder_red_dot else R.drawable.bg_opportunity_ladder_grey_dot
            )

            // The line above a dot is red through the hit row, and the line below is red only
            // before it. With hitIndex 2, row 2 therefore has a red top line and a grey bottom
            // line.
            holder.itemView.findViewById<View>(R.id.id_top_line)
                .setBackgroundResource(if (position <= hitIndex) R.color._FF397E else R.color.eeeeee)
            holder.itemView.findViewById<View>(R.id.id_bottom_line)
                .setBackgroundResource(if (position >= hitIndex) R.color.eeeeee else R.color._FF397E)

            holder.itemView.findViewById<TypeFaceTextView>(R.id.id_title).setTextColor(holder.itemView.resources.getColor(
                if (position == hitIndex) R.color._FF397E else R.color._666666
            ))
            holder.itemView.findViewById<TypeFaceTextView>(R.id.id_title).text = (map["title"] ?: "").toString()

            holder.itemView.findViewById<TypeFaceTextView>(R.id.id_reward).setTextColor(holder.itemView.resources.getColor(
                if (position == hitIndex) R.color._FF397E else R.color._121212
            ))
            setRewardString(holder.itemView.findViewById<TypeFaceTextView>(R.id.id_reward),map,position== hitIndex)


        }

        override fun getItemCount(): Int {
            return arguments.size
        }

        /**
         * Builds the reward line from gold then score, skipping either when it is missing, empty
         * or "0". When both appear, the divider string joins them, and an empty builder leaves the
         * text blank.
         */
        private fun setRewardString(tv: TextView, value: Map<String, Any>, hited: Boolean) {

            // Each value is compared as text, so only the exact string "0" or an empty one
            // suppresses its part.
            val gold = (value["gold"] ?: "").toString()
            val score = (value["score"] ?: "").toString()

         val   goldAndScoreString = SpannableStringBuilder()
            if(gold.isNotEmpty() && gold != "0" ){
                val goldString =
                    SpannableString(
                        tv.resources.getString(
                            R.string.opportunity_current_ladder_reward_gold,
                            gold
                        )
                    )
                // The spans cover the first gold.length characters of the formatted text: for gold
                // "50" that is two characters, sized at 14dp converted to pixels.
                goldString.setSpan(
                    AbsoluteSizeSpan(14f.dp.toInt()),
                    0,
                    gold.length,
                    SPAN_EXCLUSIVE_EXCLUSIVE
                )

                goldString.setSpan(
                    ForegroundColorSpan(tv.resources.getColor(R.color._FF397E)),
                    0,
                    gold.length,
                    SPAN_EXCLUSIVE_EXCLUSIVE
                )
                if(hited){
                    goldString.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        gold.length,
                        SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                goldAndScoreString.append(goldString)
            }
            if(score.isNotEmpty() &&score != "0"){
                // The divider goes in only when gold was already appended, so a score on its own
                // starts the line.
                if(goldAndScoreString.isNotEmpty()){
                    goldAndScoreString.append(tv.resources.getString(R.string.opportunity_current_ladder_reward_divider))
                }
                val scoreString =
                    SpannableString(
                        tv.resources.getString(
                            R.string.opportunity_current_ladder_reward_integral,
                            score
                        )
                    )
                scoreString.setSpan(
                    AbsoluteSizeSpan(14f.dp.toInt()),
                    0,
                    score.length,
                    SPAN_EXCLUSIVE_EXCLUSIVE
                )
                scoreString.setSpan(
                    ForegroundColorSpan(tv.resources.getColor(R.color._FF397E)),
                    0,
                    score.length,
                    SPAN_EXCLUSIVE_EXCLUSIVE
                )
                if(hited){
                    scoreString.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        score.length,
                        SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                goldAndScoreString.append(scoreString)
            }
            tv.setText(goldAndScoreString)
        }
    }

    class LadderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

}

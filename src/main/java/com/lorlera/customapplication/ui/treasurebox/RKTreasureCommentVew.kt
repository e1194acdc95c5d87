/*
 * Shows a knowledge title with a pair of "helpful" and "not helpful" buttons and sends the user's
 * vote to a view model. setTitle must run first, because it supplies the case id and view model
 * that the click handler uses. A click calls evaluateKnowledge, and the callback's response
 * decides whether the selected state flips and which toast appears. Selection state lives on the
 * two frames and their icons and is kept mutually exclusive.
 */
package com.lorlera.customapplication.ui.treasurebox

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.lorlera.customapplication.R
import com.lorlera.customapplication.base.BaseResponse

class RKTreasureCommentVew @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), View.OnClickListener {

    private lateinit var tvKnowledgeTitle: TextView
    private lateinit var flHelp: FrameLayout
    private lateinit var flNoHelp: FrameLayout
    private lateinit var ivHelp: ImageView
    private lateinit var ivNoHelp: ImageView

    private var caseId: String? = null
    /**
     * Stays null until setTitle runs, so earlier clicks silently do nothing.
     */
    private var viewModel: RKTreasureBoxViewModel? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.treasure_comment, this, true)
        tvKnowledgeTitle = findViewById(R.id.tv_knowledge_title)
        flHelp = findViewById(R.id.fl_help)
        flNoHelp = findViewById(R.id.fl_no_help)
        ivHelp = findViewById(R.id.iv_help)
        ivNoHelp = findViewById(R.id.iv_no_help)

        flHelp.setOnClickListener(this)
        flNoHelp.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fl_help -> {
                // A null caseId is sent as an empty string. Only code 10000 counts as success; a
                // null response falls to the else branch and toasts a null message.
                viewModel?.evaluateKnowledge(caseId ?: "", "1") { response: BaseResponse? ->
                    if (response?.code == 10000) {
                        // On repeat success the state is left alone, but the success toast still
                        // shows.
                        if (!flHelp.isSelected) {
                            changeStatus(true)
                        }
                        Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(context, response?.msg, Toast.LENGTH_SHORT).show()
                    }

                }
            }
            R.id.fl_no_help -> {
                viewModel?.evaluateKnowledge(caseId ?: "", "2") { response: BaseResponse? ->
                    if (response?.code == 10000) {
                        if (!flNoHelp.isSelected) {
                            changeStatus(false)
                        }
                        Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(context, response?.msg, Toast.LENGTH_SHORT).show()
                    }

                }
            }
        }
    }

    /**
     * For help=true, flHelp and ivHelp become selected and the "no help" pair is cleared, so the
     * two are never selected together.
     */
    private fun changeStatus(help: Boolean) {
        flHelp.isSelected = help
        ivHelp.isSelected = help
        flNoHelp.isSelected = !help
        ivNoHelp.isSelected = !help
    }

    // evalFlag: "1" marks the knowledge as helpful, "2" as not helpful
    fun setTitle(
        caseId: String?,
        title: String?,
        evalFlag: String?,
        viewModel: RKTreasureBoxViewModel?
    ) {
        tvKnowledgeTitle.text = title
        this.caseId = caseId
        this.viewModel = viewModel
        // Any other flag, null included, keeps the current selection.
        when (evalFlag) {
            "1" -> changeStatus(true)
            "2" -> changeStatus(false)
        }
    }
}

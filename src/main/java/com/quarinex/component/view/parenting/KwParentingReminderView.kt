/*
 * Inflates a reminder layout into this RelativeLayout and gives the host three hooks: showing or
 * hiding a dot, and click callbacks for a close view and for the container. The view keeps no
 * state beyond the three child views it finds once during construction.
 */
package com.quarinex.component.view.parenting

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.quarinex.component.R

/**
 * <p>Title:KwParentingReminderView</p>
 * <p>Desription:家长提醒视图</p>
 */
class KwParentingReminderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val innerView: View
    private val closeImageView: View
    private val dotView: View

    init {
        // Passing this as the root attaches the inflated layout to this view and returns this
        // view, so the lookups below search the newly added children.
        val view = LayoutInflater.from(context).inflate(R.layout.parenting_reminder_view, this)
        // Asks for full width and content height; params passed by a parent's addView replace
        // these.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        innerView = view.findViewById(R.id.id_parenting_reminder_container)
        closeImageView = view.findViewById(R.id.id_parenting_reminder_close)
        dotView = view.findViewById(R.id.id_parenting_reminder_dot)
    }

    fun showReminderRedDot(show: Boolean) {
        dotView.visibility = if (show) {
            View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the dot's space, so toggling it does not shift the
            // layout.
            View.INVISIBLE
        }
    }

    /**
     * Each call replaces the earlier listener, so only the latest callback runs on a close click.
     */
    fun setRemoveCallback(callback: () -> Unit) {
        closeImageView.setOnClickListener {
            callback.invoke()
        }
    }

    fun setViewClick(callback: () -> Unit) {
        innerView.setOnClickListener {
            callback.invoke()
        }
    }
}

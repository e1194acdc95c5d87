/*
 * Shows a bottom-anchored dialog with a recommended live activity and a list of activities, all
 * read from a KwLiveViewModel shared with the hosting screen. The window is pinned to the bottom
 * and the view is stretched to screen width. onViewCreated calls initView, which gets the view
 * model, sets up the list and subscribes to activityLiveData. Each true value makes initData
 * rebuild the header and swap in a new list adapter. The view model must be assigned before the
 * subscription: if it stays null, nothing is observed and both buttons do nothing.
 */
package com.quarinex.live.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.quarinex.component.dialog.KidDialogFragment
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.view.font.TypeFaceTextView
import com.quarinex.live.R
import com.quarinex.live.activity.KwLiveAssistantActivity
import com.quarinex.live.activity.KwLiveHomeActivity
import com.quarinex.live.adapter.KwLiveActivityAdapter
import com.quarinex.live.view.KwMaxHeightRecyclerView
import com.quarinex.live.viewmodel.KwLiveViewModel

class KwLiveActivityDialogFragment : KidDialogFragment() {

    /**
     * Set only when the host is KwLiveHomeActivity or KwLiveAssistantActivity, and stays null for
     * any other host.
     */
    var viewModel: KwLiveViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment needs setStyle before the dialog is created, so it is called here rather
        // than in onCreateDialog.
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window: Window? = dialog.window
        window?.also {
            val wl: WindowManager.LayoutParams = it.getAttributes()
            wl.gravity = Gravity.BOTTOM
            // Passing the edited params back applies Gravity.BOTTOM to the window, so the dialog
            // rests on the lower screen edge.
            dialog.onWindowAttributesChanged(wl)
        }
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // When container is null, attachToRoot has no effect and the inflated layout root is
        // returned.
        val view = inflater.inflate(R.layout.live_dialog_gna_layout, container, true)
        // A minimum width equal to the screen width makes the content fill the bottom sheet
        // horizontally, or 0 if resources are unavailable.
        view.minimumWidth = resources?.displayMetrics?.widthPixels ?: 0
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun initView() {
        // Taking the model from the activity's ViewModelProvider returns the instance the host
        // screen already holds, so both see the same activities. The cast is valid because a
        // fragment's context is its host activity.
        if (activity is KwLiveHomeActivity) {
            viewModel =
                    ViewModelProvider(context as KwLiveHomeActivity).get(KwLiveViewModel::class.java)
        } else if (activity is KwLiveAssistantActivity) {
            viewModel =
                    ViewModelProvider(context as KwLiveAssistantActivity).get(KwLiveViewModel::class.java)
        }
        // The divider is only added if the drawable resolves; otherwise the list keeps its default
        // look.
        context?.also {
            ContextCompat.getDrawable(it, R.drawable.live_shape_divider)?.run {
                requireView().findViewById<KwMaxHeightRecyclerView>(R.id.live_gna_mrv)
                        .addItemDecoration(
                                DividerItemDecoration(it, DividerItemDecoration.VERTICAL).apply {
                                    setDrawable(this@run)
                                })
            }
        }
        requireView().findViewById<KwMaxHeightRecyclerView>(R.id.live_gna_mrv).layoutManager =
                LinearLayoutManager(context)

        // False emissions are ignored. Each true emission reruns initData, which rewrites the
        // header and replaces the adapter rather than adding to it.
        viewModel?.activityLiveData?.observe(this, Observer {
            if (it) {
                initData()
            }
        })
        requireView().findViewById<ImageView>(R.id.live_alert_close).setOnClickListener {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TypeFaceTextView>(R.id.live_item_cancel).setOnClickListener {
            viewModel?.kwActivityRecommend(context, 0)
        }
    }

    /**
     * Chooses between two header states depending on whether recommendActivity is null. In both
     * states the total line counts the full activities list (0 if null), while the list below
     * shows filterActivities.
     */
    fun initData() {
        // 活动
        val recommendActivity = viewModel?.recommendActivity
        if (recommendActivity == null) {
            // INVISIBLE keeps the label's space so the rows around it do not move, unlike the GONE
            // views below.
            requireView().findViewById<TypeFaceTextView>(R.id.live_ing).visibility =
                    View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.divider_1).visibility = View.GONE
            requireView().findViewById<View>(R.id.live_include_layout).visibility =
                    View.GONE
            requireView().findViewById<ImageView>(R.id.divider_2).visibility = View.GONE
            requireView().findViewById<TypeFaceTextView>(R.id.live_total).text =
                    String.format(
                            resources.getString(R.string.live_total_activity),
                            viewModel?.activities?.size ?: 0
                    )

            requireView().findViewById<TypeFaceTextView>(R.id.live_item_cancel).visibility =
                    View.VISIBLE
        } else {
            requireView().findViewById<TypeFaceTextView>(R.id.live_ing).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.divider_1).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.live_include_layout).visibility =
                    View.VISIBLE
            requireView().findViewById<ImageView>(R.id.divider_2).visibility = View.VISIBLE
            context?.let {
                GlideLoader.displayAsBitmap(
                        it,
                        recommendActivity.pic,
                        requireView().findViewById<ImageView>(R.id.live_item_img),
                        it.resources.getDimensionPixelOffset(R.dimen.live_86dp),
                        it.resources.getDimensionPixelOffset(R.dimen.live_86dp)
                )
            }
            requireView().findViewById<TypeFaceTextView>(R.id.live_item_cancel).visibility =
                    View.VISIBLE
            // A frame_time of 0 hides the alert button. Any other value, including a negative one,
            // shows it.
            if (recommendActivity.frame_time == 0) {
                requireView().findViewById<TypeFaceTextView>(R.id.live_item_alert).visibility =
                        View.GONE
            } else {
                requireView().findViewById<TypeFaceTextView>(R.id.live_item_alert).visibility =
                        View.VISIBLE
            }


            // The price row is hidden in both cases.
            requireView().findViewById<LinearLayout>(R.id.live_item_price_layout).visibility =
                    View.GONE
            // 活动
            val type = String.format(
                    resources.getString(R.string.live_activity_title),
                    when (recommendActivity.type) {
                        1 -> resources.getString(R.string.live_activity_1)
                        2 -> resources.getString(R.string.live_activity_2)
                        3 -> resources.getString(R.string.live_activity_3)
                        4 -> resources.getString(R.string.live_activity_4)
                        5 -> resources.getString(R.string.live_activity_5)
                        else -> {
                            ""
                        }
                    }
            )

            // Both spans cover only the label's length. SPAN_INCLUSIVE_EXCLUSIVE does not widen a
            // span over text appended at its end, so the name added below stays plain.
            val builder = SpannableStringBuilder(type)
            builder.setSpan(
                    TypefaceSpan("default-bold"), 0, type.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF3A7F")),
                    0,
                    type.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            requireView().findViewById<TypeFaceTextView>(R.id.live_item_title)
                    .text = builder.append(recommendActivity.name)
            // sort is shown as a number via toString, so it will not be null here.
            requireView().findViewById<TypeFaceTextView>(R.id.live_item_num).text =
                    recommendActivity.sort.toString()
            requireView().findViewById<TypeFaceTextView>(R.id.live_total).text =
                    String.format(
                            resources.getString(R.string.live_total_activity),
                            viewModel?.activities?.size ?: 0
                    )

            // Replaces the listener set in initView with the same action.
            requireView().findViewById<TypeFaceTextView>(R.id.live_item_cancel)
                    .setOnClickListener {
                        viewModel?.kwActivityRecommend(context, 0)
                    }
            requireView().findViewById<TypeFaceTextView>(R.id.live_item_alert)
                    .setOnClickListener {
                        // The listener captures this recommendActivity, so a later initData call
                        // must set it again to follow a new recommendation.
                        viewModel?.kwScreen(
                                context,
                                recommendActivity.id
                        )
                    }
        }
        // 活动列表
        val activities = viewModel?.filterActivities
        // A new adapter is built on each call. The list is null when there is no view model.
        requireView().findViewById<KwMaxHeightRecyclerView>(R.id.live_gna_mrv).adapter =
                KwLiveActivityAdapter(viewModel)
                        .apply {
                            addItemAll(activities, 0)
                        }
    }
}

/*
 * Shows a bottom-anchored dialog listing goods from a KwLiveViewModel it shares with the hosting
 * live activity. The framework calls onCreate, onCreateDialog, onCreateView and then
 * onViewCreated, which calls initView. initView needs the inflated view through requireView, so it
 * only works once the view exists. It looks up the view model, sets up the list and observes
 * goodLiveData. Each true value makes initData fill a header for recommendGood, or hide that
 * header when there is none, and then rebuild the list from filterGoods.
 */
package com.quarinex.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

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
import com.quarinex.live.adapter.KwLiveGoodAdapter
import com.quarinex.live.util.KwLiveUtil
import com.quarinex.live.view.CenterAlignImageSpan
import com.quarinex.live.view.KwMaxHeightRecyclerView
import com.quarinex.live.viewmodel.KwLiveViewModel

class KwLiveGoodDialogFragment : KidDialogFragment() {
    /**
     * Set in initView from the host activity and left null for any other host, in which case every
     * viewModel?. call does nothing and no observer is registered.
     */
    var viewModel: KwLiveViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // When the dialog has no window, the gravity step is skipped and the dialog keeps its
        // default position.
        dialog.window?.apply {
            attributes.apply {
                gravity = Gravity.BOTTOM
            }.also {
                // Passes the changed attributes back to the dialog so the bottom gravity is
                // applied to the window.
                dialog.onWindowAttributesChanged(it)
            }
        }
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.live_dialog_gna_layout, container, true
        )
        // Makes the content at least as wide as the screen in pixels, so it spans the full width
        // at the bottom.
        view.minimumWidth = resources.displayMetrics.widthPixels
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun initView() {
        // Scoping the provider to the activity returns the same KwLiveViewModel instance the
        // activity uses, so data it loaded is visible here. The cast is on context, matched to the
        // activity type just checked.
        if (activity is KwLiveHomeActivity) viewModel = ViewModelProvider(context as KwLiveHomeActivity)[KwLiveViewModel::class.java]
        else if (activity is KwLiveAssistantActivity) viewModel = ViewModelProvider(context as KwLiveAssistantActivity)[KwLiveViewModel::class.java]

        context?.let { context ->
            val drawable = ContextCompat.getDrawable(context, R.drawable.live_shape_divider)
            // The divider decoration is added only when the drawable resolves; otherwise the list
            // has no dividers.
            if (drawable != null) {
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                    .also {
                        it.setDrawable(drawable)
                        requireView().findViewById<KwMaxHeightRecyclerView>(R.id.live_gna_mrv)
                            .addItemDecoration(it)
                    }
            }
        }
        requireView().findViewById<KwMaxHeightRecyclerView>(R.id.live_gna_mrv).layoutManager =
            LinearLayoutManager(context)
        // Only a true value calls initData, and each true value rebuilds the header and adapter
        // again. false leaves the views as they are.
        viewModel?.goodLiveData?.observe(this, object : Observer<Boolean?> {
            override fun onChanged(b: Boolean?) {
                if (b!!) initData()
            }
        })
        requireView().findViewById<ImageView>(R.id.live_alert_close).setOnClickListener {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TypeFaceTextView>(R.id.live_item_cancel).setOnClickListener {
            // Hands the context and 0 to the view model; any refresh of the views comes back
            // through goodLiveData.
            viewModel?.kwGoodsRecommend(context, 0)
        }

    }

    fun initData() {
        // The apply branch runs when recommendGood is non-null. The run branch after ?: runs when
        // recommendGood or viewModel is null.
        viewModel?.recommendGood?.apply {
            requireView().findViewById<TypeFaceTextView>(R.id.live_ing).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.divider_1).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.live_include_layout).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.divider_2).visibility = View.VISIBLE


            context?.let { context ->
                GlideLoader.displayAsBitmap(
                    context, pic,
                    requireView().findViewById(R.id.live_item_img),
                    context.resources.getDimensionPixelOffset(R.dimen.live_86dp),
                    context.resources.getDimensionPixelOffset(R.dimen.live_86dp)
                )
            }
            requireView().findViewById<TypeFaceTextView>(R.id.live_item_cancel).visibility =
                View.VISIBLE
            // When sku_type is 2, the title becomes a formatted string with an icon span and the
            // pre image is shown. Any other value shows the plain name and hides that image.
            if (this.sku_type == 2) {
                val s = String.format(getString(R.string.live_text_good), this.name)
                val drawable = context?.let {
                    ContextCompat.getDrawable(it, R.drawable.live_icon_pre)
                }
                drawable?.apply {
                    // ImageSpan draws using the drawable's bounds, so they are set to its
                    // intrinsic size; left unset, the bounds would be empty.
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                }
                val imageSpan = CenterAlignImageSpan(drawable)
                val spannableString = SpannableString(s)
                // The span covers characters 0 to 3, so the formatted text must be at least three
                // characters long, or setSpan throws.
                spannableString.setSpan(imageSpan, 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                requireView().findViewById<TypeFaceTextView>(R.id.live_item_title)
                    .apply { text = spannableString }
                requireView().findViewById<ImageView>(R.id.live_item_pre_img).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<TypeFaceTextView>(R.id.live_item_title)
                    .apply { text = name }
                requireView().findViewById<ImageView>(R.id.live_item_pre_img).visibility =
                    View.GONE
            }

            requireView().findViewById<TypeFaceTextView>(R.id.live_item_num)
                .apply { text = sort.toString() }
            requireView().findViewById<TypeFaceTextView>(R.id.live_item_price).apply {
                text = KwLiveUtil.getUnitYuan(KwLiveUtil.toLong(price))
            }
        } ?: run {
            // INVISIBLE keeps the space of live_ing in the layout, while the other header views
            // are GONE and collapse.
            requireView().findViewById<TypeFaceTextView>(R.id.live_ing).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.divider_1).visibility = View.GONE
            requireView().findViewById<View>(R.id.live_include_layout).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.divider_2).visibility = View.GONE
            requireView().findViewById<TypeFaceTextView>(R.id.live_total).apply {
                text = String.format(
                    resources.getString(R.string.live_total_good), viewModel?.goods?.size ?: 0
                )
            }
            requireView().findViewById<TypeFaceTextView>(R.id.live_item_cancel).visibility =
                View.VISIBLE
        }
        // The total uses the size of goods, or 0 when the view model or the list is null. For
        // example, 5 goods are formatted into live_total_good as 5.
        requireView().findViewById<TypeFaceTextView>(R.id.live_total)
            .apply {
                text = String.format(
                    resources.getString(R.string.live_total_good),
                    viewModel?.goods?.size ?: 0
                )
            }

        // Each call creates a new adapter and adds filterGoods at position 0, replacing the list
        // rather than appending to it.
        val adapter = KwLiveGoodAdapter(viewModel)
        adapter.addItemAll(viewModel?.filterGoods, 0)
        requireView().findViewById<KwMaxHeightRecyclerView>(R.id.live_gna_mrv).adapter = adapter
    }
}

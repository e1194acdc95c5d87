/*
 * Shows a full-width dialog that fetches long share text for a set of SKU ids, renders it with an
 * optional hot-sale recommendation block, and lets the user copy it or open another app.
 * getInstance stores the ids and keys on the instance, and onCreate then starts requestData.
 * requestData's coroutine fetches the response on the IO dispatcher and passes a successful
 * payload to setData. setData fills the views and wires both share buttons to comCopyText, which
 * appends the hot-sale link only while the select toggle is on. A failure either offers a retry
 * dialog or shows a toast and dismisses, and onDismiss always posts a redirect event.
 */
package com.quarinex.kwmoduleshare.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope

import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.dialog.ConfirmDialog
import com.quarinex.component.dialog.KidDialogFragment
import com.quarinex.component.eventbus.Events
import com.quarinex.component.eventbus.KwShareLongTextRedirectH5Event
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.function.net.KidException
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.util.Utils
import com.quarinex.component.view.font.TypeFaceTextView
import com.quarinex.kwmoduleshare.R
import com.quarinex.kwmoduleshare.ShareUtils
import com.quarinex.kwmoduleshare.model.KwLongTextRespModel
import com.quarinex.kwmoduleshare.service.KwRkService

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class KwShareLongTextFragment : KidDialogFragment() {
    companion object {
        /**
         * Fills the fields that onCreate reads to build the request; skuIds is non-null here, so
         * generateParam will produce a map for this instance.
         */
        fun getInstance(wxAppId: String?, skuIds: String, shareKey: String?): KwShareLongTextFragment {
            val fragment = KwShareLongTextFragment()
            fragment.skuIds = skuIds
            fragment.shareKey = shareKey
            fragment.wxAppId = wxAppId
            return fragment
        }
    }

    var bean: KwLongTextRespModel.Bean? = null


    var skuIds: String? = null
        set(value) {
            field = value
        }
    var shareKey: String? = null
        set(value) {
            field = value
        }
    var wxAppId: String? = null
        set(value) {
            field = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.ShareRKLongTheme_Dialog
        )
        // Uses the values set by getInstance; a null skuIds makes requestData return without
        // showing the spinner or sending anything.
        requestData(skuIds, shareKey)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated root is given a minimum width equal to the screen width so the dialog spans
        // the display.
        return inflater.inflate(R.layout.share_fragment_long_text, container, true).apply {
            minimumWidth = resources.displayMetrics.widthPixels
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.back).setOnClickListener {
            dismissAllowingStateLoss()
        }
        // The select toggle starts on, so by default copied text includes the hot-sale block;
        // tapping the hot-sale row flips it.
        requireView().findViewById<TextView>(R.id.select).isSelected = true
        requireView().findViewById<ConstraintLayout>(R.id.hot_rec_cl).setOnClickListener {
            requireView().findViewById<TextView>(R.id.select).isSelected =
                !requireView().findViewById<TextView>(R.id.select).isSelected
        }
    }


    /**
     * Null text does nothing; otherwise the primary clip is replaced with a plain-text clip
     * labelled share_long_text and a success toast is shown.
     */
    private fun createTextToClipboard(text: String?) {
        text?.let {
            val clipboard =
                context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("share_long_text", text)
            clipboard.setPrimaryClip(clip)
            Utils.kwMakeToast(context, com.quarinex.kwmoduleshare.R.string.share_copy_success_2)
        }
    }


    /**
     * Renders one response bean: the product text is built once and that same string is captured
     * by both share buttons, so later taps copy the text as it was at this call.
     */
    fun setData(data: KwLongTextRespModel.Bean?) {
        data?.also {
            requireView().findViewById<TextView>(R.id.share_tv_earn_content).also {
                val str = ShareUtils.generateMultiProLongText(context, data.commodityShareDataList)
                it.text = str
                data.hotSaleShareTitle?.let {
                    requireView().findViewById<TypeFaceTextView>(R.id.hot_title).text = it
                }
                data.hotSaleShareLink.let {
                    // A missing or empty link hides the hot-sale row, anchors the scroll view's
                    // bottom to gray_cl and rounds all its corners. Otherwise the row is shown,
                    // the scroll view sits above it with only its top corners rounded, and the
                    // link text is filled in.
                    if (it.isNullOrEmpty()) {
                        requireView().findViewById<ConstraintLayout>(R.id.hot_rec_cl).visibility =
                            View.GONE
                        requireView().findViewById<ScrollView>(R.id.content_sv).let {
                            // Only a bottom constraint field on the existing params object is
                            // changed; the params are not replaced.
                            if (it.layoutParams is ConstraintLayout.LayoutParams) {
                                requireView().findViewById<ScrollView>(R.id.content_sv).let {
                                    (it.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom =
                                        R.id.gray_cl
                                }
                            }
                        }
                        context?.apply {
                            requireView().findViewById<ScrollView>(R.id.content_sv)
                                .setBackground(
                                    ContextCompat.getDrawable(
                                        this,
                                        R.drawable.share_white_7_full_corner
                                    )
                                )
                        }

                    } else {
                        requireView().findViewById<ConstraintLayout>(R.id.hot_rec_cl).visibility =
                            View.VISIBLE
                        requireView().findViewById<ScrollView>(R.id.content_sv).let {
                            val lp = it.layoutParams
                            if (lp is ConstraintLayout.LayoutParams) {
                                requireView().findViewById<ScrollView>(R.id.content_sv).let {
                                    (it.layoutParams as ConstraintLayout.LayoutParams).bottomToTop =
                                        R.id.hot_rec_cl
                                }
                            }
                        }
                        context?.apply {
                            requireView().findViewById<ScrollView>(R.id.content_sv)
                                .also {

                                    it.setBackground(
                                        ContextCompat.getDrawable(
                                            this,
                                            R.drawable.share_white_7_top_corner
                                        )
                                    )
                                }
                        }
                        requireView().findViewById<TypeFaceTextView>(R.id.hot_link).text =
                            data.hotSaleShareLink
                    }
                }

                // Copies first, then launches the other app, so the text is already on the
                // clipboard when that app opens.
                requireView().findViewById<ImageView>(R.id.to_we_chart_iv)
                    .also { iv ->
                        iv.setOnClickListener {
                            comCopyText(str, data.hotSaleShareLink, data.hotSaleShareTitle)
                            shareMsgToWeChat()
                        }
                    }

                requireView().findViewById<ImageView>(R.id.only_text_iv)
                    .also { iv ->
                        iv.setOnClickListener {
                            comCopyText(str, data.hotSaleShareLink, data.hotSaleShareTitle)
                        }
                    }

                // A non-empty errorSkuIds still lets the rest render, but a toast warns that some
                // product info could not be fetched.
                data.errorSkuIds?.takeIf {
                    it.isNotEmpty()
                }?.also {
                    KWInternal.getInstance().toast.kwMakeToast(
                        context,
                        com.quarinex.kwmoduleshare.R.string.share_get_pro_info_fail
                    )
                }


            }
        }
    }


    fun requestData(res: String?, shareKey: String?) {
        // A null map from generateParam (no skuIds) skips the loading spinner and the request
        // entirely.
        var params = generateParam(res, shareKey)
        params?.apply {
            (context as? KidBaseActivity)?.showLoadingProgress()

            // This handler receives anything thrown in the block below, including the KidException
            // raised for unrecognised response codes.
            lifecycleScope.launch(object :
                AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
                // Returns early when the fragment no longer has a context, after which the spinner
                // cannot be hidden from here.
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    (this@KwShareLongTextFragment.context
                        ?: return).apply {
                        (this as? KidBaseActivity)?.hideLoadingProgress()
                        // For a KidException, the confirm dialog's positive button calls
                        // requestData again with the same arguments and its negative button
                        // dismisses. Any other exception shows its message as a toast and
                        // dismisses.
                        if (exception is KidException) {
                            fragmentManager?.apply {
                                ConfirmDialog.getInstance(
                                    R.string.share_part_exchange_fail,
                                    R.string.share_exchange_again,
                                    { _, _ ->
                                        requestData(res, shareKey)
                                    },
                                    R.string.base_cancel,
                                    { _, _ ->
                                        dismissAllowingStateLoss()
                                    }).show(this, "")
                            }
                        } else {
                            KWInternal.getInstance().toast.kwMakeToast(
                                this,
                                exception.message
                            )
                            dismissAllowingStateLoss()
                        }
                    }
                }


            }) {
                // The service call runs on Dispatchers.IO, and the block resumes on the lifecycle
                // scope's dispatcher before any views are touched.
                var resp: KwLongTextRespModel =
                    this@KwShareLongTextFragment.let {
                        withContext(Dispatchers.IO) {
                            KWServiceGenerator.createService(KwRkService::class.java)
                                .kwMultiProLongText(params)
                        }
                    }
                // The spinner is hidden after the success and re-login branches. The else branch
                // throws instead, which leaves hiding the spinner to the exception handler.
                when (resp.code) {
                    // success
                    "10000" -> {
                        // A success code with null data or content leaves the views as they were.
                        resp?.data?.content?.also {
                            setData(it)
                        }
                    }
                    // login expired, ask the user to log in again
                    "1024" -> {
                        (context as? KidBaseActivity)?.also {
                            it.reLogin(it.provideId(), 300)
                        }
                    }
                    else -> {
                        throw KidException()
                    }
                }
                (this@KwShareLongTextFragment.context as? KidBaseActivity)?.hideLoadingProgress()
            }
        }
    }

    /**
     * Example: res "a" with shareKey "k" gives {skuIds=a, shareKey=k}, while a null or empty
     * shareKey is left out of the map. LinkedHashMap keeps insertion order.
     */
    private fun generateParam(res: String?, shareKey: String?): Map<String, String>? {
        if (res == null) {
            return null
        }
        val result = LinkedHashMap<String, String>()
        result.put("skuIds", res)
        if (!shareKey.isNullOrEmpty()) {
            result.put("shareKey", shareKey)
        }
        return result
    }

    /**
     * Starts the launcher activity named in the ComponentName as a new task. If starting it
     * throws, for instance when that package is absent, a toast shows an install hint instead.
     */
    fun shareMsgToWeChat() {
        try {
            val intent = Intent()
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.setComponent(cmp)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context?.startActivity(intent)
        } catch (e: Exception) {

            KWInternal.getInstance().toast.kwMakeToast(context, R.string.share_wx_install_tip)

        }
    }

    /**
     * Example: with the toggle on, str "A", title "T" and link "L" give "A", two newlines, the
     * dash line, then the hot-sell title string followed by "T L". An empty title drops the space.
     * An off toggle, or an empty str or link, leaves str unchanged. The result is copied to the
     * clipboard and returned.
     */
    fun comCopyText(str: String?, lastContent: String?, lastContentTitle: String?): String? {
        var result = str
        if (requireView().findViewById<TextView>(R.id.select).isSelected && !lastContent.isNullOrEmpty() && !str.isNullOrEmpty()) {
            result = str + "\n\n-------------\n" + "${getString(R.string.share_hot_sell_title)}${lastContentTitle?.takeIf {
                it.isNotEmpty()
            }?.let {
                "$it "
            }?:""}$lastContent"
        }

        createTextToClipboard(result)
        return result
    }

    /**
     * The redirect event is posted on every dismissal, whether from the back button, a failed
     * request or the system closing the dialog.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        Events.post(KwShareLongTextRedirectH5Event())
    }


}

/*
 * Shows a command code in a title-less dialog with a transparent window background and lets the
 * user copy it. getInstance stores the code in the fragment arguments, and onViewCreated reads it
 * back into the text, wires the copy and close buttons and posts a page event each time the view
 * is created. Tapping copy puts the code on the clipboard and saves it in KWCacher. It then opens
 * the app checked by isWeixinInstalled or shows a toast, posts a click event and dismisses.
 */
package com.quarinex.kwmoduleshare.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.quarinex.component.cache.cacher.KWCacher
import com.quarinex.component.dialog.KidDialogFragment
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.util.ActivityUtils
import com.quarinex.kwmoduleshare.R

class KwCommandCodeDialog :KidDialogFragment(){

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.share_dialog_code, container, false)
        // When there is no dialog, the safe calls skip both the title removal and the background
        // change.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return view;
    }

    /**
     * Read from the fragment arguments set by getInstance, so it survives the system recreating
     * the dialog.
     */
    private val commandCode: String?
        get() = arguments?.getString("command_code")

    companion object {
        fun getInstance(code: String):KwCommandCodeDialog{
            var dialog=KwCommandCodeDialog()
            dialog.arguments=Bundle().apply { putString("command_code", code) }
        return dialog
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_content).text = commandCode
        // The label and the tap action each check isWeixinInstalled on their own, so the button
        // text names the target only when that app is present.
        requireView().findViewById<TextView>(R.id.tv_copy).text =
            getString(if (ActivityUtils.isWeixinInstalled(context)) R.string.command_copy_from_wechat else R.string.go_to_copy)
        requireView().findViewById<TextView>(R.id.tv_copy).setOnClickListener {
            createTextToClipboard()
            // A null code is saved as an empty string under key_command_code_content.
            KWCacher.putString(
                "key_command_code_content",
                commandCode ?: ""
            )
            if (ActivityUtils.isWeixinInstalled(context)) {
                ActivityUtils.openWechat(context)
            } else KWInternal.getInstance()
                .toast.kwMakeToast(context, com.quarinex.component.R.string.wx_install_tip)
            postClickEvent()
            // dismissAllowingStateLoss closes the dialog even after the host has saved its state,
            // where dismiss would throw.
            dismissAllowingStateLoss()
        }
        requireView().findViewById<ImageView>(R.id.iv_close)
            .setOnClickListener {
                dismissAllowingStateLoss()
            }
        postPageEvent()
    }

    private fun postPageEvent() {
        KWInternal.getInstance().moduleTracker.beginTracker()
            .setBizType("005").setPageId("289101")
            .postPageEvent()
    }

    private fun postClickEvent() {
        KWInternal.getInstance().moduleTracker.beginTracker()
            .setBizType("005").setPageId("289101").setBlockId("200001").setPositionId("0")
            .postClickEvent()
    }


    private fun createTextToClipboard() {
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("commandCode", commandCode)
        clipboard.setPrimaryClip(clip)
    }
}

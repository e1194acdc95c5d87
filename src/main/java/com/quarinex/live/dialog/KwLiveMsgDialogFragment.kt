/*
 * A full-screen bottom dialog for typing and sending a short live-room message. When the view is
 * created it focuses the input and asks for the soft keyboard, takes the shared view model from
 * the hosting activity, and restores any draft kept there. The send button and the keyboard's send
 * action both call kwSend, which sends through the view model and reports the outcome as toasts
 * via blockOperate. Closing goes through hideAndDismiss, and onDestroyView writes the current text
 * back to the view model so the next dialog can restore it.
 */
package com.quarinex.live.dialog

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.quarinex.component.dialog.KidDialogFragment
import com.quarinex.live.R
import com.quarinex.live.activity.KwLiveAssistantActivity
import com.quarinex.live.activity.KwLiveHomeActivity
import com.quarinex.live.listener.IKwLiveBlockOperate
import com.quarinex.live.model.KwLiveCommonResp
import com.quarinex.live.util.KwLiveUtil
import com.quarinex.live.view.KwEditTextKeyBackListener
import com.quarinex.live.viewmodel.KwLiveViewModel

import kotlinx.android.synthetic.main.live_include_msg_layout.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Every toast this dialog shows goes through blockOperate.
 */
class KwLiveMsgDialogFragment(private val blockOperate: IKwLiveBlockOperate) : KidDialogFragment() {

    /**
     * Set in onViewCreated from the hosting activity. If the host is neither of the two activity
     * types, it keeps any value assigned from outside.
     */
    var viewModel: KwLiveViewModel? = null
    /**
     * Becomes true once showSoftInput succeeds in the layout listener and false in hideAndDismiss.
     * onDestroyView hides the keyboard only while it is still true.
     */
    private var keyboardShow = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Live_Dialog_Bottom)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.live_include_msg_layout, container, false)
        // Sizing the root to the whole screen lets the root's touch listener catch taps anywhere
        // outside the input.
        view.minimumWidth = resources.displayMetrics.widthPixels
        view.minimumHeight = resources.displayMetrics.heightPixels
        return view
    }

    private fun setSoftKeyboard() {
        live_include_msg_et.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
            setKeyBackListener(object : KwEditTextKeyBackListener {
                override fun back() {
                    hideAndDismiss()
                }
            })
            // Retries showSoftInput on each layout pass until it returns true, then removes
            // itself, because the request can fail before the input is laid out.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE)
                                as? InputMethodManager
                    if (imm?.showSoftInput(live_include_msg_et, 0) == true) {
                        keyboardShow = true
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setSoftKeyboard()
        // The else branch keeps the current value.
        viewModel = when (activity) {
            is KwLiveHomeActivity -> ViewModelProvider(context as KwLiveHomeActivity).get(KwLiveViewModel::class.java)
            is KwLiveAssistantActivity -> ViewModelProvider(context as KwLiveAssistantActivity).get(KwLiveViewModel::class.java)
            else -> viewModel
        }
        live_include_msg_send.setOnClickListener {
            val content = live_include_msg_et.text?.toString()
            // Blank or whitespace-only text is ignored, so nothing is sent.
            if (content.isNullOrBlank()) {
                return@setOnClickListener
            }
            kwSend()
        }
        // Touching the area outside the input closes the dialog
        view.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                hideAndDismiss()
            }
            // Consumes every touch on the root, so nothing reaches views behind it.
            return@setOnTouchListener true
        }
        // Restores a saved draft with the cursor at its end. A null view model or message is
        // treated as blank and skipped.
        viewModel?.message.let {
            if (!it.isNullOrBlank()) {
                live_include_msg_et.setText(viewModel?.message)
                live_include_msg_et.setSelection(live_include_msg_et.text?.length ?: 0)
            }
        }
        live_include_msg_et.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                val content = live_include_msg_et.text?.toString()
                if (content.isNullOrBlank()) {
                    // Returning true even for blank text consumes the send action.
                    return@setOnEditorActionListener true
                }
                kwSend()
            }
            // Every other editor action is also reported as handled.
            true
        }
        live_include_msg_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val temp = s.toString()
                // Text longer than 30 characters is cut to its first 30, so pasting 35 leaves 30.
                // The setText call runs this watcher again, but at 30 characters nothing more is
                // cut. The toast appears only on the first cut for this dialog.
                if (temp.length > length) {
                    if (isFirst) {
                        blockOperate.showToast("你输入的字数已经超过了限制！")
                        isFirst = false
                    }
                    live_include_msg_et.setText(temp.substring(0, length))
                    live_include_msg_et.setSelection(live_include_msg_et.text?.length ?: 0)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            private var isFirst = true
            private val length = 30
        })
        // While the view model's on flag is true, touches on the input are consumed and do not
        // reach it.
        live_include_msg_et.setOnTouchListener { _, _ ->
            return@setOnTouchListener viewModel?.on == true
        }
    }

    private fun kwSend() {
        lifecycleScope.launch(Dispatchers.Main) {
            // Any exception from kwSendMsg becomes null and is reported as a generic failure.
            val resp: KwLiveCommonResp? = try {
                viewModel?.kwSendMsg(live_include_msg_et.text?.toString() ?: "")
            } catch (e: Exception) {
                null
            }
            when {
                resp == null -> {
                    blockOperate.showToast(R.string.live_op_fail)
                }
                // Only code 1001 counts as success. It clears both the input and the saved draft,
                // then closes.
                resp.code == 1001 -> {
                    blockOperate.showToast(R.string.live_op_success)
                    live_include_msg_et.setText(null)
                    viewModel?.message = null
                    hideAndDismiss()
                }
                else -> {
                    // Other codes show the response message, or the generic failure text when that
                    // message is blank.
                    blockOperate.showToast(
                        if (resp.message.isNullOrBlank()) {
                            context?.resources?.getString(R.string.live_op_fail)
                        } else {
                            resp.message
                        }
                    )
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Both cancel-on-outside and the root touch listener close the dialog on outside taps.
        dialog.setCanceledOnTouchOutside(true)

        // Refocuses the input and requests the keyboard each time the dialog is shown. The safe
        // calls tolerate the input not being present yet.
        dialog.setOnShowListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                live_include_msg_et?.focusable = View.FOCUSABLE_AUTO
            }
            live_include_msg_et?.isFocusableInTouchMode = true
            live_include_msg_et?.requestFocus()
            KwLiveUtil.showSoftKeyboard(context, live_include_msg_et)
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (keyboardShow) {
            KwLiveUtil.hideSoftKeyboard(context, live_include_msg_et)
        }
        // Keeps the current text as the draft. After a successful send this is an empty string.
        viewModel?.message = live_include_msg_et.text?.toString()
    }

    private fun hideAndDismiss() {
        KwLiveUtil.hideSoftKeyboard(context, live_include_msg_et)
        keyboardShow = false
        // dismissAllowingStateLoss lets the dialog close even after the host's state has been
        // saved.
        dismissAllowingStateLoss()
    }
}

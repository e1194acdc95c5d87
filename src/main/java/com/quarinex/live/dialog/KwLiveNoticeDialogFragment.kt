/*
 * A full-screen, bottom-styled dialog lets the user switch a live notice on or off and edit, send
 * and keep its text. Once the view exists it takes the KwLiveViewModel scoped to the host activity
 * and restores the toggle icon, saved text and send-button state from it. It then wires the
 * toggle, the send button, the keyboard's send action and a length watcher. Turning notices off
 * clears the text and calls kwNotice with 2, while sending calls kwNotice with 1 and the text. On
 * teardown the text goes back to the view model only while notices are on.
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
import android.widget.ImageView
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider

import com.quarinex.component.dialog.KidDialogFragment
import com.quarinex.component.view.font.TypeFaceTextView
import com.quarinex.live.R
import com.quarinex.live.activity.KwLiveAssistantActivity
import com.quarinex.live.activity.KwLiveHomeActivity
import com.quarinex.live.util.KwLiveUtil
import com.quarinex.live.view.KwEditText
import com.quarinex.live.view.KwEditTextKeyBackListener
import com.quarinex.live.viewmodel.KwLiveViewModel

class KwLiveNoticeDialogFragment : KidDialogFragment() {
    /**
     * Stays null unless the host is KwLiveHomeActivity or KwLiveAssistantActivity. Every access is
     * null-safe, so without a model the kwNotice calls and state writes do nothing.
     */
    var viewModel: KwLiveViewModel? = null
    /**
     * Set only when the layout listener's showSoftInput reports success, and cleared by
     * hideAndDismiss. onDestroyView reads it to decide whether the keyboard still needs hiding.
     */
    private var keyboardShow: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Live_Dialog_Bottom)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.live_include_notice_layout, container, false)
        // Sizing the root to the whole screen lets the root's touch listener receive taps that
        // land outside the visible panel.
        view.minimumWidth = resources.displayMetrics.widthPixels
        view.minimumHeight = resources.displayMetrics.heightPixels
        return view
    }

    /**
     * Makes the edit box focusable and focused, and routes its back key to hideAndDismiss. The
     * layout listener calls showSoftInput on each layout pass until it returns true, then removes
     * itself, so a failed early attempt is retried.
     */
    private fun setSoftKeyboard() {
        requireView().findViewById<KwEditText>(R.id.live_include_notice_et).isFocusable = true
        requireView().findViewById<KwEditText>(R.id.live_include_notice_et).isFocusableInTouchMode = true
        requireView().findViewById<KwEditText>(R.id.live_include_notice_et).requestFocus()

        requireView().findViewById<KwEditText>(R.id.live_include_notice_et).setKeyBackListener(object : KwEditTextKeyBackListener {
            override fun back() {
                hideAndDismiss()
            }
        })

        requireView().findViewById<KwEditText>(R.id.live_include_notice_et).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                if (inputMethodManager?.showSoftInput(requireView().findViewById(R.id.live_include_notice_et), 0) == true) {
                    keyboardShow = true
                    requireView().findViewById<KwEditText>(R.id.live_include_notice_et).viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setSoftKeyboard()
        // Scoping the provider to the activity hands back the same model instance the activity
        // uses, so on and notice outlive this dialog.
        if (activity is KwLiveHomeActivity) {
            viewModel = ViewModelProvider(this.context as KwLiveHomeActivity).get(KwLiveViewModel::class.java)
        } else if (activity is KwLiveAssistantActivity) {
            viewModel = ViewModelProvider(this.context as KwLiveAssistantActivity).get(KwLiveViewModel::class.java)
        }

        if (viewModel?.on == true) {
            requireView().findViewById<ImageView>(R.id.live_include_notice_btn).setImageResource(R.drawable.live_notice_on)
        } else {
            requireView().findViewById<ImageView>(R.id.live_include_notice_btn).setImageResource(R.drawable.live_notice_off)
        }
        // Only non-blank saved text is restored, and the cursor is moved to its end.
        if (!viewModel?.notice.isNullOrBlank()) {
            requireView().findViewById<KwEditText>(R.id.live_include_notice_et).setText(viewModel?.notice)
            requireView().findViewById<KwEditText>(R.id.live_include_notice_et).setSelection(requireView().findViewById<KwEditText>(R.id.live_include_notice_et).text?.length ?: 0)
        }
        requireView().findViewById<TypeFaceTextView>(R.id.live_include_notice_send).isEnabled = viewModel?.on == true

        requireView().findViewById<ImageView>(R.id.live_include_notice_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The current state is read before it is flipped. For example, on=true sets the
                // off icon, clears the text, nulls notice and calls kwNotice with 2, then stores
                // on=false and disables send. Because on is still true during setText(""), the
                // watcher leaves the empty text alone.
                val on = viewModel?.on == true
                if (on) {
                    requireView().findViewById<ImageView>(R.id.live_include_notice_btn).setImageResource(R.drawable.live_notice_off)
                    requireView().findViewById<KwEditText>(R.id.live_include_notice_et).setText("")
                    viewModel?.notice = null
                    viewModel?.kwNotice(view.context, 2, null)
                } else {
                    requireView().findViewById<ImageView>(R.id.live_include_notice_btn).setImageResource(R.drawable.live_notice_on)
                }
                viewModel?.on = !on
                requireView().findViewById<TypeFaceTextView>(R.id.live_include_notice_send).isEnabled = !on

            }
        })

        // The current text is sent without checking on, since the button is disabled while notices
        // are off.
        requireView().findViewById<TypeFaceTextView>(R.id.live_include_notice_send).setOnClickListener {
            viewModel?.kwNotice(context, 1, requireView().findViewById<KwEditText>(R.id.live_include_notice_et).text?.toString())
        }

        // Any finger lift on the root hides the keyboard and dismisses. Returning true consumes
        // every touch event.
        view.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                hideAndDismiss()
            }
            true
        }

        // The IME send action sends only while on. The listener returns true for all actions, so
        // no action falls through to the default handling.
        requireView().findViewById<KwEditText>(R.id.live_include_notice_et).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (viewModel?.on == true) {
                    viewModel?.kwNotice(context, 1, requireView().findViewById<KwEditText>(R.id.live_include_notice_et).text?.toString())
                }
            }
            true
        }

        // Caps the notice at [length] characters, and clears any input while notices are off.
        requireView().findViewById<KwEditText>(R.id.live_include_notice_et).addTextChangedListener(object : TextWatcher {
            // isFirst belongs to this watcher, so the warning toast appears at most once per
            // dialog view.
            private val length = 100
            private var isFirst = true

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Truncating calls setText, which runs this method again with exactly 100
                // characters, and that pass returns without changes. For example, pasting 130
                // characters keeps the first 100 and puts the cursor at the end. In the off
                // branch, clear() empties the text and triggers one more pass with an empty
                // string.
                if (viewModel?.on == true) {
                    val editable = s.toString()
                    if (editable.length > length) {
                        if (isFirst) {
                            Toast.makeText(activity, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show()
                            isFirst = false
                        }
                        requireView().findViewById<KwEditText>(R.id.live_include_notice_et).setText(editable.substring(0, length))
                        requireView().findViewById<KwEditText>(R.id.live_include_notice_et).setSelection(requireView().findViewById<KwEditText>(R.id.live_include_notice_et).text?.length ?: 0)
                        return
                    }
                } else {
                    s?.clear()
                }
            }
        })
    }


    /**
     * A tap outside the window cancels the dialog. When the dialog shows, focus is requested again
     * and the keyboard is raised through KwLiveUtil. FOCUSABLE_AUTO is set only on API 26 and
     * above, where the focusable int property exists.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            it.setCanceledOnTouchOutside(true)
            it.setOnShowListener {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    requireView().findViewById<KwEditText>(R.id.live_include_notice_et)?.focusable = View.FOCUSABLE_AUTO
                }
                requireView().findViewById<KwEditText>(R.id.live_include_notice_et)?.isFocusableInTouchMode = true
                requireView().findViewById<KwEditText>(R.id.live_include_notice_et)?.requestFocus()
                KwLiveUtil.showSoftKeyboard(this.context, requireView().findViewById(R.id.live_include_notice_et))
            }
        }
    }

    /**
     * Saving only while on keeps notice null after the toggle has turned it off. The keyboard is
     * hidden here only if keyboardShow is still true, meaning the dialog closed without going
     * through hideAndDismiss.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (viewModel?.on == true) {
            viewModel?.notice = requireView().findViewById<KwEditText>(R.id.live_include_notice_et).text?.toString()
        }
        if (keyboardShow) {
            KwLiveUtil.hideSoftKeyboard(context, requireView().findViewById(R.id.live_include_notice_et))
        }
    }

    /**
     * This is the shared exit for the back key and outside taps. Clearing keyboardShow stops
     * onDestroyView from hiding the keyboard a second time. dismissAllowingStateLoss lets the
     * dialog close even after the host's state has been saved.
     */
    private fun hideAndDismiss() {
        KwLiveUtil.hideSoftKeyboard(context, requireView().findViewById(R.id.live_include_notice_et))
        keyboardShow = false
        dismissAllowingStateLoss()
    }
}

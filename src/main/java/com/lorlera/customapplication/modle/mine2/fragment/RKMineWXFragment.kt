/*
 * Shows a dialog card with a staff member's name, job, company, avatar and QR image, all read from
 * the fragment arguments under the companion keys. onCreateView inflates the layout once and then
 * keeps returning that same root. onViewCreated wires the close icon to dismiss and fills the
 * fields only when both arguments and a context exist. onCreateDialog turns off back-key and
 * outside-touch cancelling and makes the window background transparent. Callers must put the
 * strings in the arguments before the dialog is shown.
 */
package com.lorlera.customapplication.modle.mine2.fragment

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.lorlera.customapplication.R
import com.quarinex.component.dialog.KidDialogFragment
import com.quarinex.component.glide.GlideLoader

class RKMineWXFragment : KidDialogFragment() {
    /**
     * Keys read with Bundle.getString, so a missing key gives null text or a null image URL.
     */
    companion object {
        const val EMP_NAME = "empName"
        const val HEAD_PIC = "headPic"
        const val JOB_NAME = "jobName"
        const val COMPANY_NAME = "company"
        const val COMPANY_WX = "qrCode"
    }

    /**
     * Cached root view, so a later onCreateView call returns the same instance instead of
     * inflating again.
     */
    private var mRootView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.mine_wx_dialog, container, false)
        }
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.wx_close).setOnClickListener {
            dismiss()
        }
        val bundle = arguments
        val context = context
        // With no arguments or no attached context nothing is filled in, and the layout's default
        // content stays.
        if (bundle != null && context != null) {
            requireView().findViewById<TextView>(R.id.wx_staff).apply {
                text = bundle.getString(EMP_NAME)
            }
            // The avatar is loaded at 40dp square, with 0 and R.drawable.head as extra arguments
            // that the QR load below does not pass.
            GlideLoader.displayAsBitmap(
                context,
                bundle.getString(HEAD_PIC),
                requireView().findViewById(R.id.wx_head),
                context.resources.getDimensionPixelOffset(R.dimen.rk_40dp),
                context.resources.getDimensionPixelOffset(R.dimen.rk_40dp),
                0,
                R.drawable.head
            )
            requireView().findViewById<TextView>(R.id.wx_post).apply {
                text = bundle.getString(JOB_NAME)
            }
            requireView().findViewById<TextView>(R.id.wx_company).apply {
                text = bundle.getString(COMPANY_NAME)
            }
            // The QR image is loaded at 164dp square.
            GlideLoader.displayAsBitmap(
                context,
                bundle.getString(COMPANY_WX),
                requireView().findViewById(R.id.wx_qr),
                context.resources.getDimensionPixelOffset(R.dimen.rk_164dp),
                context.resources.getDimensionPixelOffset(R.dimen.rk_164dp)
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // With cancelling off, the close icon's dismiss call is the only dismissal wired here.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }
}

/*
 * Shows a bottom dialog with one slider that sets the live beauty level through the IKwLiveOperate
 * callback given to the constructor. initView, called from onViewCreated, sets the slider from the
 * shared view model's beauty value, or 3 when there is none. Every later slider change is sent on
 * as kwBeauty with the same value in all three arguments. The reset button puts the slider back to
 * 3 and sends 3 directly.
 */
package com.quarinex.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.SeekBar
import androidx.lifecycle.ViewModelProvider
import com.quarinex.component.dialog.KidDialogFragment
import com.quarinex.component.view.font.TypeFaceTextView
import com.quarinex.live.R
import com.quarinex.live.activity.KwLiveHomeActivity
import com.quarinex.live.listener.IKwLiveOperate
import com.quarinex.live.view.NumberSeekBar
import com.quarinex.live.viewmodel.KwLiveViewModel

class KwLiveBeautyDialogFragment(val callback: IKwLiveOperate) :
        KidDialogFragment() {

    /**
     * Set only when the host is KwLiveHomeActivity. For any other host it stays null and the
     * slider starts at 3.
     */
    var viewModel: KwLiveViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.live_dialog_beauty_layout, container, true)
        view.minimumWidth = resources?.displayMetrics?.widthPixels ?: 0
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun initView() {
        if (activity is KwLiveHomeActivity) {
            viewModel =
                    ViewModelProvider(context as KwLiveHomeActivity).get(KwLiveViewModel::class.java)
        }
        // The starting value is set before the listener is attached, so showing the dialog does
        // not by itself call kwBeauty.
        requireView().findViewById<NumberSeekBar>(R.id.live_seek_bar)
                .setProgress(viewModel?.beauty ?: 3)

        requireView().findViewById<NumberSeekBar>(R.id.live_seek_bar).setOnSeekBarChangeListener(object :
                                                                                                         SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
            ) {
                // fromUser is not checked, so changes made in code reach the callback just like
                // drags do.
                callback.kwBeauty(progress, progress, progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        requireView().findViewById<TypeFaceTextView>(R.id.live_reset).setOnClickListener {
            requireView().findViewById<NumberSeekBar>(R.id.live_seek_bar)
                    .setProgress(3)
            // The reset value 3 is the same default used when there is no view model.
            callback.kwBeauty(3, 3, 3)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window: Window? = dialog.window
        val wl: WindowManager.LayoutParams? = window?.getAttributes()
        wl?.gravity = Gravity.BOTTOM
        // Passing the edited params back moves the window to the bottom edge.
        dialog.onWindowAttributesChanged(wl)
        // Tapping outside the sheet dismisses it.
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }
}

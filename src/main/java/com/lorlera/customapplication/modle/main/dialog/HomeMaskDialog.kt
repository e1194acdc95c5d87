/*
 * Shows a full-screen, frameless dialog that steps through the four guide images in guideRes over
 * a transparent window. Each tap shows the next image, and a tap on the last image fades it out
 * and then dismisses the dialog. The setup is split across callbacks: onCreate picks the style,
 * onCreateDialog clears the window background, onCreateView stretches the root view to screen
 * width, and onViewCreated sizes the image, shows the first picture and wires the click.
 * mClickCount is the only state that changes, and it is the index of the image currently shown.
 */
package com.lorlera.customapplication.modle.main.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListener

import com.lorlera.customapplication.R
import com.quarinex.component.dialog.KidDialogFragment

class HomeMaskDialog : KidDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME with a fullscreen no-title theme lets the layout cover the whole screen
        // without the default dialog frame or title.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.activity_home_guide, container, false)
        // Without a minimum width, the inflated view could wrap its content and leave the dialog
        // window narrower than the screen.
        view.minimumWidth = resources.displayMetrics.widthPixels
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.home_iv_mask_home).layoutParams.width = resources.displayMetrics.widthPixels
        // The height follows the screen width, so the image keeps a fixed aspect. For example,
        // 1080 px × 2.2222223 gives 2400.00008, which toInt() truncates to 2400.
        requireView().findViewById<ImageView>(R.id.home_iv_mask_home).layoutParams.height = (resources.displayMetrics.widthPixels * (GUIDE_RATIO)).toInt()
        // The first image is shown here, which matches mClickCount starting at 0.
        requireView().findViewById<ImageView>(R.id.home_iv_mask_home).setImageResource(guideRes[0])
        requireView().findViewById<ImageView>(R.id.home_iv_mask_home).setOnClickListener {
            onHomeMaskClick()
        }
    }

    /**
     * Holds the index into guideRes of the image on screen. It only grows below the last index, so
     * it stays within 0..guideRes.size - 1.
     */
    private var mClickCount = 0

    private fun onHomeMaskClick() {
        // With four images, taps at counts 0, 1 and 2 advance to images 1, 2 and 3. The tap at
        // count 3 meets 3 >= 3 and starts the fade instead.
        if (mClickCount >= guideRes.size - 1) {
            ViewCompat.animate(this@HomeMaskDialog.requireView().findViewById<ImageView>(R.id.home_iv_mask_home)).alpha(0f).setListener(object : ViewPropertyAnimatorListener {
                override fun onAnimationStart(view: View) {}

                override fun onAnimationEnd(view: View) {
                    // dismissAllowingStateLoss lets the dismiss go through even if the host has
                    // already saved its state by the time the animation ends.
                    dismissAllowingStateLoss()
                }

                override fun onAnimationCancel(view: View) {}

            }).start()
            // The early return keeps the index from moving past the last image.
            return
        }
        mClickCount++
        requireView().findViewById<ImageView>(R.id.home_iv_mask_home).setImageResource(guideRes[mClickCount])
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        if (window != null) {
            // A transparent window background means only the inflated layout is drawn, with no
            // default dialog background behind it.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return dialog
    }


    companion object {
        val guideRes = arrayOf(
                R.drawable.home_icon_guide_1,
                R.drawable.home_icon_guide_2,
                R.drawable.home_icon_guide_3,
                R.drawable.home_icon_guide_4
        )

        /**
         * This is the height-to-width factor applied to the guide image in onViewCreated.
         */
        const val GUIDE_RATIO = 2.2222223f

        /**
         * Returns a fresh dialog with no arguments; every instance starts again at the first guide
         * image.
         */
        fun getInstance(): HomeMaskDialog {
            return HomeMaskDialog()
        }
    }

}

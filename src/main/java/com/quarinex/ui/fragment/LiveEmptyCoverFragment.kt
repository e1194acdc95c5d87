/*
 * Supplies a blank page. Its view is an empty FrameLayout that fills its parent, so any page that
 * uses this fragment shows nothing of its own.
 */
package com.quarinex.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

class LiveEmptyCoverFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        // The parent!! assertion throws if the fragment is created without a container view.
        val viewGroup = FrameLayout(parent!!.context)
        viewGroup.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return viewGroup
    }
}

package com.lorlera.customapplication.auto.fragment

import androidx.fragment.app.Fragment

/**
 * The WeWork auto-share screen's headless fragment: the host that the mini-program card share
 * draws its card with (resources, lifecycle); it shows nothing itself.
 */
class RKQyWxAutoFragment : Fragment()

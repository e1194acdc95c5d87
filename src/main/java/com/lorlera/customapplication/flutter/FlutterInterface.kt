/*
 * Declares four methods that each return a Fragment; FlutterUtil holds the implementation that
 * supplies them.
 */
package com.lorlera.customapplication.flutter

import androidx.fragment.app.Fragment

interface FlutterInterface {
    fun getFlutterHomeFragment(): Fragment
    fun getFlutterHomePage(): Fragment
    fun getFlutterMineFragment(): Fragment
    fun getFlutterToolFragment(): Fragment
}

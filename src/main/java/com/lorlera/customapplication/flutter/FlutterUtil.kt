/*
 * Keeps one process-wide FlutterInterface: init stores it, and getInterface returns it or throws
 * IllegalStateException if init has not run yet.
 */
package com.lorlera.customapplication.flutter

object FlutterUtil {

    var interfaceInstance: FlutterInterface? = null

    fun init(instance: FlutterInterface) {
        interfaceInstance = instance
    }

    fun getInterface(): FlutterInterface {
        interfaceInstance?.let {
            return it
        }
        throw IllegalStateException("instance == null")
    }
}

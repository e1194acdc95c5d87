/*
 * Callback pair for granted or denied permissions, with optional result codes.
 */
package com.quarinex.component.util.permissionreq

interface PermissionResult {
    fun onGranted(permissions: Array<String>, grantResults: IntArray?);
    fun onDenied(permissions: Array<String>, grantResults: IntArray?);
}

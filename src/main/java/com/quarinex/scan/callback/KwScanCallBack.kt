/*
 * Callback for scan outcomes, one method for errors and one for results.
 */
package com.quarinex.scan.callback

import com.quarinex.scan.model.KwScanResult

interface KwScanCallBack {

    fun scanError(e: Exception)

    fun scanResult(scanResult: KwScanResult)
}

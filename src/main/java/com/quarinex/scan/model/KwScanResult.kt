/*
 * Holds a scan's text and whether it was a barcode or a QR-type code; the check methods treat an
 * unset (null) flag as false.
 */
package com.quarinex.scan.model

class KwScanResult {

    var scanContent: String? = null

    var scanBarCode: Boolean? = null

    var scanQrcode: Boolean? = null

    fun isBarCode(): Boolean {
        return scanBarCode == true
    }

    fun isQrcode(): Boolean {
        return scanQrcode == true
    }
}

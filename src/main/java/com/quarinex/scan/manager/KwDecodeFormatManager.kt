/*
 * Sorts HMS scan type codes into one-dimensional barcode formats and two-dimensional formats (QR,
 * Data Matrix, PDF417, Aztec), so callers can tell which kind a scan is. A type in neither list
 * makes both checks return false.
 */
package com.quarinex.scan.manager

import com.huawei.hms.ml.scan.HmsScan

object KwDecodeFormatManager {

    private val barCodeTypes = mutableListOf(
        HmsScan.CODE128_SCAN_TYPE,//码128
        HmsScan.EAN8_SCAN_TYPE,
        HmsScan.EAN13_SCAN_TYPE,
        HmsScan.UPCCODE_A_SCAN_TYPE,
        HmsScan.UPCCODE_E_SCAN_TYPE,
        HmsScan.CODABAR_SCAN_TYPE,
        //Other format
        HmsScan.CODE39_SCAN_TYPE,
        HmsScan.CODE93_SCAN_TYPE,
        HmsScan.ITF14_SCAN_TYPE
    )

    private val qrCodeTypes = mutableListOf(
        //二维码
        HmsScan.QRCODE_SCAN_TYPE,
        HmsScan.DATAMATRIX_SCAN_TYPE,
        HmsScan.PDF417_SCAN_TYPE,
        HmsScan.AZTEC_SCAN_TYPE
    )

    fun isBarCode(scanType: Int) = barCodeTypes.contains(scanType)

    fun isQrcode(scanType: Int) = qrCodeTypes.contains(scanType)
}

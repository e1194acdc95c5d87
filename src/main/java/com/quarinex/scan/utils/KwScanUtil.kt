/*
 * Wraps HMS ScanUtil to render text as a CODE128 barcode or a QR code bitmap, drawn black on
 * white. It also offers two device helpers: the status bar height and whether a camera flash is
 * present. Both generators go through createScanCode, which returns null instead of throwing when
 * building fails.
 */
package com.quarinex.scan.utils

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsBuildBitmapOption
import com.huawei.hms.ml.scan.HmsScan

object KwScanUtil {

    /**
     * Fixed colors applied to every generated code; nothing in this object changes them.
     */
    private var color: Int = Color.BLACK
    private var background: Int = Color.WHITE

    /**
     * 生成条形码
     */
    @JvmStatic
    fun createBarCode(
        content: String?,
        width: Int?,
        height: Int?
    ): Bitmap? {
        return createScanCode(
            content, width, height,
            HmsScan.CODE128_SCAN_TYPE
        )
    }

    /**
     * 生成二维码
     */
    @JvmStatic
    fun createQrCode(
        content: String?,
        width: Int?,
        height: Int?
    ): Bitmap? {
        return createScanCode(
            content, width, height,
            HmsScan.QRCODE_SCAN_TYPE
        )
    }

    private fun createScanCode(
        content: String?, width: Int?, height: Int?,
        codeType: Int
    ): Bitmap? {
        // Stays null if the option builder or buildBitmap throws, so callers must handle a null
        // bitmap.
        var bitmap: Bitmap? = null
        try {
            val option = HmsBuildBitmapOption.Creator()
                .setBitmapColor(color)
                .setBitmapBackgroundColor(background)
                .create()
            bitmap = ScanUtil.buildBitmap(
                content,
                codeType, width ?: 0, height ?: 0, option
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }

    /**
     * 获取状态栏高度
     */
    @JvmStatic
    fun getStatusBarHeight(): Int {
        var height = 0
        @SuppressLint("InternalInsetResource", "DiscouragedApi")
        val resourceId = Resources.getSystem().getIdentifier(
            "status_bar_height",
            "dimen",
            "android"
        )
        // getIdentifier returns 0 when the resource is missing, so the height falls back to 0.
        if (resourceId > 0) {
            height = Resources.getSystem().getDimensionPixelSize(resourceId)
        }
        return height
    }

    /**
     * 判断是否支持闪光灯
     *
     * @param pm PackageManager
     * @return 当前设备是否支持闪光灯
     */
    @JvmStatic
    fun isSupportCameraFlash(pm: PackageManager?): Boolean {
        // A null PackageManager or a failed query reports the flash as supported rather than
        // unsupported.
        return if (pm != null) {
            try {
                pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
            } catch (e: java.lang.Exception) {
                true
            }
        } else true
    }

}

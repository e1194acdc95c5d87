/*
 * Saves poster bytes to the device on an IO thread, then on the main thread shows a toast and
 * reports to the optional callback. @JvmOverloads gives Java callers a two-argument version
 * without a callback.
 */
package com.quarinex.kwmoduleshare.helper

import androidx.fragment.app.Fragment
import com.quarinex.kwmoduleshare.IKwShareSavePosterCallback
import com.quarinex.kwmoduleshare.R
import com.quarinex.kwmoduleshare.ShareUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 把海报图片保存到相册，成功或失败都提示并回调
 */
object KwShareSavePosterHelper {

    @JvmStatic
    @JvmOverloads
    fun saveSharePoster(fragment: Fragment, bytes: ByteArray?, callback: IKwShareSavePosterCallback? = null) {
        val context = fragment.context
        // A detached fragment, or null or empty bytes, fails at once with no toast.
        if (context == null || bytes == null || bytes.isEmpty()) {
            callback?.savePosterFail()
            return
        }
        // The boolean returned by saveBitmap2Sdcard decides which toast and callback follow.
        Observable.fromCallable { ShareUtil.saveBitmap2Sdcard(context, bytes) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ saved ->
                if (saved) {
                    ShareUtil.kwToast(context, context.getString(R.string.share_save_success))
                    callback?.savePosterSuccess()
                } else {
                    ShareUtil.kwToast(context, context.getString(R.string.share_save_fail))
                    callback?.savePosterFail()
                }
            }, {
                ShareUtil.kwToast(context, context.getString(R.string.share_save_fail))
                callback?.savePosterFail()
            })
    }
}

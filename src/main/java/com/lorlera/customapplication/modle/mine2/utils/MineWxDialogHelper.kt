/*
 * Fetches a company contact QR code for the signed-in employee and, when one comes back, shows it
 * in an RKMineWXFragment dialog. The dialog also gets the employee's name, job, photo and the
 * company name taken from resources. showDialog starts a coroutine in the activity's
 * lifecycleScope, reads the stored token, user id and employee number, and makes the request on
 * the IO dispatcher. A missing or blank code, or an exception thrown in the coroutine, leads to
 * showError's short toast instead.
 */
package com.lorlera.customapplication.modle.mine2.utils

import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.lorlera.customapplication.R
import com.lorlera.customapplication.common.AppContextWrapper
import com.lorlera.customapplication.common.SharePreferenceUtil
import com.lorlera.customapplication.modle.mine2.fragment.RKMineWXFragment
import com.lorlera.customapplication.modle.mine2.service.RKMineService
import com.quarinex.component.function.net.KWServiceGenerator
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows the employee's WeWork card (RKMineWXFragment) for a channel: asks for the company QR code
 * of the signed-in employee, then opens the card; without a code a toast says so.
 */
class MineWxDialogHelper(private val activity: FragmentActivity) {

    /**
     * empName, jobName and headPic go into the fragment's arguments unchanged, nulls included;
     * only channelId is replaced by an empty string when null.
     */
    fun showDialog(empName: String?, jobName: String?, headPic: String?, channelId: String?) {
        // An exception thrown by the request or while building the card lands here and shows the
        // same toast as a missing code.
        val handler = CoroutineExceptionHandler { _, _ -> showError() }
        // lifecycleScope cancels this work when the activity is destroyed, so a late reply neither
        // toasts nor shows the card.
        activity.lifecycleScope.launch(handler) {
            val sp = SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext())
            // Only the request runs on IO. The code after withContext resumes in lifecycleScope's
            // main-thread context, where the fragment can be shown.
            val response = withContext(Dispatchers.IO) {
                KWServiceGenerator.createService(RKMineService::class.java).rkGetCompanyWX(
                    String.format(
                        "https://workchat.example/work-wechat/b/v1/qrcontact?site_token=%s&site_userid=%s",
                        sp.stoken,
                        sp.suserId
                    ), mutableMapOf(
                        "type" to "1",
                        "scene" to "2",
                        "channel_id" to (channelId ?: ""),
                        "user_id" to (sp.empleeNo ?: "")
                    )
                )
            }
            // A missing data object, or a qr_code that is null, empty or only whitespace, all
            // count as no code.
            val qrCode = response.data?.qr_code
            if (qrCode.isNullOrBlank()) {
                showError()
                return@launch
            }
            // The activity may be finishing by the time the reply arrives; the card is then
            // skipped without a toast.
            if (activity.isFinishing) {
                return@launch
            }
            val dialog = RKMineWXFragment()
            dialog.arguments = Bundle().apply {
                putString(RKMineWXFragment.EMP_NAME, empName)
                putString(RKMineWXFragment.HEAD_PIC, headPic)
                putString(RKMineWXFragment.JOB_NAME, jobName)
                putString(RKMineWXFragment.COMPANY_NAME, activity.resources.getString(R.string.hzw))
                putString(RKMineWXFragment.COMPANY_WX, qrCode)
            }
            // Nothing here looks for an existing fragment tagged "wxDialog" before showing this
            // one.
            dialog.show(activity.supportFragmentManager, "wxDialog")
        }
    }

    private fun showError() {
        Toast.makeText(activity, R.string.mine_wx_error, Toast.LENGTH_SHORT).show()
    }
}

/*
 * A web-page fragment that inflates its own layout and exposes handler methods, each taking an
 * unused instance argument and a Bundle from the page. The handlers broadcast and cache a chosen
 * store, route to a mini program or a link, switch the home activity to a tab, run a grab-bill
 * request with loading feedback, and push the city back into the page as a JavaScript call. The
 * companion factory builds the fragment with optional arguments and a webview listener.
 */
package com.lorlera.customapplication.ui.openmness

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.lorlera.customapplication.R
import com.lorlera.customapplication.citycode.RKLocationManager
import com.lorlera.customapplication.common.RkhyIntercepterHelper
import com.lorlera.customapplication.modle.main.activity.HomeActivity
import com.lorlera.customapplication.ui.childbutler.service.RKGrabBillService
import com.lorlera.customapplication.util.BitmapUtil
import com.lorlera.customapplication.util.PreferencesUtil
import com.lorlera.customapplication.util.WidgetUtil
import com.lorlera.outcomm.zxing.model.RkSelectStoreModel
import com.lorlera.outcomm.zxing.utils.AppRoute
import com.quarinex.component.base.RespModel
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.h5.KidH5Fragment
import com.trello.rxlifecycle2.android.FragmentEvent

import de.greenrobot.event.EventBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

open class OpenTabH5Fragment : KidH5Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragemnt_share_h5_content_view, container, false)

    override fun saveImageWithBase64(base64ImageStr: String?) {
        // When the fragment is detached, context is null and neither the save nor the toast
        // happens.
        context?.run {
            if (BitmapUtil.base64ToBitmapAndSave(applicationContext, base64ImageStr)) {
                WidgetUtil.ToastMessage(applicationContext, R.string.saveBase64ImageStrSuccessTip)
            } else {
                WidgetUtil.ToastMessage(applicationContext, R.string.saveBase64ImageStrFailTip)
            }
        }
    }

    fun selectStore(currentInstance: Any?, args: Bundle?) {
        // Other EventBus subscribers receive the chosen store code and name, and the same pair is
        // then cached. If args is null, both values sent and cached are null.
        EventBus.getDefault().post(
            RkSelectStoreModel(
                args?.getString("code"),
                args?.getString("name")
            )
        )
        PreferencesUtil.cacheUserChooseStore(args?.getString("code"), args?.getString("name"))
    }

    fun openMiniProgramWithUserName(currentInstance: Any?, args: Bundle?) {
        // The whole Bundle is forwarded to AppRoute unchanged.
        AppRoute.openMiniProgramWithUserName(context, args)
    }

    fun openWeiXin(currentInstance: Any?, args: Bundle?) {
        RkhyIntercepterHelper.interrupt(context, args?.getString("url"))
    }

    fun goHomeTab(currentInstance: Any?, args: Bundle?) {
        // The page's "tab" value travels as the "cmd" extra. If "tab" is missing, the extra is
        // null.
        val intent = Intent(context, HomeActivity::class.java)
        val cmdBundle = Bundle()
        cmdBundle.putString("cmd", args?.getString("tab"))
        intent.putExtras(cmdBundle)
        startActivity(intent)
    }

    /**
     * The loading indicator is hidden once the request completes, whether it succeeds or fails.
     */
    fun h5GrabBill(currentInstance: Any?, args: Bundle?) {
        showLoadingProgress()
        // A missing orderId sends an empty orderNo rather than null. bizType is always "1".
        val params: MutableMap<String?, String?> = HashMap()
        params.put("orderNo", args?.getString("orderId") ?: "")
        params.put("bizType", "1")
        KWServiceGenerator.createService(RKGrabBillService::class.java).killOrder1(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(Consumer { model: RespModel ->
                // 10000 means the order was taken
                hideLoadingProgress()
                // Only a non-success code shows a toast. A success finishes silently after hiding
                // the loader.
                if (model.code != 10000) {
                    Toast.makeText(
                        context,
                        R.string.kill_order_fail,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            },
                Consumer {
                    // On a transport or parsing error, the loader is hidden and fixed
                    // network-error text is shown.
                    hideLoadingProgress()
                    Toast.makeText(
                        context,
                        "网络请求异常",
                        Toast.LENGTH_SHORT
                    ).show()
                })
    }

    fun getCityCode(currentInstance: Any?, args: Bundle?) {
        // WebView calls must run on the main thread, and posting to the main looper guarantees
        // that whatever thread invoked this handler.
        Handler(Looper.getMainLooper()).post {
            // If webview is null when the posted block runs, nothing is sent to the page.
            webview?.run {
                val configMap = HashMap<String, String>();
                configMap["citycode"] = RKLocationManager.getCityCode(this@OpenTabH5Fragment.context)
                configMap["cityname"] = RKLocationManager.getCity(this@OpenTabH5Fragment.context)
                // The map is serialized as a JSON object literal and passed to window.getCityCode
                // only if the page defines that function. This yields a call such as
                // getCityCode({"citycode":…,"cityname":…}).
                val script = String.format(
                    "javascript:if(typeof(window.getCityCode)!='undefined'){window.getCityCode(%s)}",
                    JSON.toJSON(configMap)
                )
                loadUrl(script)
            }
        }
    }

    companion object {
        fun getInstance(extras: Bundle?, listener: KidH5Fragment.OnWebviewListener?): OpenTabH5Fragment {
            val fragment = OpenTabH5Fragment()
            // Arguments are set only for non-null extras, but the listener is assigned even when
            // it is null.
            if (extras != null) {
                fragment.arguments = extras
            }
            fragment.setOnWebviewListener(listener)
            return fragment
        }
    }
}

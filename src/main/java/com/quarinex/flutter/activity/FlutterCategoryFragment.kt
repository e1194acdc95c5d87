/*
 * Handles the Flutter method channel call "shareProduct" by building a RkProductShareModel from
 * the call's arguments and passing it to the app proxy's product share, while every other method
 * name goes to the base fragment's handler.
 */
package com.quarinex.flutter.activity

import com.quarinex.component.internal.KWInternal
import com.quarinex.component.model.RkProductShareModel
import com.quarinex.flutter_component.page.BaseKidFlutterFragment
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class FlutterCategoryFragment : BaseKidFlutterFragment() {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "shareProduct" -> {
                val skuId = call.argument<String>("skuId")//商品sku
                val cyId = call.argument<String>("storeCode")//门店编码
                val internal = KWInternal.getInstance()
                // Only the sku and store code are filled in, and either may be null if Flutter
                // omits the key; the share UI is attached through this fragment's child fragment
                // manager.
                internal.appProxy.doRkhyProductShare(
                    childFragmentManager,
                    RkProductShareModel(skuId, null, cyId, null, 0, 0, 0, null, null, false, null)
                )
            }
            else -> super.onMethodCall(call, result)
        }
    }
}

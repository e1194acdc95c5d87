/*
 * Builds the pipe-separated "p" parameter for an add-to-cart request and passes it to the holder's
 * add2Cart together with the received string and the login state. For example, skuId "123" with no
 * share key gives "123|1|0|1|1|1|0".
 */
package com.example.kwmodulesearch.adapter

import android.text.TextUtils
import com.example.kwmodulesearch.util.SearchUtil
import com.quarinex.component.internal.KWInternal
import io.reactivex.functions.Consumer

internal class AddToCartResultConsumer(private val clickConsumer: AddToCartClickConsumer) :
    Consumer<String> {
    override fun accept(s: String) {
        val p = StringBuilder()
        val shareKey = KWInternal.getInstance()?.appProxy?.shareKey.orEmpty()
        p.append(clickConsumer.holder.skuId.orEmpty() + "|").append(1).append("|").append("0")
            .append("|")
            .append("1").append("|").append("1").append("|").append("1").append("|")
            .append(if (TextUtils.isEmpty(shareKey)) "0" else shareKey)

        clickConsumer.holder.add2Cart(
            p.toString(), s,
            SearchUtil.isLogin()
        )
    }
}

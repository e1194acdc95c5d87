package com.example.kwmodulesearch.adapter

import com.quarinex.component.internal.KWInternal
import io.reactivex.functions.Consumer

/**
 * Tap on the add-to-cart icon of a supermarket product: looks up the region (prid) and hands it to
 * AddToCartResultConsumer; a failed lookup goes on with an empty region.
 */
internal class AddToCartClickConsumer(val holder: KwSearchSuperMarketSubProductAdapter.SubTitleViewHolder) :
    Consumer<Any> {
    override fun accept(t: Any) {
        KWInternal.getInstance()?.appProxy?.getRegionId()
            ?.onErrorReturn(ErrorToEmptyString)
            ?.subscribe(AddToCartResultConsumer(this))
    }
}

/*
 * List item for a SharePlusCouponModel; its order of 310 is the highest among these holders.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.base.ItemPlaceHolder

class OpenProductDetailCouponHolder(val sharePlusCouponInfo: SharePlusCouponModel) : ItemPlaceHolder {
    override fun getOrder(): Int {
        return 310
    }
}

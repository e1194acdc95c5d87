/*
 * Divider item keyed by a tag string; its order of 300 is the lowest here.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.base.ItemPlaceHolder

class OpenProductDetailDividerHolder(val tag: String) : ItemPlaceHolder {
    override fun getOrder(): Int {
        return 300
    }
}

/*
 * Supplies the current auth account's name as a no-argument string function.
 */
package com.quarinex.live.viewmodel

import com.quarinex.component.internal.KWInternal

private object NickProvider : () -> String {
    override fun invoke(): String {
        return KWInternal.getInstance().authAccount.name
    }

}

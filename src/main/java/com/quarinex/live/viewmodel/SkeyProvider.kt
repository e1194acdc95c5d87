/*
 * Supplies the current auth account's skey as a no-argument string function.
 */
package com.quarinex.live.viewmodel

import com.quarinex.component.internal.KWInternal

private object SkeyProvider : () -> String {
    override fun invoke(): String {
        return KWInternal.getInstance().authAccount.skey
    }

}

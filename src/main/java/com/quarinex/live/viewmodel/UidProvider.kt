/*
 * Returns the current auth account's uid, read anew on each invoke.
 */
package com.quarinex.live.viewmodel

import com.quarinex.component.internal.KWInternal

object UidProvider : () -> String {
    override fun invoke(): String {
        return KWInternal.getInstance().authAccount.uid
    }

}

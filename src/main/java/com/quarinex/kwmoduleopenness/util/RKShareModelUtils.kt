/*
 * Builds a new share model on each call with its description, short-link, new panel and new QR
 * page flags on, plus the signed-in account's employee id.
 */
package com.quarinex.kwmoduleopenness.util

import com.quarinex.component.internal.KWInternal
import com.quarinex.component.share.RKSimpleShareModel

object RKShareModelUtils {

    fun genDefaultShareModel() = RKSimpleShareModel().apply {
        isNeedShareDesc = true
        isNeedShortLinkTransfer = true
        isNeedNewPanel = true
        isNeedNewQrPage = true
        empId = KWInternal.getInstance().authAccount.empId
    }

}

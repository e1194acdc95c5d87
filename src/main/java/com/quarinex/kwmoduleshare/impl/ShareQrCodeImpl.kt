/*
 * Reuses the poster share flow and only changes which inner fragment is built. If the entity's
 * extras hold key_share_apply_member set to true, it builds the apply-member QR code fragment;
 * otherwise it builds the plain QR code fragment. Null extras are replaced by an empty Bundle, so
 * they count as false.
 */
package com.quarinex.kwmoduleshare.impl

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.quarinex.component.share.IKwShare
import com.quarinex.kwmoduleshare.fragment.KwShareQrCodeApplyMemberFragment
import com.quarinex.kwmoduleshare.fragment.KwShareQrCodeFragment
import com.quarinex.kwmoduleshare.model.ShareEntity

class ShareQrCodeImpl(wxAppId: String?, defaultDrawable: Int, shareSkin: IKwShare.IKwShareSkin?) :
    SharePosterImpl(wxAppId, defaultDrawable, shareSkin) {

    override fun kwCreateInnerFragment(shareEntity: ShareEntity): Fragment {
        return if ((shareEntity.extras ?: Bundle()).getBoolean("key_share_apply_member")) {
            KwShareQrCodeApplyMemberFragment.getInstance(shareEntity)
        } else {
            KwShareQrCodeFragment.getInstance(shareEntity)
        }
    }
}

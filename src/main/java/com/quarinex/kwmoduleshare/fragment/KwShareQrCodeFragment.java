/*
 * Poster share fragment that shows a QR code layout instead. It keeps all inherited behaviour and
 * overrides only the inflated view. The factory stores the share entity before the fragment is
 * shown.
 */
package com.quarinex.kwmoduleshare.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarinex.component.share.IKwShare;
import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.model.ShareEntity;

/**
 * 显示用来分享的二维码的Fragment
 */
public class KwShareQrCodeFragment extends KwSharePosterFragment implements IKwShare.IKwShareOpenBitmapFragment {

    public static KwShareQrCodeFragment getInstance(ShareEntity shareEntity) {
        KwShareQrCodeFragment fragment = new KwShareQrCodeFragment();
        fragment.setShareEntity(shareEntity);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout_* attributes on the layout root are ignored.
        return inflater.inflate(R.layout.share_fragment_qrcode, null, false);
    }

}

/*
 * Implements the copy-link channel: share puts the link on the clipboard, labelled with the title,
 * and shows a toast. It needs no other app, so it always reports ready and has nothing to release.
 */
package com.quarinex.share.impl;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.quarinex.component.router.ShareParam;
import com.quarinex.share.R;
import com.quarinex.share.ShareFactory;

/**
 * 复制分享链接
 */
public class ShareCopyImpl implements ShareFactory.IShareCore {

    private final Context mContext;

    public ShareCopyImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean isChannelReady(Context context, int channel) {
        return true;
    }

    @Override
    public void share(ShareParam shareParam, ShareFactory.Callback callback) {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // When there is no clipboard service the copy is skipped; the toast below still shows.
            cm.setPrimaryClip(ClipData.newPlainText(shareParam.getTitle(), shareParam.getLink()));
        }
        // The callback argument is not used, so the toast is the only feedback this channel gives.
        Toast.makeText(mContext, R.string.base_copy_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestory() {
    }
}

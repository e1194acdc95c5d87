/*
 * A share channel that opens ShareBarActivity with the parameter's title, link and icon instead of
 * sending anything itself. The constructor's context must be an Activity, because share casts it.
 * Every channel reports ready, and the lifecycle hooks do nothing.
 */
package com.lorlera.customapplication.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quarinex.component.router.ShareParam;
import com.quarinex.share.ShareFactory;

public class ShareQrcodeImpl implements ShareFactory.IShareCore {
    private Context mContext;

    public ShareQrcodeImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void share(ShareParam param, ShareFactory.Callback callback) {
        // The passed param's bitmap is cleared before launching, and the callback is never
        // invoked.
        param.setBitmap(null);
        ShareBarActivity.startBarActivity((Activity) mContext, param.getTitle(), param.getLink(), param.getIcon());
    }

    @Override
    public boolean isChannelReady(Context context, int channel) {
        return true;
    }

    @Override
    public void onDestory() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}

/*
 * Receives the outcome of a WeChat share. onCreate passes the launching intent to the WeChat SDK,
 * which calls back onResp with the response code. onResp finds the most recent ShareDialog through
 * its static getInstance(), and closes at once if there is no dialog or its link is empty.
 * Otherwise it clears the link, tells the dialog's ShareListener on success or denied auth, shows
 * a toast and finishes.
 */
package com.lorlera.customapplication.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorlera.outcomm.plugin.share.Config;
import com.lorlera.outcomm.plugin.share.ShareDialog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivityTemp extends Activity implements IWXAPIEventHandler{
    private IWXAPI mWxapi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        // The third argument asks the SDK to check the WeChat app signature before handling
        // messages.
        mWxapi = WXAPIFactory.createWXAPI(this, Config.WEICHAT_APPID,true);
        mWxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (ShareDialog.getInstance() == null) {
            finish();
            return;
        }
        // An empty link means no share is pending. Every branch below sets the link to empty, so a
        // repeated response for the same share stops here.
        String link = ShareDialog.getInstance().getmLink();
        if (TextUtils.isEmpty(link)) {
            finish();
            return;
        }
        String result ="";
        switch (resp.errCode) {
            //正常返回
            case BaseResp.ErrCode.ERR_OK:
                result = "分享成功";
                ShareDialog.getInstance().setmLink("");
                try {
                    // Catching Throwable covers a listener that was never set as well as one that
                    // throws, so the toast and finish below still run.
                    ShareDialog.getInstance().getShareListener().onShareSuccess();
                } catch (Throwable e) {}
                break;
            //取消
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "分享取消";
                ShareDialog.getInstance().setmLink("");
                break;
            //认证被否决
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ShareDialog.getInstance().setmLink("");
                try {
                    ShareDialog.getInstance().getShareListener().onShareFail();
                } catch (Throwable e) {}
                result = "分享被拒绝";
                break;

                default:
                    result = "分享返回";
                    ShareDialog.getInstance().setmLink("");
                    break;

        }
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        finish();
    }


}

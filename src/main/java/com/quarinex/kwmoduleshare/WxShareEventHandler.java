/*
 * Receives WeChat SDK callbacks and turns the result of a send-message request into a local
 * broadcast with action ACTION_WECHAT_RESP. Its extra of the same name carries 1 for success, 2
 * for a user cancel and 3 for any other error code, while incoming requests and other response
 * types are ignored.
 */
package com.quarinex.kwmoduleshare;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WxShareEventHandler implements IWXAPIEventHandler {

    public static final String ACTION_WECHAT_RESP = "action_wechat_resp";
    private Context mContext;

    public WxShareEventHandler(Context context) {
        // The application context is kept, so the handler never holds an Activity, and the
        // broadcast stays inside this app's process.
        mContext = context.getApplicationContext();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
         /*
            ERR_OK 0  分享成功
            ERR_USER_CANCEL -2  取消分享
            ERR_AUTH_DENIED -4 分享失败...
            ERR_UNSUPPORT   -5 微信版本不支持
        */
        // 发送消息到微信的回调
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            Intent intent = new Intent(ACTION_WECHAT_RESP);
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                intent.putExtra(ACTION_WECHAT_RESP, 1);
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                intent.putExtra(ACTION_WECHAT_RESP, 2);
            } else {
                intent.putExtra(ACTION_WECHAT_RESP, 3);
            }
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }
}

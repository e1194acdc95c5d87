/*
 * Handles push messages delivered through Umeng. It reads the nested "body" JSON, copies its
 * fields into a KidPushResponse with channel 1, reports receipt to the server using each
 * registered UmengPush's token, and then hands the response to KidPushInternal for notification.
 * Any exception during parsing or dispatch is logged and swallowed, so one malformed message does
 * not crash the service.
 */
package com.quarinex.thirdpush.umengpush;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarinex.kidpush.http.PushHttp;
import com.quarinex.kidpush.internal.KidPushInternal;
import com.quarinex.kidpush.model.KidPushResponse;
import com.quarinex.thirdpush.api.ThirdPush;
import com.umeng.message.UmengMessageService;
import com.umeng.message.common.UmLog;

import java.util.List;

public class UPushIntentService extends UmengMessageService {

    private static final String TAG = UPushIntentService.class.getName();

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            // The "body" extra is a JSON string whose own "body" object carries the display and
            // routing fields.
            String message = intent.getStringExtra("body");
            JSONObject jsonObject = JSON.parseObject(message);
            UmLog.e(TAG, message);
            JSONObject bodyJsonObject = jsonObject.getJSONObject("body");
            KidPushResponse kidPushResponse = new KidPushResponse();
            kidPushResponse.setTicker(bodyJsonObject.getString("ticker"));
            kidPushResponse.setTitle(bodyJsonObject.getString("title"));
            kidPushResponse.setPushContent(bodyJsonObject.getString("text"));
            kidPushResponse.setJumpUrl(bodyJsonObject.getString("url"));
            kidPushResponse.setTaskCode(bodyJsonObject.getString("taskCode"));
            kidPushResponse.setJumpType(bodyJsonObject.getString("jumpType"));
            // Every message handled here is tagged with channel 1.
            kidPushResponse.setChannel(1);
            // Receipt is reported before notification, and reporting swallows its own errors, so a
            // failed report does not prevent the notification.
            reportUmengPushReceive(kidPushResponse);
            KidPushInternal.instance.notifyMessage(kidPushResponse, 0);
        } catch (Throwable e) {
            UmLog.e(TAG, e.getMessage());
        }
    }

    private void reportUmengPushReceive(KidPushResponse kidPushResponse) {
        try {
            List<ThirdPush> thirdPushList = KidPushInternal.instance.getThirdPushList();
            for (ThirdPush thirdPush : thirdPushList) {
                // Only UmengPush providers are matched, because the receipt report needs an Umeng
                // device token; a provider that has not registered yet supplies a null token.
                if (thirdPush instanceof UmengPush) {
                    PushHttp.reportUmengPushReceive(kidPushResponse.getTaskCode(), thirdPush.getToken());
                }
            }
        } catch (Throwable e) {
        }
    }

}

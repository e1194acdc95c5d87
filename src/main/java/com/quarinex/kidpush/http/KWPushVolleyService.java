/*
 * Sends push-related reports as GET requests through the inherited get method: a click on a push,
 * the binding of a device token to a user, and the receipt of a vendor push. Each method builds a
 * string-to-string parameter map and hands it, together with the caller's SimpleCallback, to get.
 */
package com.quarinex.kidpush.http;

import android.text.TextUtils;

import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.internal.ApiService;
import com.quarinex.kidpush.config.PushConfig;

import java.util.HashMap;
import java.util.Map;

public class KWPushVolleyService extends ApiService {

    public void clickPush(String pushToken,String taskCode,int pushChannel,SimpleCallback simpleCallback){
        String url=PushConfig.CLICK_PUSH_URL;

        Map<String,String> params = new HashMap<>();
        params.put("deviceToken",pushToken);
        params.put("taskCode",taskCode);
        // Every map value must be a string, so the channel number is sent as its decimal text; for
        // example, 3 becomes "3".
        params.put("channel",pushChannel+"");
        params.put("deviceType", PushConfig.deviceType);
        get(url, params, simpleCallback);
    }

    public void reportDeviceUserInfo(String pushToken,String userIdentity,String deviceType,String appIdentity,String pushProToken,String voipToken,int manufacturerType,SimpleCallback simpleCallback){
        String url=PushConfig.DEVICE_USER_REPORT_URL;

        Map<String,String> params = new HashMap<>();
        params.put("deviceToken",pushToken);
        params.put("customerId",userIdentity);
        params.put("deviceType", deviceType);
        params.put("appName",appIdentity);

        // Vendor fields are sent only when a vendor token is present. A null or empty pushProToken
        // leaves out proToken, deviceManufacturer and voipToken, even when voipToken itself is
        // set.
        if (!TextUtils.isEmpty(pushProToken)){
            params.put("proToken",pushProToken);
            params.put("deviceManufacturer",manufacturerType+"");
            params.put("voipToken",voipToken);
        }
        get(url, params, simpleCallback);
    }

    /**
     * 第三方推送消息上报
     * @param taskCode 任务id
     * @param proToken 厂商推送token
     * @param stype 渠道
     */
    public void reportThirdPushReceive(String taskCode,String proToken,int stype,SimpleCallback simpleCallback){
        // Unlike the other two reports, this endpoint is fixed in code rather than read from
        // PushConfig.
        String url="https://msgcloud.example/msgcloud/app/target/receive.do";
        Map<String,String> params = new HashMap<>();
        params.put("taskCode",taskCode);
        params.put("deviceToken",proToken);
        params.put("channel",stype+"");
        get(url, params, simpleCallback);

    }
}

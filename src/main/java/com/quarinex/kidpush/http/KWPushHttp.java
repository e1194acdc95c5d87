package com.quarinex.kidpush.http;

import android.content.Context;
import android.text.TextUtils;

import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidpush.util.KWPushPreferencesUtil;

/**
 * Process-wide cache of the last device/user values reported, used to drop repeat reports with
 * identical values.
 */
public class KWPushHttp {
    private static String mUserIdentity;// 用户身份
    private static String mDeviceToken;// 推送deviceToken
    private static String mDeviceType;// 接入方的端标识
    private static String mAppIdentity;// 应用标识
    private static String mThirdToken;// 第三方推送token
    private static String mVoipToken;// voip token
    private static int mThirdTokenType = 0;// 第三方推送类型

    public static void reportDeviceUserInfo(Context context, String userIdentity, String pushToken, String deviceType, String appIdentity, String thirdPushToken, String voipToken, int type) {

        // An empty third-party token falls back to the one stored for this type, so both the
        // repeat check and the request use the stored value.
        String proToken = thirdPushToken;
        if (TextUtils.isEmpty(thirdPushToken)) {
            proToken = KWPushPreferencesUtil.getThirdToken(context, type);
        }

        // A report is skipped only when every field, including the resolved token and the type,
        // matches the previous call.
        if (TextUtils.equals(mUserIdentity, userIdentity) &&
                TextUtils.equals(mDeviceToken, pushToken) &&
                TextUtils.equals(mDeviceType, deviceType) &&
                TextUtils.equals(mAppIdentity, appIdentity) &&
                TextUtils.equals(mThirdToken, proToken)&&
                TextUtils.equals(mVoipToken,voipToken) &&
                (mThirdTokenType==type)
        ) {
            KWLogUtils.i("ppppppppppppppppcall:重复上报，忽略！");
            return;
        }
        // The cache is updated before the request is sent, so a failed request is not resent by a
        // later identical call.
        mUserIdentity = userIdentity;
        mDeviceToken = pushToken;
        mDeviceType = deviceType;
        mAppIdentity = appIdentity;
        mThirdToken = proToken;
        mThirdTokenType = type;
        mVoipToken = voipToken;

        new KWPushVolleyService().reportDeviceUserInfo(pushToken, userIdentity, deviceType, appIdentity, proToken,voipToken,type,null);
    }

    public static void reportThirdPushReceive(Context context, String taskCode, String thirdPushToken, int type, int coldStart) {

        String proToken = thirdPushToken;
        if (TextUtils.isEmpty(thirdPushToken)) {
            // The stored token here is looked up under the coldStart value.
            proToken = KWPushPreferencesUtil.getThirdToken(context, coldStart);
        }
        new KWPushVolleyService().reportThirdPushReceive(taskCode,proToken,type,null);
    }

    public static void clickPushReport(Context context, String taskCode, String thirdPushToken, int type, int coldStart) {

        String proToken = thirdPushToken;
        if (TextUtils.isEmpty(thirdPushToken)) {
            // As above, the fallback token is keyed by coldStart.
            proToken = KWPushPreferencesUtil.getThirdToken(context, coldStart);
        }
        new KWPushVolleyService().clickPush(proToken, taskCode, type, null);
    }

}

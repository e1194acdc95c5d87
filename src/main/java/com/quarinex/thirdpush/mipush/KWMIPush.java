/*
 * Registers the MiPush channel. initlize reads the app id and key through KWPushUtils, logs the id
 * and only a mask for the key, and calls MiPushRegistar only when both are non-empty. The other
 * ThirdPush callbacks do nothing except a log line in onActivityStart, and getToken always returns
 * null.
 */
package com.quarinex.thirdpush.mipush;

import android.content.Context;
import android.text.TextUtils;

import com.quarinex.component.util.KWLogUtils;
import com.quarinex.thirdpush.api.ThirdPush;
import com.quarinex.utils.KWPushUtils;

import org.android.agoo.xiaomi.MiPushRegistar;

public class KWMIPush implements ThirdPush{
    @Override
    public void initlize(Context context) {

        String xiaomiId = KWPushUtils.kwGetXiaoMiAppid(context);
        String xiaomiKey = KWPushUtils.kwGetXiaoMiAppKey(context);
        KWLogUtils.i("uuuuuuuuuuuuuu:XIAOMI_ID:" + xiaomiId);
        // 不在日志中输出 key 的内容
        KWLogUtils.i("uuuuuuuuuuuuuu:XIAOMI_KEY:" + (TextUtils.isEmpty(xiaomiKey) ? "" : "***"));
        // If either value is null or empty, registration is skipped with only a log line, and
        // nothing here retries it.
        if (!TextUtils.isEmpty(xiaomiId) && !TextUtils.isEmpty(xiaomiKey)){
            MiPushRegistar.register(context, xiaomiId, xiaomiKey);
        }else{
            KWLogUtils.i("uuuuuuuuuuuuuu:XIAOMI_ID 或者 XIAOMI_KEY 为空");
        }
    }

    @Override
    public void executeByDebugMode(boolean isDug) {

    }

    @Override
    public void onActivityStart(Context activity) {
        KWLogUtils.i("uuuuuuuuuu KWMIPush onActivityStart");
    }

    @Override
    public String getToken() {
        return null;
    }
}

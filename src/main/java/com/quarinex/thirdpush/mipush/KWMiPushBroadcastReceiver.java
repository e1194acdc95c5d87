/*
 * Receives MiPush callbacks. onCommandResult handles only a successful register command in the
 * main process. It takes the first command argument as the token and passes it to KidPushInternal
 * with the value 1. onReceiveMessage hands non-empty message content to KWPushSpeackUtils, the
 * same path KWHuaWeiReceiver uses for its messages.
 */
package com.quarinex.thirdpush.mipush;

import android.content.Context;
import android.text.TextUtils;

import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidpush.internal.KidPushInternal;
import com.quarinex.utils.KWPushSpeackUtils;
import com.taobao.accs.utl.UtilityImpl;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

import org.android.agoo.xiaomi.MiPushBroadcastReceiver;

/**
 * 1、负责监听 函数接口回调
 *
 * 2、 接受push
 */

public class KWMiPushBroadcastReceiver extends MiPushBroadcastReceiver {

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        /** 只在主进程上报小米token */
        if(!UtilityImpl.isMainProcess(context)){
            KWLogUtils.e("uuuuuuuuuuuuu mipush.MiPushBroadcastReceiver" +
                    "donnt report xiami token, MiPushBroadcastReceiver should declare in main process");
            return;
        }
        KWLogUtils.e("uuuuuuuuuuuuu mipush.MiPushBroadcastReceiver" +
                "onCommandResult message: " + message.toString());
        // Results of any other command, or a failed registration, are dropped without storing a
        // token.
        if (!MiPushClient.COMMAND_REGISTER.equals(message.getCommand())
                || message.getResultCode() != ErrorCode.SUCCESS) {
            return;
        }
        String miToken = null;

        // With null or empty arguments, miToken stays null, and that null is still passed to
        // updateThirdToken below.
        List<String> arguments = message.getCommandArguments();
        if (arguments != null && !arguments.isEmpty()) {
            miToken = arguments.get(0);
        }

        // When the instance is null, the token is only logged and not stored.
        if(KidPushInternal.instance != null){
            KidPushInternal.instance.updateThirdToken(miToken,1);
        }
        KWLogUtils.i("uuuuuuuuuuuuu mipush.MiPushBroadcastReceiver" +
                "onCommandResult " + "regid: " + miToken);

    }

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        KWLogUtils.i("uuuuuuuuuuuuu mipush onReceiveMessage");
        // A null message or empty content is ignored after the log line.
        if(message != null){
            String body = message.getContent();
            if(!TextUtils.isEmpty(body)){
                KWPushSpeackUtils.kwPushSpeackJsonContent(context,body);
            }
        }

    }



}

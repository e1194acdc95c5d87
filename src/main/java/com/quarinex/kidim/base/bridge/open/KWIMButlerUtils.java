/*
 * Turns an incoming IM message of content type "200" or "100" into a notification request for a
 * caller-supplied callback, and marks real-time 001 responses with a hideSocket flag. The public
 * overload parses the JSON content into the content object for that type. It asks that object for
 * a SpritParam using the message's business type and passes it to the private overload, which
 * forwards the fields to the callback. A true result means the callback was invoked. False covers
 * other content types, null parse results, a missing parameter or callback, and any thrown error.
 */
package com.quarinex.kidim.base.bridge.open;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.dialog.SpritParam;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.im.response.ImResponse001;
import com.quarinex.kidim.im.response.ImResponse002;

public class KWIMButlerUtils {

    /**
     * 新管家消息
     */
    private static final String CONTENT_TYPE_BUTLER = "200";
    private static final String CONTENT_TYPE_HEADS_UP = "100";

    /**
     * Any Throwable is caught and ignored, so the method returns false in those cases. This
     * includes a null msgObj, a JSON parse failure, or an exception raised inside the callback.
     */
    public static boolean kwShowButlerOrHeadsUp(Context context, String sessionType, boolean showToast, ImResponse002.OriginalMsgContentObj msgObj , ShowHeadsUpCallBack callBack){
        String content = null;
        String contentType = null;
        String kwBusinessType = null;
        try {
            // 获取消息参数
            content = msgObj.getContent();
            contentType = msgObj.getContentType();
            kwBusinessType = msgObj.getBusinessType();
            if (TextUtils.equals(contentType, CONTENT_TYPE_BUTLER)){      // 表示是新管家消息
                ImResponse002.ContentObj200 contentObj200 = JSON.parseObject(content, ImResponse002.ContentObj200.class);
                if (contentObj200 == null){
                    return false;
                }
                return kwShowButlerOrHeadsUp(context, sessionType, showToast, contentObj200.getSpritParam(kwBusinessType), callBack);
            } else if (TextUtils.equals(contentType, CONTENT_TYPE_HEADS_UP)){
                ImResponse002.ContentObj100 contentObj100 = JSON.parseObject(content, ImResponse002.ContentObj100.class);
                if (contentObj100 == null){
                    return false;
                }
                return kwShowButlerOrHeadsUp(context, sessionType, showToast, contentObj100.getSpritParam(kwBusinessType), callBack);
            }
        } catch (Throwable throwable){}

        return false;
    }

    /**
     * 新管家消息的处理
     * @param spritParam 参数
     * @param callBack 回调接口
     */
    private static boolean kwShowButlerOrHeadsUp(Context context, String sessionType, boolean showToast, SpritParam spritParam, ShowHeadsUpCallBack callBack){
        if (spritParam == null){
            return false;
        }

        if (callBack == null){
            return false;
        }

        // The title is passed as both title and subtitle, the id is fixed at 0, and the MIUI-only
        // flag is fixed at false.
        callBack.kwnNotifyAppMessage(spritParam.getIcon(), spritParam.getTitle(), spritParam.getTitle(), spritParam.getMessage(), spritParam.getLink(),0,false);

        return true;
    }

    /**
     * ********* 改造 001 实时消息接口 *********************
     */
    public static void kwConvertImResponse001(ImResponse001 imResponse001){
        try {
            // A failure anywhere in this chain, such as a null nested content or map, is logged
            // rather than thrown, and the response is left without the flag.
            imResponse001.getContent().getContent().put("hideSocket", "1");
        }catch (Throwable throwable){
            KWLogUtils.e("kwConvertImResponse001 error", throwable);
        }
    }


    /**
     * 消息回调
     *
     */
    public interface ShowHeadsUpCallBack{
        void kwnNotifyAppMessage(String imgUrl, String title, String subtitle, String content, String url, int id, boolean isOnlyShowMIUI);
    }
}

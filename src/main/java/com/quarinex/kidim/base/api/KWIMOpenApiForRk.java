/*
 * Sends a scene "12" text message from the current user to one target user in two network steps.
 * The first step asks for a session token for the sender/target pair. The second step runs only
 * after that request succeeds and returns a result: it builds and sends the text message using the
 * result's business key. Both steps share one KidImHttpService instance. The code reads the app
 * code and user id from the ChatManager singleton in both steps.
 */
package com.quarinex.kidim.base.api;

import android.text.TextUtils;

import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.model.ChatSessionTokenRequest;
import com.quarinex.kidim.model.ChatSessionTokenResponse;
import com.quarinex.kidim.msg.ChatMsgBuilder;
import com.quarinex.kidim.msg.constants.MsgContentType;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.service.KidImHttpService;

public class KWIMOpenApiForRk {

    public static void kwSendRkSelfTextMsg(String targetUid,String msg){

        // Returns without any network call when either the target or the text is null or empty.
        if(TextUtils.isEmpty(targetUid)||TextUtils.isEmpty(msg)){
            return;
        }

        KidImHttpService kidImHttpService = new KidImHttpService();

        ChatSessionTokenRequest request=new ChatSessionTokenRequest();
        // Scene type "12" is used for the token request and again on the sent message, so the two
        // steps must keep the same value.
        request.setSceneType("12");
        request.setAppCode(ChatManager.getInstance().getAppCode());
        request.setFromUserId(ChatManager.getInstance().getUserId());
        request.setFromUserType(0);
        request.setTargetId(targetUid);
        request.setTargetType(0);

        // Any failure of the token request is not handled here, so in that case nothing is sent
        // and the caller is not told.
        kidImHttpService.fetchSessionToken(request, new SimpleCallback<ChatSessionTokenResponse>() {
            @Override
            public void onSuccess(ChatSessionTokenResponse chatSessionTokenResponse) {

                // Stops without sending when the response is not marked successful or has no
                // content or result, because no business key is available.
                if(!chatSessionTokenResponse.getSuccess()||chatSessionTokenResponse.getContent()==null||
                        chatSessionTokenResponse.getContent().getResult()==null){
                    return;
                }

                String businessKey=chatSessionTokenResponse.getContent().getResult().getBusinessKey();

                // Reuses the same service instance that fetched the token.
                sendRkSelfMessage(kidImHttpService,msg,targetUid,businessKey);
            }
        });

    }

    /**
     * The message is built with the fixed values 1 and TEXT and the current time, then sent with no
     * listener.
     */
    private static void sendRkSelfMessage(KidImHttpService kidImHttpService,String textMsg,String targetUid,String bk){

        ChatMsg chatMsg = ChatMsgBuilder.buildSendMsg(ChatMsgBuilder.buildTextMsgBody(textMsg),
                targetUid, ChatManager.getInstance().getUserId(), null, bk,
                1, MsgContentType.TEXT, System.currentTimeMillis());

        // The builder call does not take a scene type, so it is set on the built message
        // afterwards.
        chatMsg.sceneType = "12";
        kidImHttpService.sendMsg(chatMsg, ChatManager.getInstance().getAppCode(),null);

    }


}

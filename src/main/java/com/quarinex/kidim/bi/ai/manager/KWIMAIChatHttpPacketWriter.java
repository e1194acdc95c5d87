/*
 * Sends a user's chat text to the AI search module and turns its answer into robot messages posted
 * on the event bus. sendMsg is synchronized and blocks on syncQueue until the search callback
 * calls letTakeGoOn, so messages go out one at a time. The shared ChatMsgResponse is then reported
 * through notifyMsgResponse in the finally block. A failed search marks the message as failed and
 * posts a randomly chosen fallback tip, wrapped by kwGetRobotMessageMsgJson.
 */
package com.quarinex.kidim.bi.ai.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.ai.request.KWAISearchRequestWithRobot;
import com.quarinex.component.function.ai.response.KWAISendResponseWithIM;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.util.KWTimeCheckOutUtil;
import com.quarinex.kidim.bi.ai.cons.KWAIAssistantConstants;
import com.quarinex.kidim.bi.ai.module.KWIMAIRobotContentModule;
import com.quarinex.kidim.bi.ai.msgfactory.AIChatMsgBuilder;
import com.quarinex.kidim.chat.AbstractHttpPacketWriter;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.chat.ChatMsgResponse;
import com.quarinex.kidim.chat.IChatManager;
import com.quarinex.kidim.chat.IChatSendManager;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatTextMsgBody;

import java.util.List;
import java.util.Map;

/**
 * 机器人消息发送方；
 *
 */

public class KWIMAIChatHttpPacketWriter extends AbstractHttpPacketWriter<ChatMsg> {

    public KWIMAIChatHttpPacketWriter(IChatSendManager messageSendListenerManager) {
        super(messageSendListenerManager);
    }

    @Override
    protected IChatManager getChatManager() {
        return ChatManager.getInstance();
    }

       @Override
    protected synchronized void sendMsg(final ChatMsg msg) {
        if(msg == null) {
            return;
        }
        if(!uploadFile(msg)) {
            return;
        }

        // The response starts at code -1, so any exit that does not pass through a success branch
        // reports failure.
        final ChatMsgResponse response = new ChatMsgResponse();
        response.setEvent(1);
        response.setCode(-1);
        response.setTarget(msg);

        try {
            // A body that is not a ChatTextMsgBody throws here, and the catch below then marks the
            // message failed (status 2).
            final ChatTextMsgBody textMsgBody = (ChatTextMsgBody) msg.getChatMsgBody();
            // ignoreReply 1 skips the search entirely: the message is marked sent (status 1) with
            // a time-based packet id, and nothing waits on syncQueue.
            if (textMsgBody.ignoreReply == 1) {
                response.setCode(0);
                msg.msgSendStatus = 1;
                msg.msgPacketId = KWTimeCheckOutUtil.getCurrentTimeMillis() + "";
                msg.reSending = false;
                msg.date = KWTimeCheckOutUtil.getCurrentTimeMillis();
                return;
            }
            // Without the AI module the method returns with code still -1 and the status
            // unchanged, and it never waits on syncQueue.
            if (KWInternal.getInstance()==null){
                return;
            }
            if(KWInternal.getInstance().kwGetModuleAI()==null){
                return;
            }
            KWAISearchRequestWithRobot request=new KWAISearchRequestWithRobot();
            request.setAiActionType((textMsgBody.aiActionType));
            request.setQuestion(textMsgBody.content);
            KWInternal.getInstance().kwGetModuleAI().kwAISearch(request, new SimpleCallback<KWAISendResponseWithIM>() {
                @Override
                public void onSuccess(KWAISendResponseWithIM result) {
                    super.onSuccess(result);
                    // Success needs code 0 plus non-null content and a non-null result list;
                    // anything else is routed to onFail.
                    if (result != null && result.getCode()==0&&result.getContent()!=null&&result.getContent().getResult()!=null) {
                        response.setCode(0);
                        msg.msgSendStatus = 1;
                        msg.msgPacketId = KWTimeCheckOutUtil.getCurrentTimeMillis()+"";
                        // A resent message keeps its original date and only has its flag cleared;
                        // a first send is stamped with the current time.
                        if(msg.reSending){
                            msg.reSending = false;
                        }else {
                            msg.date = KWTimeCheckOutUtil.getCurrentTimeMillis();
                        }
                        List<Map<Object, Object>> result1 = result.getContent().getResult();
                        if (result1!=null){
                            // Each result map gets the user's question under keyWord and becomes
                            // its own robot message of type 401 in the same thread, so three
                            // results post three messages.
                            for (Map<Object, Object> item : result1) {
                                item.put("keyWord",textMsgBody.content);
                                Events.post(AIChatMsgBuilder.buildKWChatAIMsg(JSON.toJSONString(item), 401, msg.fromUserID, msg.thread));
                            }
                        }
                    } else {

                        // The message passed to onFail is whatever the response holds at this
                        // point. Returning right after keeps letTakeGoOn from running twice,
                        // because onFail already calls it.
                        String message = response.getMessage();
                        onFail(new KidException(message));
                        return;
                    }
                    letTakeGoOn();
                }

                @Override
                public void onFail(final KidException result) {
                    super.onFail(result);
                    response.setMessage(result.getMessage());
                    msg.msgSendStatus = 2;
                    // An empty tip, from a missing or empty string array, means no fallback
                    // message is posted.
                    String randomMsg = kwRandomMsg();
                    if(!TextUtils.isEmpty(randomMsg)) {
                        Events.post(AIChatMsgBuilder.buildKWChatAIMsg(kwGetRobotMessageMsgJson(randomMsg), 401, msg.fromUserID, msg.thread));
                    }
                    letTakeGoOn();
                }
            });
            syncQueue.take();//等待异步请求执行完成才能进入下一轮发包
        } catch (Throwable e) {
            msg.msgSendStatus = 2;
            response.setMessage(e.getMessage());
        } finally {
            notifyMsgResponse(response);
        }

    }
    /**
     * Picks one entry of the im_ai_defaulttips array uniformly at random. Math.random is below 1,
     * so the index stays under the length: with 4 tips and 0.73, floor(2.92) gives index 2.
     * Returns an empty string when the array is missing, empty or cannot be read.
     */
    private String kwRandomMsg(){
        try {
            String[] ints = ChatManager.getInstance().getContext().getResources().getStringArray(R.array.im_ai_defaulttips);
            if(ints==null){
                return "";
            }
            int length = ints.length;
            if (length==0){
                return "";
            }
            double random = Math.random();
            long floor = (long) Math.floor(random*length);
            return ints[(int)floor];
        } catch (Throwable ex) {
            KWLogUtils.e("kwRandomMsg",ex);
        }
        return "";
    }

    /**
     * Wraps plain text as a robot content model of type text and serializes it with fastjson; any
     * failure yields an empty string.
     */
    public String kwGetRobotMessageMsgJson(String message){
        try {
            KWIMAIRobotContentModule kwChatAIRobotMsgInfoModel = new KWIMAIRobotContentModule();
            kwChatAIRobotMsgInfoModel.setContentType(KWAIAssistantConstants.ContentType.ROBOT_DEFAULT_MESSAGE);
            kwChatAIRobotMsgInfoModel.setMessage(message);
            return JSON.toJSONString(kwChatAIRobotMsgInfoModel);
        } catch (Throwable ex) {

        }
        return "";
    }
}

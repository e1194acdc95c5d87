/*
 * Reports a read position to the IM server over the socket, and finds the last received message id
 * in a chat list. kwSignMsgReadedBySocket builds a nested "001" request (request, then content,
 * then inner content). It carries target, sender, scene, app code, business key and message id,
 * and is sent through KidIm's instrument.
 */
package com.quarinex.kidim.base.bridge.socket;

import android.text.TextUtils;

import com.quarinex.kidim.im.open.KidIm;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.im.request.KWIMMarkMsgReadedRequest;
import com.quarinex.kidim.model.ChatComOutMsgRequest;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.ui.AbstractChatAdapter;

import java.util.List;

public class KWIMMSignMsgReadHelper {

    /**
     * Returns silently, sending nothing, when any of these hold: the request, companyId or
     * lastReadMsgId is missing; the scene is 17; getClearUnRead() is not 0; or KidIm has no
     * instance or instrument.
     */
    public static void kwSignMsgReadedBySocket(ChatComOutMsgRequest chatComOutMsgRequest,String companyId, String lastReadMsgId) {
        if(chatComOutMsgRequest==null){
            return;
        }
        if(TextUtils.isEmpty(companyId)){
            return;
        }
        if(TextUtils.isEmpty(lastReadMsgId)){
            return;
        }
        if(TextUtils.equals(chatComOutMsgRequest.getSceneType(),"17")){//no read notice for scene type 17
            return ;
        }
        if(chatComOutMsgRequest.getClearUnRead()!=0){
            return;
        }
        if(KidIm.instance==null){
            return;
        }
        if(KidIm.instance.getInstrument()==null){
            return;
        }
        KWIMMarkMsgReadedRequest kwimMarkMsgReadedRequest =new  KWIMMarkMsgReadedRequest();

        // "001" is the same code that ImSocketAssist maps to ImResponse001 for incoming frames.
        kwimMarkMsgReadedRequest.setBusType("001");

        KWIMMarkMsgReadedRequest.ContentObj1.ContentObj2 contentObj2=new KWIMMarkMsgReadedRequest.ContentObj1.ContentObj2();
        KWIMMarkMsgReadedRequest.ContentObj1 contentObj1 =new KWIMMarkMsgReadedRequest.ContentObj1();
        contentObj1.setContent(contentObj2);

        kwimMarkMsgReadedRequest.setContent(contentObj1);

        contentObj1.setNoticeType("read_notice");
        contentObj1.setTargetId(companyId);
        contentObj1.setFromUserId(ChatManager.getInstance().getUserId());

        contentObj1.setSceneType(chatComOutMsgRequest.getSceneType());
        contentObj2.setAppCode(ChatManager.getInstance().getAppCode());

        contentObj2.setBusinessKey(chatComOutMsgRequest.getBusinessKey());
        contentObj2.setMsgId(lastReadMsgId);

        // The returned ChannelFuture is dropped, so this method cannot tell whether the send
        // succeeded.
        KidIm.instance.getInstrument().sendMessageBySocket(kwimMarkMsgReadedRequest);
    }

    /**
     * Walks the whole list and keeps the last match, so for channels [0:a, 1:b, 0:c, 1:d] it
     * returns "c". It returns null when the adapter is null, the list is empty or no message has
     * channel 0.
     */
    public static String kwFetchLastReceiveLastMsgId(AbstractChatAdapter<ChatMsg> abstractChatAdapter){
        List<ChatMsg> chatMsgList=null;
        if(abstractChatAdapter!=null){
            chatMsgList=abstractChatAdapter.getDatas();
        }
        String recieveLastMsgId=null;
        if(chatMsgList!=null&&chatMsgList.size()>0){
            for (IChatMsg chatMsg : chatMsgList) {
                // channel 0: received message
                if(chatMsg!=null&&chatMsg.getMsgChannel()== 0){
                    recieveLastMsgId=chatMsg.getMsgPacketId();
                }
            }
        }
        return recieveLastMsgId;
    }
}

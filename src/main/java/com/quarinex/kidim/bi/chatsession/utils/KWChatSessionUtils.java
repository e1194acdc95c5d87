/*
 * Builds the preview text that a session list shows for a group chat message. It asks the
 * group-chat module for the participant who sent the message and then passes the text to a
 * caller-supplied callback. When a participant name is found, the text is ppre, the name, a colon
 * and the message content. Otherwise it is ppre followed by the content, or an empty string when
 * the content is empty. The instance remembers each thread and sender pair, so net sync is allowed
 * only on the first request for that pair.
 */
package com.quarinex.kidim.bi.chatsession.utils;

import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.base.basecomponent.KWModuleApiHelper;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGcParter;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGcPartsResult;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupChatResposity;
import com.quarinex.kidim.msg.model.ChatSessionMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class KWChatSessionUtils {

    //请求历史记录
    private Map<String, Boolean> netRequstHistoryMap = new HashMap<>();
    public void kwQueryGcPartersWithOnceDataWithAllowNetSyncWrapper(final ChatSessionMsg chatSessionMsg, final String ppre, final KWChatSessionShowCallBack kwChatSessionShowCallBack){

        IKWGroupChatResposity moduleApi = KWModuleApiHelper.getModuleApi(IKWGroupChatResposity.class);

        // The key joins the method name, the thread and the sender id, so each thread and sender
        // pair is tracked separately.
        String savedReqKeyStr = "kwQueryGcPartersWithOnceDataWithAllowNetSyncWrapper" +  chatSessionMsg.getThread() + chatSessionMsg.fromUserID ;
        Boolean hasSaved = netRequstHistoryMap.get(savedReqKeyStr);
        // An unseen key passes true; once the key is stored the flag is false, which also applies
        // to a second call made before the first one answers.
        moduleApi.kwQueryGcPartersWithOnceDataWithAllowNetSync(chatSessionMsg.getThread(), chatSessionMsg.fromUserID, hasSaved == null ? true : hasSaved, new SimpleCallback<IKWGcPartsResult>() {
            @Override
            public void onSuccess(IKWGcPartsResult kwCpPartsResult) {
                // A missing result, an empty list or a null first participant all go through
                // onFail with a null exception, which gives a preview without a name.
                if(null == kwCpPartsResult){
                    onFail(null);
                    return;
                }

                ArrayList<IKWGcParter> gcParters = kwCpPartsResult.getIParterList();
                if(null == gcParters || gcParters.isEmpty()){
                    onFail(null);
                    return;
                }

                IKWGcParter tmpParter = gcParters.get(0);
                if(null == tmpParter){
                    onFail(null);
                    return;
                }

                String remarkNameStr = "";
                // The user-defined name is preferred, and the plain user name is used only when it
                // is empty.
                if(!TextUtils.isEmpty(tmpParter.getUserDefineName())){
                    remarkNameStr = tmpParter.getUserDefineName();
                }else{
                    remarkNameStr = tmpParter.getUserName();
                }

                if(TextUtils.isEmpty(remarkNameStr)){
                    onFail(null);
                }else{
                    String chatListContent = "";
                    if(!TextUtils.isEmpty(chatSessionMsg.getShowContent())){
                        // Example: ppre "x", name "A" and content "hi" give "xA:hi"; empty content
                        // gives "" even though a name was found.
                        chatListContent = ppre + remarkNameStr + ":" + chatSessionMsg.getShowContent();
                    }
                    // A null callback means the result is silently dropped.
                    if(null != kwChatSessionShowCallBack){
                        kwChatSessionShowCallBack.kwBackShowResult(chatListContent);
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                String chatListContent = "";
                if(!TextUtils.isEmpty(chatSessionMsg.getShowContent())){
                    chatListContent = ppre + chatSessionMsg.getShowContent();
                }
                if(null != kwChatSessionShowCallBack){
                    kwChatSessionShowCallBack.kwBackShowResult(chatListContent);
                }
            }
        });

        // Stored right after the request is issued, not when it completes, so later calls for this
        // pair pass false.
        netRequstHistoryMap.put(savedReqKeyStr, false);
    }



    /**
     * Receives the final preview text, which may be an empty string.
     */
    public interface KWChatSessionShowCallBack{
        void kwBackShowResult(String succContent);
    }

}

/*
 * Merges a list of chat messages from the network with local database state through the
 * DBCombineInterface callbacks, modifying the list in place. Audio attachments take their
 * progress, local path and statuses from the stored copy, and red-bag messages cause a related
 * stored record to be deleted. Stored send-failed messages within the list's time range are then
 * appended, and the whole list is sorted. Any throwable is logged and swallowed, so the list may
 * be left partly merged.
 */
package com.quarinex.kidim.base.db;

import android.text.TextUtils;

import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.base.util.KWTimeCheckOutUtil;
import com.quarinex.kidim.msg.IMHelper;
import com.quarinex.kidim.msg.model.ChatAttachmentMsg;
import com.quarinex.kidim.msg.model.ChatAudioMsgBody;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.msg.model.ChatRedBagMsgBody;

import java.util.Collections;
import java.util.List;

public class KWCombineDBNET {

    private DBCombineInterface mDbCombineInterface;

    public KWCombineDBNET(DBCombineInterface inter) {
        mDbCombineInterface = inter;
    }

    /**
     * If isInsertMaxTimeInEnd is true, the failed-message query reaches up to the current time
     * instead of stopping at the last message's date.
     */
    public void kwCombine(List<ChatMsg> dataList, boolean isInsertMaxTimeInEnd) {
        if (mDbCombineInterface == null || dataList == null) {
            return;
        }
        // Both bounds default to the current time and keep that value when the list is empty; in
        // that case thread stays "" and the query still runs.
        long sTime = KWTimeCheckOutUtil.getCurrentTimeMillis();
        long eTime = KWTimeCheckOutUtil.getCurrentTimeMillis();

        String thread = "";
        try {
            if (dataList != null) {
                int i = -1;
                for (ChatMsg data : dataList) {
                    i++;
                    // The first message supplies the thread and both time bounds, and the last one
                    // supplies eTime, so a one-message list has sTime equal to eTime. Messages in
                    // between only get fillDBinfo.
                    if (i == 0) {
                        thread = data.thread;
                        sTime = data.getDate();
                        eTime = data.getDate();
                    } else if (i == dataList.size() - 1) {
                        eTime = data.getDate();
                    }
                    fillDBinfo(data);
                }
                // The smaller date becomes the start, so list order does not matter. For example,
                // dates of 500 then 200 with the flag false give a start of "200" and an end of
                // "500". Both bounds are passed as decimal strings.
                List<ChatMsg> list = mDbCombineInterface.querySendFailedMessageList(thread,
                        (sTime < eTime ? sTime : eTime) + "",
                        (isInsertMaxTimeInEnd ? KWTimeCheckOutUtil.getCurrentTimeMillis() + ""
                                : Math.max(sTime, eTime)
                                        + ""));
                if (list != null) {
                    dataList.addAll(list);
                }
                // The sort uses ChatMsg's natural ordering; a failed message that is already in
                // the list is not removed as a duplicate.
                Collections.sort(dataList);
            }
        } catch (Throwable e) {
            KWLogUtils.e("kwcombine异常", e);
        }
    }

    /**
     * Supplies the database side of the merge: lookup by packet id, deletion by packet id, and
     * failed messages by thread and time range.
     */
    public interface DBCombineInterface {

        ChatMsg getDBChatMsg(String packetId);

        void combineDeleteDBChatMsg(String packetId);

        List<ChatMsg> querySendFailedMessageList(String thread, String startTime, String endTime);

    }

    private void fillDBinfo(ChatMsg data) {
        if (data == null) {
            return;
        }
        ChatMsgBody body = data.getChatMsgBody();
        // Attachment messages look up their stored copy by packet id; fillAudio changes anything
        // only when both bodies are audio, and its boolean result is ignored here.
        if (body != null && body instanceof ChatAttachmentMsg) {
            ChatMsg msg = mDbCombineInterface.getDBChatMsg(data.msgPacketId);
            if (msg != null) {
                ChatMsgBody mbody = msg.getChatMsgBody();
                if (mbody != null) {
                    fillAudio(body, mbody, data, msg);
                }
            }
        } else if (body != null && body instanceof ChatRedBagMsgBody) {
            ChatRedBagMsgBody redBag = (ChatRedBagMsgBody) body;
            // The stored message whose packet id is derived from the red bag's id is deleted; the
            // network message itself stays in the list.
            mDbCombineInterface.combineDeleteDBChatMsg(IMHelper.makeRedBagPacketId(redBag.id));
        }
    }

    private static boolean fillAudio(ChatMsgBody fileMsg, ChatMsgBody dbFileMsg,
                                     ChatMsg netMsg, ChatMsg dbMsg) {
        if (fileMsg != null && fileMsg instanceof ChatAudioMsgBody && dbFileMsg != null
                && dbFileMsg instanceof ChatAudioMsgBody) {
            ChatAudioMsgBody dbAudioMsgBody = (ChatAudioMsgBody) dbFileMsg;
            ChatAudioMsgBody msgBody = (ChatAudioMsgBody) fileMsg;
            // Progress is always copied, but localUrl is copied only when the stored value is
            // non-empty, so an existing network path is not blanked.
            msgBody.progress = dbAudioMsgBody.progress;
            String localUrl = dbAudioMsgBody.localUrl;
            if (!TextUtils.isEmpty(localUrl)) {
                msgBody.localUrl = localUrl;
            }
            netMsg.attachmentStatus = dbMsg.attachmentStatus;
            netMsg.msgReceivedStatus = dbMsg.msgReceivedStatus;
            return true;
        }
        return false;
    }
}

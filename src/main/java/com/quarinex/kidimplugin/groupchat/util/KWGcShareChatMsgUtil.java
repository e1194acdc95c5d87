/*
 * Turns the messages selected in a chat adapter (bubbleCheckMode 2) into one share URL. Text
 * messages are grouped by day into a text block. Picture messages are collected during that same
 * pass, then sorted and turned into a JSON image array. Both values are URL-encoded into a scheme
 * URL, which is passed to KWHzwMallAppSchemeUtil.kwStartHZWMALLApp. Each text line is added by a
 * repository callback that writes into a shared StringBuilder once the sender's name has been
 * looked up.
 */
package com.quarinex.kidimplugin.groupchat.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.base.user.KWUserRequest;
import com.quarinex.kidim.base.user.factory.KWUserRequestFactory;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGcParter;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGcPartsResult;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatPicMsgBody;
import com.quarinex.kidim.msg.model.ChatTextMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.util.KWIMDateUtil;
import com.quarinex.kidim.util.KWIMUtils;
import com.quarinex.kidim.util.KWImToast;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.manager.KWHzwMallAppSchemeUtil;
import com.quarinex.kidimplugin.groupchat.resposity.KWGroupChatResposity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KWGcShareChatMsgUtil {
    /**
     * Day headings are written as "---", the day, "---", then two newlines.
     */
    private static final String GANG_GANG = "---";
    private static final String HUAN_HANG = "\n";

    public static void kwShareChaMsgs(final Activity activity, final String gcId, final AbstractChatAdapter<ChatMsg> mAdapter) {
        if (mAdapter == null) {
            return;
        }
        ArrayList<ChatMsg> picMsgs = new ArrayList<ChatMsg>();
        // This call must come first, because it fills picMsgs as a side effect; kwOrgChatPicMsgs
        // reads that list next.
        String sharTextContent = kwOrgChaMsgsToShareText(mAdapter, picMsgs);
        String imageParams = kwOrgChatPicMsgs(picMsgs);
        // Only when both the text and the images are empty is the user told that nothing was
        // selected.
        if (TextUtils.isEmpty(sharTextContent) && TextUtils.isEmpty(imageParams) ) {
            KWImToast.toast(activity, R.string.implugin_nosel_content);
            return;
        }
        // The content and image JSON are URL-encoded before being concatenated into the query.
        String groupShareUrl = "quarinex_topic://community.example?group_chat_id=" + gcId + "&content=" + Uri.encode(sharTextContent) + "&images=" + Uri.encode(imageParams);
        if (groupShareUrl.startsWith("quarinex_topic")) {
            KWHzwMallAppSchemeUtil.kwStartHZWMALLApp(activity, groupShareUrl, mAdapter);
        }
        KWLogUtils.i("sssssssshhhhh:\n" + sharTextContent);
    }

    /**
     * Width and height are stored as strings. Pictures without a web URL are dropped, and "" is
     * returned when none remain. For example, two pictures, one with an empty URL, give a JSON
     * array of one object with width, height and url.
     */
    private static String kwOrgChatPicMsgs(List<ChatMsg> picMsgs) {
        List<ImageParamBean> imgs = new ArrayList<ImageParamBean>();
        // The sort works in place on the caller's list, ordering the pictures by when they were
        // checked.
        Collections.sort(picMsgs, new KWMsgCheckOrderComparatorUtils());   //按照checkmode的先后顺序排序
        for (ChatMsg chatMsg : picMsgs) {
            if(chatMsg != null && chatMsg.getChatMsgBody() instanceof ChatPicMsgBody){
                ChatPicMsgBody picMsgBody = (ChatPicMsgBody) chatMsg.getChatMsgBody();
                ImageParamBean img = new ImageParamBean();
                img.setWidth(picMsgBody.width + "");
                img.setHeight(picMsgBody.height + "");
                String url  = picMsgBody.getWebUrl();
                if(!TextUtils.isEmpty(url)){
                    img.setUrl(url);
                    imgs.add(img);
                }
            }
        }
        if (imgs.size() == 0) {
            return "";
        }
        return JSON.toJSONString(imgs);
    }

    /*
    * 将图片消息进行归档，文本消息进行转换
    * */
    private static String kwOrgChaMsgsToShareText(final AbstractChatAdapter<ChatMsg> mAdapter, List<ChatMsg> picMsgs) {
        List<ChatMsg> chatMsgs = mAdapter.getDatas();
        StringBuilder mbuffers = new StringBuilder();
        // A LinkedHashMap keeps the days in the order they first appear in the adapter data.
        Map<String, List<ChatMsg>> groupMsg = new LinkedHashMap<String, List<ChatMsg>>();
        if (chatMsgs != null) {
            for (ChatMsg chatMsg : chatMsgs) {
                if (chatMsg != null) {
                    archiveChatmsgList(chatMsg, groupMsg, picMsgs);
                }
            }
        }
        if (groupMsg.keySet() != null) {
            for (String key : groupMsg.keySet()) {
                mbuffers.append(GANG_GANG).append(key).append(GANG_GANG).append(HUAN_HANG).append(HUAN_HANG);
                List<ChatMsg> groups = groupMsg.get(key);
                if (groups != null) {
                    for (final ChatMsg chatMsg : groups) {
                        // The text for each message is added inside the repository callback, not
                        // here. The returned string holds whatever those callbacks have written by
                        // the time this loop ends.
                        fillNameAndContent(mbuffers, chatMsg, mAdapter);
                    }
                }
            }
        }
        return mbuffers.toString();
    }

    // 将发送的聊天记录进行归档
    private static void archiveChatmsgList(ChatMsg chatMsg, Map<String, List<ChatMsg>> groupMsg, List<ChatMsg> picMsgs) {
        // Selected pictures skip the date grouping entirely; unselected messages and messages that
        // are neither text nor picture are dropped.
        if (isValidChatPicMsg(chatMsg)) {  //如果为图片的话就不管日期
            if (picMsgs != null) {
                picMsgs.add(chatMsg);
            }
            return;
        }
        if (!isValidChatTextMsg(chatMsg)) {
            return;
        }
        long date = chatMsg.date;       // 消息时间
        // A text message with a zero date, or one whose formatted day is empty, is left out of the
        // text.
        if (date != 0) {
            String day = KWIMDateUtil.formatChatDateYMD(date);
            if (!TextUtils.isEmpty(day)) {
                List<ChatMsg> list = null;
                if (groupMsg.containsKey(day)) {
                    list = groupMsg.get(day);
                }
                if (list == null) {
                    list = new ArrayList<ChatMsg>();
                    groupMsg.put(day, list);
                }
                list.add(chatMsg);
            }
        }
    }

    private static void fillNameAndContent(final StringBuilder mbuffers, final ChatMsg chatMsg, final AbstractChatAdapter mAdapter) {
        // The request is built from the sender id, scene type, thread and whether the channel is
        // 1. Its business key and uid are used to look up the sender's member record.
        KWUserRequest request = KWUserRequestFactory.fetchKWUserRequest(chatMsg.fromUserID,chatMsg.getSceneType(),chatMsg.getThread(),chatMsg.getMsgChannel() == 1);
        KWGroupChatResposity.getInstance().kwQueryGcPartersWithOnceDataSync(request.getBusinessKey(), request.getUid(), new SimpleCallback<IKWGcPartsResult>() {
            @Override
            public void onSuccess(IKWGcPartsResult data) {
                super.onSuccess(data);
                if (data != null) {
                    ArrayList<IKWGcParter> kwGcPartersList = data.getIParterList();
                    if (kwGcPartersList != null && !kwGcPartersList.isEmpty()) {
                        // Only the first result is used. If the lookup gives none, that message is
                        // missing from the shared text.
                        IKWGcParter kwGcParter = kwGcPartersList.get(0);
                        String nameToShow = KWIMUtils.kwIMGetValue(kwGcParter.getUserDefineName(), kwGcParter.getUserName());
                        converChatMsgToShareText(nameToShow, chatMsg, mbuffers);
                    }
                }
            }
        });
    }

    private static void converChatMsgToShareText(String chatMsgSenderName, final ChatMsg chatMsg, final StringBuilder mbuffers) {
        if (!isValidChatTextMsg(chatMsg)) {
            return;
        }
        ChatTextMsgBody textMsgBody = (ChatTextMsgBody) chatMsg.getChatMsgBody();
        if (textMsgBody != null) {
            final String nickname = chatMsgSenderName;
            // Each entry reads: sender name, a space, the time from formatChatDateToHHMM, a
            // newline, the content, then a blank line.
            mbuffers.append(nickname).append(" ").append(KWIMDateUtil.formatChatDateToHHMM(chatMsg.date)).append(HUAN_HANG);
            mbuffers.append(textMsgBody.content).append(HUAN_HANG).append(HUAN_HANG);
        }
    }

    private static boolean isValidChatPicMsg(ChatMsg chatMsg) {
        return chatMsg != null && chatMsg.bubbleCheckMode == 2 && chatMsg.getChatMsgBody() instanceof ChatPicMsgBody;
    }

    /**
     * A mode of 2 marks a message as checked for sharing.
     */
    private static boolean isValidChatTextMsg(ChatMsg chatMsg) {
        return chatMsg != null && chatMsg.bubbleCheckMode == 2
                && chatMsg.getChatMsgBody() instanceof ChatTextMsgBody;
    }

    /**
     * Holds one image entry; fastjson turns it into the objects of the images JSON array.
     */
    private static class ImageParamBean {

        private String width;
        private String height;
        private String url;

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

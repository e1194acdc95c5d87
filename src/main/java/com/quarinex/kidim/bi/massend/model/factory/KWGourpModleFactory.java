/*
 * Builds a group-send request from a web bridge model and a message body, and after the server
 * replies, stores the sent message in the local database. kWGroupSendRequestCreate copies each
 * broadcast user into a send target and fills in the sender, scene and content. kWMassSendSave
 * reverses that step. It turns the request's type string back into an int, gets a matching body
 * from ChatMsgBodyFactory, restores it from the request's content, and joins the targets into
 * comma-separated id and name strings. It takes the record id, group-send id and date from the
 * server result, then inserts the record through KWMassSendManager.
 */
package com.quarinex.kidim.bi.massend.model.factory;

import android.text.TextUtils;

import com.quarinex.kidim.base.bridge.web.KWIMJSMassendModel;
import com.quarinex.kidim.bi.massend.model.KWGroupSendRequest;
import com.quarinex.kidim.bi.massend.model.KWGroupSendResponse;
import com.quarinex.kidim.bi.massend.model.KWMassChatMsg;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.db.manager.KWMassSendManager;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.msg.model.factory.ChatMsgBodyFactory;
import com.quarinex.kidim.util.KWIMUtils;

import java.util.ArrayList;
import java.util.List;

public class KWGourpModleFactory {

    /**
     * 群发初始化
     */

    public static KWGroupSendRequest kWGroupSendRequestCreate(KWIMJSMassendModel model, ChatMsgBody chatMsgBody, String groupSendMsgType) {
        // The request is assembled field by field from the model, the body and the signed-in user
        // held by ChatManager.
        KWGroupSendRequest kwGroupSendRequest = new KWGroupSendRequest();
        List<KWGroupSendRequest.GroupSendTarget> listTargetIdList = new ArrayList<>();
        List<KWIMJSMassendModel.BroadcastUsers> kwimJsMassendModelBroadcastUsers = model.getBroadcastUsers();
        // Callers must handle null here, which happens only when the model has no broadcast user
        // list; an empty list still yields a request with an empty target list.
        if (kwimJsMassendModelBroadcastUsers == null)
            return null;

        for (KWIMJSMassendModel.BroadcastUsers broadcastUsers : kwimJsMassendModelBroadcastUsers
        ) {
            // Each broadcast user becomes one target in the same order, and only the name and id
            // are copied.
            KWGroupSendRequest.GroupSendTarget groupSendTarget = new KWGroupSendRequest.GroupSendTarget();
            groupSendTarget.setUserName(broadcastUsers.getUserName());
            groupSendTarget.setUserId(broadcastUsers.getUserId());
            listTargetIdList.add(groupSendTarget);
        }
        kwGroupSendRequest.setTargetIdList(listTargetIdList);
        // The body is stored in serialized form; kWMassSendSave rebuilds it from this string with
        // dePersistent.
        kwGroupSendRequest.setMsgContent(chatMsgBody.buildSendContent());
        kwGroupSendRequest.setMsgType(groupSendMsgType);
        kwGroupSendRequest.setFromUserId(ChatManager.getInstance().getUserId());
        kwGroupSendRequest.setFromUserType("0");
        kwGroupSendRequest.setSceneType(model.getSceneType());
        // gid and groupSendId are left unset on the request when the model's value is null or
        // empty.
        if (!TextUtils.isEmpty(model.getGid())) {
            kwGroupSendRequest.setGId(model.getGid());
        }
        if (!TextUtils.isEmpty(model.getGroupSendId())) {
            kwGroupSendRequest.setGroupSendId(model.getGroupSendId());
        }

        return kwGroupSendRequest;
    }

    public static void kWMassSendSave(KWGroupSendRequest requestParam, KWGroupSendResponse.ResultObj resultObj) {
        // Nothing is stored when either the request or the server result is missing.
        if (requestParam == null || resultObj == null)
            return;

        KWMassChatMsg kwMassChatMsg = new KWMassChatMsg();
        // The request keeps the message type as a string, so it is converted to an int to choose
        // the body class from the factory.
        int msgType = KWIMUtils.kwConvertToInt(requestParam.getMsgType());
        ChatMsgBody body = ChatMsgBodyFactory.getInstance().createMsgBody(msgType);
        body.dePersistent(requestParam.getMsgContent());
        kwMassChatMsg.chatMsgBody = body;
        //初始化群众消息的数据，用于入库
        StringBuilder toIds = new StringBuilder();
        StringBuilder toNames = new StringBuilder();
        if (requestParam.getTargetIdList() != null) {
            List<KWGroupSendRequest.GroupSendTarget> groupSendTargets = requestParam.getTargetIdList();
            int count = groupSendTargets.size();
            // The contact count is the list size, so null entries are counted too.
            kwMassChatMsg.setContactNum(count);

            for (int i = 0; i < groupSendTargets.size(); i++) {
                // The separator is written before every entry after the first, even a null one, so
                // ids and names stay aligned: [a, null, c] gives "a,,c".
                if (i != 0) {
                    toIds.append(",");
                    toNames.append(",");
                }
                KWGroupSendRequest.GroupSendTarget item = groupSendTargets.get(i);
                if (item != null) {
                    toIds.append(item.getUserId());
                    toNames.append(item.getUserName());
                }
            }
        }

        // If there are no targets, the joined strings are empty and the user-id and user-name
        // fields are left unset.
        if (!TextUtils.isEmpty(toIds)) {
            kwMassChatMsg.setToUserIds(toIds.toString());
        }

        if (!TextUtils.isEmpty(toNames)) {
            kwMassChatMsg.setToUserNames(toNames.toString());
        }

        // The record id, group-send id and date come from the server result rather than from the
        // request.
        kwMassChatMsg.setId(resultObj.getId());
        kwMassChatMsg.setGroupSendId(resultObj.getGroupSendId());
        kwMassChatMsg.date = resultObj.getNowTime();
        kwMassChatMsg.contentType = msgType;
        kwMassChatMsg.sceneType = requestParam.getSceneType();
        kwMassChatMsg.setAppCode(requestParam.getAppCode());
        KWMassSendManager.getInstance().kwInsertKWMassSendChatMsg(kwMassChatMsg);
    }
}

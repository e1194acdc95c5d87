/*
 * Builds and posts group-chat HTTP requests through the post method inherited from
 * KidImHttpService. Each method fills a request object, either an ArrayMap or a typed request
 * model, and serializes it with fastjson into one JSON string. It then posts a one-entry map whose
 * key names the wrapper for the endpoint in KWGcConstants.URL. The acting user id usually comes
 * from ChatManager. The five-argument kwManagerGroupMember, kwClearGroupChatRecord and kwJoinGroup
 * take it from the caller, kwSendGcMsg takes it from the message, and the goods and robot requests
 * send none. The caller's IKWApiClient.Callback is passed to post.
 */
package com.quarinex.kidimplugin.groupchat.service;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.kidim.bi.groupchat.model.KWGcPartersRequest;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidimplugin.groupchat.constants.KWGcConstants;
import com.quarinex.kidimplugin.groupchat.model.KWClearGroupChatRecordRequest;
import com.quarinex.kidimplugin.groupchat.model.KWGcManagerPartersRequest;
import com.quarinex.kidimplugin.groupchat.model.KWGroupTokenRequest;
import com.quarinex.kidimplugin.groupchat.model.KWIMGroupChatSendMsgRequest;
import com.quarinex.kidimplugin.groupchat.model.KWIMGroupRobotAutoReplyRequest;
import com.quarinex.kidimplugin.groupchat.model.KWIMSharedGoodRequest;
import com.quarinex.kidimplugin.groupchat.model.KWJoinGroupRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KWImGroupChatHttpService extends KidImHttpService {

    /**
     * Rename and avatar change share URL_CHANGE_GROUP_INFO and the groupChangeRequestVo key.
     * Besides businessKey and fromUserId, each sends only the field it changes.
     */
    public void kwChangeGroupName(String businessKey, String gcName, IKWApiClient.Callback callback) {

        ArrayMap<String, String> requestMap = new ArrayMap<>();
        Map<String, String> map = new HashMap<>();

        requestMap.put("businessKey", businessKey);
        requestMap.put("fromUserId", ChatManager.getInstance().getUserId());
        requestMap.put("groupName", gcName);

        // The JSON text becomes the value of a single map entry rather than the map itself being
        // posted.
        map.put("groupChangeRequestVo", JSON.toJSONString(requestMap));
        post(KWGcConstants.URL.URL_CHANGE_GROUP_INFO, map, callback);
    }

    /**
     * Besides the user id, this sends the app code from ChatManager and the caller's scanSource as
     * given.
     */
    public void kwQueryGroupInfo(String businessKey, String scanSource, IKWApiClient.Callback callback) {

        ArrayMap<String, String> requestMap = new ArrayMap<>();
        Map<String, String> map = new HashMap<>();

        requestMap.put("businessKey", businessKey);
        requestMap.put("appCode", ChatManager.getInstance().getAppCode());
        requestMap.put("fromUserId", ChatManager.getInstance().getUserId());
        requestMap.put("scanSource", scanSource);

        map.put("queryGroupChatInfoRequestVo", JSON.toJSONString(requestMap));
        post(KWGcConstants.URL.URL_QUERY_GROUP_INFO, map, callback);
    }

    /**
     * Asks for up to 100000 members from offset 0 in one request. The caller's timeStamp is sent
     * unchanged as timeStart.
     */
    public void kwQueryGcParters(String businessKey,String timeStamp,IKWApiClient.Callback callback) {

        ArrayMap<String, String> requestMap = new ArrayMap<>();
        Map<String, String> map = new HashMap<>();

        requestMap.put("businessKey", businessKey);
        requestMap.put("fromUserId", ChatManager.getInstance().getUserId());
        requestMap.put("start", "0");
        requestMap.put("limit", "100000");
        requestMap.put("timeStart", timeStamp);

        map.put("queryGroupChatPartsRequestVo", JSON.toJSONString(requestMap));
        post(KWGcConstants.URL.URL_QUERY_GROUP_PARTS, map, callback);
    }

    public void kwModifyGcPartsInfo(String businessKey, int msgFlag, int outFlag, IKWApiClient.Callback callback) {

        // Values are typed Object here so the integer flags serialize as JSON numbers rather than
        // strings.
        ArrayMap<String, Object> requestMap = new ArrayMap<>();
        Map<String, String> map = new HashMap<>();

        requestMap.put("businessKey", businessKey);
        requestMap.put("fromUserId", ChatManager.getInstance().getUserId());

        // msgNoDisturb is added only for 0 or 1; any other value leaves the field out of the JSON.
        if (1 == msgFlag || msgFlag == 0) {
            requestMap.put("msgNoDisturb", msgFlag);
        }

        // outFlag is left out only for -1; any other value is sent as given. Example: msgFlag 2
        // with outFlag 1 sends businessKey, fromUserId and outFlag, but no msgNoDisturb.
        if (-1 != outFlag) {
            requestMap.put("outFlag", outFlag);
        }

        map.put("partsOperateRequestVo", JSON.toJSONString(requestMap));
        post(KWGcConstants.URL.URL_GROUP_PARTS_OPERATE, map, callback);
    }

    /**
     * Sender id and name come from the message, not ChatManager. businessKey is the message's
     * thread, and the content comes from buildSendContent.
     */
    public void kwSendGcMsg(ChatMsg chatMsg, IKWApiClient.Callback callback) {

        Map<String, String> map = new HashMap<>();
        KWIMGroupChatSendMsgRequest requestMap = new KWIMGroupChatSendMsgRequest();

        requestMap.setAppCode(ChatManager.getInstance().getAppCode());
        requestMap.setBusinessKey(chatMsg.thread);
        requestMap.setFromUserId(chatMsg.fromUserID);
        requestMap.setFromUserName(chatMsg.whoSay);
        requestMap.setMsgContent(chatMsg.buildSendContent());
        requestMap.setMsgType(chatMsg.contentType);
        map.put("inMsgRequestVo", JSON.toJSONString(requestMap));
        post(KWGcConstants.URL.URL_GROUP_CHAT_IN_MSG, map, callback);
    }

    /**
     * The parters list is serialized as given inside the token request, together with the current
     * app code and user id.
     */
    public void kwCreateGroupChat(List<KWGcPartersRequest> parters, IKWApiClient.Callback callback) {

        Map<String, String> map = new HashMap<>();
        KWGroupTokenRequest groupTokenRequest = new KWGroupTokenRequest();

        groupTokenRequest.setAppCode(ChatManager.getInstance().getAppCode());
        groupTokenRequest.setFromUserId(ChatManager.getInstance().getUserId());
        groupTokenRequest.setParters(parters);

        map.put("groupChatTokenRequestVo", JSON.toJSONString(groupTokenRequest));
        post(KWGcConstants.URL.URL_CREATE_GROUP, map, callback);
    }

    /**
     * fromUserId is the current user from ChatManager, and operation is an int passed through
     * unchanged.
     */
    public void kwManagerGroupMember(String businessKey, List<KWGcPartersRequest> parters, int operation, IKWApiClient.Callback callback) {

        Map<String, String> map = new HashMap<>();
        KWGcManagerPartersRequest managerPartersRequest = new KWGcManagerPartersRequest();

        managerPartersRequest.setBusinessKey(businessKey);
        managerPartersRequest.setFromUserId(ChatManager.getInstance().getUserId());
        managerPartersRequest.setOperation(operation);
        managerPartersRequest.setParters(parters);

        map.put("partsManageRequestVo", JSON.toJSONString(managerPartersRequest));
        post(KWGcConstants.URL.URL_GROUP_PARTS_MANAGE, map, callback);
    }

    /**
     * Builds the same request as the four-argument overload, except that fromUserId comes from the
     * caller.
     */
    public void kwManagerGroupMember(String fromUserId, String businessKey, List<KWGcPartersRequest> parters, int operation, IKWApiClient.Callback callback) {

        Map<String, String> map = new HashMap<>();
        KWGcManagerPartersRequest managerPartersRequest = new KWGcManagerPartersRequest();

        managerPartersRequest.setBusinessKey(businessKey);
        managerPartersRequest.setFromUserId(fromUserId);
        managerPartersRequest.setOperation(operation);
        managerPartersRequest.setParters(parters);

        map.put("partsManageRequestVo", JSON.toJSONString(managerPartersRequest));
        post(KWGcConstants.URL.URL_GROUP_PARTS_MANAGE, map, callback);
    }

    /**
     * avatarUrl is sent unchanged in groupAvatar; this method only posts the URL it is given.
     */
    public void kwChangeGroupAvatar(String businessKey, String avatarUrl, IKWApiClient.Callback callback) {

        ArrayMap<String, String> requestMap = new ArrayMap<>();
        Map<String, String> map = new HashMap<>();

        requestMap.put("businessKey", businessKey);
        requestMap.put("fromUserId", ChatManager.getInstance().getUserId());
        requestMap.put("groupAvatar", avatarUrl);

        map.put("groupChangeRequestVo", JSON.toJSONString(requestMap));
        post(KWGcConstants.URL.URL_CHANGE_GROUP_INFO, map, callback);
    }

    /**
     * userId comes from the caller rather than ChatManager, and hideContact travels in the same
     * request.
     */
    public void kwClearGroupChatRecord(String businessKey, String userId, boolean hideContact, IKWApiClient.Callback callback) {

        Map<String, String> map = new HashMap<>();
        KWClearGroupChatRecordRequest groupTokenRequest = new KWClearGroupChatRecordRequest();

        groupTokenRequest.setBusinessKey(businessKey);
        groupTokenRequest.setUserId(userId);
        groupTokenRequest.setHideContact(hideContact);

        map.put("talkRecordDelRequestVo", JSON.toJSONString(groupTokenRequest));
        post(KWGcConstants.URL.URL_CLEAR_GROUP_CHAT_RECORD, map, callback);
    }

    public void kwJoinGroup(String businessKey, String inviterId, KWGcPartersRequest parter, int joinWay, IKWApiClient.Callback callback) {

        Map<String, String> map = new HashMap<>();
        KWJoinGroupRequest joinGroupRequest = new KWJoinGroupRequest();

        joinGroupRequest.setBusinessKey(businessKey);
        joinGroupRequest.setJoinWay(joinWay);

        // fromUserId is set only for a non-empty inviterId; for null or an empty string it is left
        // unset on the request.
        if (!TextUtils.isEmpty(inviterId)) {
            joinGroupRequest.setFromUserId(inviterId);
        }

        joinGroupRequest.setParter(parter);

        map.put("joinGroupRequestVo", JSON.toJSONString(joinGroupRequest));
        post(KWGcConstants.URL.URL_JOIN_GROUP, map, callback);
    }

    /**
     * start and limit go into the request unchanged, so paging is decided by the caller.
     */
    public void kwQueryGroupGoods(String businessKey, int start, int limit, IKWApiClient.Callback callback) {

        Map<String, String> map = new HashMap<>();
        KWIMSharedGoodRequest request = new KWIMSharedGoodRequest();

        request.setBusinessKey(businessKey);
        request.setLimit(limit);
        request.setStart(start);

        map.put("groupGoodsRequestVo", JSON.toJSONString(request));
        post(KWGcConstants.URL.URL_QUERY_GROUP_GOODS, map, callback);
    }

    /**
     * autoReply is an int passed through unchanged. The form key groupAutoReplyOn does not follow
     * the RequestVo naming used by the other methods.
     */
    public void kwUpdateGroupRobotSwitchStatus(String businessKey,int autoReply,IKWApiClient.Callback callback) {

        Map<String, String> map = new HashMap<>();
        KWIMGroupRobotAutoReplyRequest request = new KWIMGroupRobotAutoReplyRequest();

        request.setBusinessKey(businessKey);
        request.setAutoReply(autoReply);

        map.put("groupAutoReplyOn", JSON.toJSONString(request));
        post(KWGcConstants.URL.URL_GROUP_AUTO_REPLY, map, callback);

    }
}

package com.quarinex.kidim.service;

import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.internal.ApiService;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.kidim.im.open.KidIm;
import com.quarinex.kidim.model.ChatComOutMsgRequest;
import com.quarinex.kidim.model.ChatComOutMsgResponse;
import com.quarinex.kidim.model.ChatCommodityDetailRequest;
import com.quarinex.kidim.model.ChatSendMsgRequest;
import com.quarinex.kidim.model.ChatSendMsgResponse;
import com.quarinex.kidim.model.ChatSessionListRequest;
import com.quarinex.kidim.model.ChatSessionListResponse;
import com.quarinex.kidim.model.ChatSessionTokenRequest;
import com.quarinex.kidim.model.ChatUserCommentRequest;
import com.quarinex.kidim.model.ChatUserStateRequest;
import com.quarinex.kidim.model.ChatUsersRequest;
import com.quarinex.kidim.model.ChatUsersResponse;
import com.quarinex.kidim.model.ImBottomPannelResponse;
import com.quarinex.kidim.model.base.ChatCommonResponse;
import com.quarinex.kidim.msg.model.ChatMsg;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * http接口
 */

public class KidImHttpService extends ApiService {

    /**
     * 获取全量会话列表
     *
     * @param request 请求
     * @param responseCallback 回调
     */
    public void fetchSessionList(ChatSessionListRequest request, IKWApiClient.Callback<ChatSessionListResponse> responseCallback){
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("homeListRequestVo", JSON.toJSONString(request));
        post("http://ktalk.shop.example/ktalk-web/msg/outHomeList.do", paramMap, responseCallback);
    }

    /**
     * 注册token
     * @param request 请求
     * @param chatSessionTokenResponseCallback 回调
     */
    public void fetchSessionToken(ChatSessionTokenRequest request, IKWApiClient.Callback chatSessionTokenResponseCallback){
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("tokenRequestVo", JSON.toJSONString(request));
        post("http://ktalk.shop.example/ktalk-web/token/token.do", paramMap, chatSessionTokenResponseCallback);
    }

    /**
     * 发送系统通知消息
     * @param bk 聊天主键
     * @param uid 用户id
     * @param chatSessionTokenResponseCallback 回调
     */
    public void noticeSendSysMsg(String bk, String uid,String appCode,String sceneType, IKWApiClient.Callback chatSessionTokenResponseCallback){
        JSONObject jo = new JSONObject();
        try {
            jo.put("bk", bk);
            jo.put("fromUserId",uid);
            jo.put("appCode",appCode);
            jo.put("sceneType",sceneType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("NoticeSendSysMsgRequestVo", jo.toString());
        post("http://ktalk.shop.example/ktalk-web/msgcsp/noticeSendSysMsg.do", paramMap, chatSessionTokenResponseCallback);
    }

    /**
     * 发送消息
     * @param chatMsg
     * @param responseCallback
     */
    public void sendMsg(ChatMsg chatMsg, String appCode,IKWApiClient.Callback<ChatSendMsgResponse> responseCallback){
        Map<String, String> paramMap = new HashMap<>();
        ChatSendMsgRequest inChatMsgRequest = new ChatSendMsgRequest();
        inChatMsgRequest.setAppCode(appCode);
        inChatMsgRequest.setBusinessKey(chatMsg.thread);
        inChatMsgRequest.setFromUserId(chatMsg.fromUserID);
        inChatMsgRequest.setFromUserName(chatMsg.whoSay);
        inChatMsgRequest.setMsgContent(chatMsg.buildSendContent());
        inChatMsgRequest.setMsgType(chatMsg.contentType);
        paramMap.put("inMsgRequestVo", JSON.toJSONString(inChatMsgRequest));
        post("http://ktalk.shop.example/ktalk-web/msg/inMsg.do", paramMap, responseCallback);
    }

    /**
     * 批量查询用户信息接口BatchQueryUserInfo.do
     * @param strUsersID 用户id
     * @param responseCallback
     */
    public void batchQueryUserInfo(String strUsersID, IKWApiClient.Callback<ChatUsersResponse> responseCallback){
        Map<String, String> paramMap = new HashMap<>();
        ChatUsersRequest usersRequest = new ChatUsersRequest();
        usersRequest.setUids(strUsersID);
        paramMap.put("batchQueryUserInfoRequestVo", JSON.toJSONString(usersRequest));
        post("http://ktalk.shop.example/ktalk-web/user/batchQueryUserInfo.do", paramMap, responseCallback);
    }

    /**
     * 批量拉取对话消息
     * @param request 请求
     * @param responseCallback 返回
     */
    public void comOutMsg(ChatComOutMsgRequest request, IKWApiClient.Callback<ChatComOutMsgResponse> responseCallback){
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("comOutMsgRequestVo", JSON.toJSONString(request));
        post("http://ktalk.shop.example/ktalk-web/msg/comOutMsg.do", paramMap, responseCallback);
    }

    /**
     * 查询底部面板数据
     * @param url 地址
     * @param responseCallback 返回
     */
    public void queryPannelData(String url, IKWApiClient.Callback<ImBottomPannelResponse> responseCallback){
        get(url, null, responseCallback);
    }

    /**
     * 结束机器人对话
     * @param businessKey 聊天主键
     * @param responseCallback 回调
     */
    public void endRobotChat(String businessKey, SimpleCallback<ChatCommonResponse> responseCallback){
        JSONObject jo = new JSONObject();
        try {
            jo.put("businessKey", businessKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("chatInfo", jo.toString());
        post("http://kcsp.shop.example/kcsp-web/chatKf/endRobotChat.do", paramMap, responseCallback);
    }

    /**
     * 向服务端发送用户状态
     * @param businessKey 聊天主键
     * @param state 用户状态
     * @param responseCallback 返回
     */
    public void sendUserState(String businessKey, int state, SimpleCallback<ChatCommonResponse> responseCallback){
        ChatUserStateRequest request = new ChatUserStateRequest();
        request.setBusinessKey(businessKey);
        request.setCustomerState(state);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("chatInfo", JSON.toJSONString(request));
        post("http://kcsp.shop.example/kcsp-web/chatTalk/userState.do", paramMap, responseCallback);
    }

    /**
     * 获取人工之前的机器人问题
     * @param businessKey 聊天主键
     * @param responseCallback 返回
     */
    public void getRobotQuestion(String businessKey, SimpleCallback<ChatCommonResponse> responseCallback){
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("businessKey", businessKey);
        post("http://kcsp.shop.example/kcsp-web/chatTalk/getRobotQuestion.do", paramMap, responseCallback);
    }

    /**
     * 获取商品详情
     */
    public void getCommodityDetail(String uid, String skey, String sKuid, IKWApiClient.Callback responseCallback){
        ChatCommodityDetailRequest chatCommodityDetailRequest = new ChatCommodityDetailRequest();
        chatCommodityDetailRequest.setSkey(skey);
        chatCommodityDetailRequest.setUid(uid);
        chatCommodityDetailRequest.setSkuid(sKuid);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("jsonStr", JSON.toJSONString(chatCommodityDetailRequest));
        post("http://gravity.shop.example/gravity-web/css/fetchInfoBySkuID.do", paramMap, responseCallback);
    }

    /**
     * 查询CMS 地址
     */
    public void queryCms(String url, IKWApiClient.Callback responseCallback){
        get(url, null, responseCallback);
    }

    /**
     * 向服务端发送用户评价
     * @param businessKey 聊天主键
     * @param evaluateContent 评价内容
     * @param star 评星
     * @param commentCallback 返回
     */
    public void sendUserComment(String businessKey, String evaluateContent, int star, SimpleCallback<ChatCommonResponse> commentCallback){
        ChatUserCommentRequest request = new ChatUserCommentRequest();
        request.setBusinessKey(businessKey);
        request.setEvaluateContent(evaluateContent);
        request.setStar(star);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("chatInfo", JSON.toJSONString(request));
        post("http://kcsp.shop.example/kcsp-web/chatTalk/evaluate.do", paramMap, commentCallback);
    }

    /**
     * 查询首页所有消息
     * @param userId 用户id
     * @param sceneType 场景
     * @param commentCallback 返回
     */
    public void queryHomePageMsg(String userId, String sceneType, SimpleCallback commentCallback){
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("customerId", userId);
        paramMap.put("appCode", sceneType);
        get("http://msgbox.shop.example/msgbox-web/msgService/queryHomePageMsgs.do", paramMap, commentCallback);
    }

    /**
     * 消息中心 - 根据消息类型查询消息记录
     * @param userId 用户id
     * @param sceneType 场景
     * @param msgType 消息类型
     * @param start 分页开始，首次查询请传0
     * @param rows 查询条数
     * @param commentCallback 返回
     */
    public void queryMsgByType(String userId, String sceneType, String msgType, String start, String rows, IKWApiClient.Callback commentCallback){
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("customerId", userId);
        paramMap.put("appCode", sceneType);
        paramMap.put("msgType", msgType);
        paramMap.put("start", start);
        paramMap.put("rows", rows);
        get("http://msgbox.shop.example/msgbox-web/msgService/queryMsgsByType.do", paramMap, commentCallback);
    }

    /**
     * 通知消息 - 已读
     * @param userId 用户id
     * @param sceneType 场景
     * @param msgTypes 消息类型
     * @param commentCallback 返回
     */
    public void mark2Read(String userId, String sceneType, String msgTypes, IKWApiClient.Callback commentCallback){
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("customerId", userId);
        paramMap.put("appCode", sceneType);
        paramMap.put("msgTypes", msgTypes);
        post("http://msgbox.shop.example/msgbox-web/msgService/setReadMsgByType.do", paramMap, commentCallback);
    }

    /**
     * 通知消息 - 未读数量统计查询
     * @param callback 返回
     */
    public void getMsgBoxCount(IKWApiClient.Callback callback, String sceneType){
        ArrayMap<String, String> paramMap = new ArrayMap<>();
        paramMap.put("customerId", KWInternal.getInstance().getAuthAccount().getUid());
        paramMap.put("appCode", sceneType);
        paramMap.put("codeInTalk", sceneType);
        post("http://msgbox.shop.example/msgbox-web/msgService/getAmountofUnreadMsg.do", paramMap, callback);
    }

    /**
     * 通知消息 - 删除消息
     * @param msgType 消息类型
     * @param callback 返回
     */
    public void deleteNotice(String msgType, IKWApiClient.Callback callback){
        ArrayMap<String, String> paramMap = new ArrayMap<>();
        paramMap.put("customerId", KWInternal.getInstance().getAuthAccount().getUid());
        paramMap.put("appCode", getAppCode());
        paramMap.put("msgType", msgType);
        post("http://msgbox.shop.example/msgbox-web/msgService/deleteMsgByType.do", paramMap, callback);
    }

    /**
     * 删除聊天
     * @param businessKey 聊天主键
     * @param callback 返回
     */
    public void deleteChat(String businessKey, IKWApiClient.Callback callback){
        ArrayMap<String, String> paramObj = new ArrayMap<>();
        paramObj.put("businessKey", businessKey);
        paramObj.put("userId", KWInternal.getInstance().getAuthAccount().getUid());
        ArrayMap<String, String> paramMap = new ArrayMap<>();
        paramMap.put("talkRecordDelRequestVo", JSON.toJSONString(paramObj));
        post("http://ktalk.shop.example/ktalk-web/recordDel/delTalkRecord.do", paramMap, callback);
    }

    private String getAppCode(){
        // 通过kidim接口获取
        String appCode = null;
        try {
            appCode = KidIm.instance.getInstrument().config().getKidAppInfo().getAppCode();
        } catch (Throwable e) {
        }
        return appCode;
    }

}

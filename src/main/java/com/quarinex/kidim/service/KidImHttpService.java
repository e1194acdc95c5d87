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


    // --- kidim core: endpoints that core (chat screens, message box, socket, app api) calls ---

    /** The order number of a customer-service chat (content.result). */
    public void kwQueryOrderNoByBk(String businessKey, IKWApiClient.Callback<com.quarinex.kidim.model.ChatOrderNoResponse> callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("businessKey", businessKey);
        post("http://kcsp.shop.example/kcsp-web/chatTalk/queryOrderNoByBk.do", paramMap, callback);
    }

    /** Whether the user may create a group chat (content.result.success, else its msg). */
    public void kwCheckUserByGrayType(IKWApiClient.Callback<com.quarinex.kidim.model.KWIMCheckUserGrayTypeResponse> callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("uid", com.quarinex.kidim.chat.ChatManager.getInstance().getUserId());
        post("http://ktalk.shop.example/ktalk-web/group/checkUserByGrayType.do", paramMap, callback);
    }

    /** The groups a user owns, of a type, at most limit of them ("-1": all). */
    public void kwQueryGroupsByOwner(String uid, String type, String limit, IKWApiClient.Callback<com.quarinex.kidim.model.KWIMGroupInfoResponse> callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("uid", uid);
        paramMap.put("type", type);
        paramMap.put("limit", limit);
        post("http://ktalk.shop.example/ktalk-web/group/queryGroupsByOwner.do", paramMap, callback);
    }

    /** A CMS page's data, as it is. */
    public void kwGetCmsData(String url, IKWApiClient.Callback<String> callback) {
        get(url, null, callback);
    }

    /** The tabs of the message box with their unread numbers. */
    public void queryMsgIconList(IKWApiClient.Callback<com.quarinex.kidim.base.ui.module.KWIMChatSessionIconResponse> callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", com.quarinex.kidim.chat.ChatManager.getInstance().getUserId());
        paramMap.put("appCode", com.quarinex.kidim.chat.ChatManager.getInstance().getAppCode());
        post("http://msgbox.shop.example/msgbox-web/msgService/queryMsgIconList.do", paramMap, callback);
    }

    /** Sends the group coupons (red bag) of a chat; code 10000 is success. */
    public void kwSendButchGroupVoucher(com.quarinex.component.function.kwim.KWSendButchGroupVoucherRequest request,
                                        IKWApiClient.Callback<com.quarinex.component.function.kwim.KWSendButchGroupVoucherResponse> callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sendButchGroupVoucherRequestVo", JSON.toJSONString(request));
        post("http://coupon.shop.example/coupon-web/voucher/sendButchGroupVoucher.do", paramMap, callback);
    }

    /** Puts the notice of a sent order (red bag) into its chat; code 0 is success. */
    public void kwSendOrderNoticeInner(com.quarinex.kidim.bi.redbag.module.request.KWIMSendOrderNoticeInnerRequest request,
                                       IKWApiClient.Callback<com.quarinex.kidim.bi.redbag.module.response.KWIMSendOrderNoticeInnerResponse> callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sendOrderNoticeInnerRequestVo", JSON.toJSONString(request));
        post("http://ktalk.shop.example/ktalk-web/msg/sendOrderNoticeInner.do", paramMap, callback);
    }

    /**
     * The company's WeChat contact card for the user: the server answers the picture's url, which
     * is saved to a local file; the callback gets the file's path.
     */
    public void queryCompanyWX(String usercode, String stoken, String suserId, final android.content.Context context,
                               final IKWApiClient.Callback<String> callback) {
        Map<String, Object> req = new HashMap<>();
        req.put("usercode", usercode);
        req.put("stoken", stoken);
        req.put("suserId", suserId);
        com.quarinex.component.function.net.KWServiceGenerator.createService(KwImService.class)
                .postCompanyWX("http://ktalk.shop.example/ktalk-web/company/companyWX.do", req)
                .map(response -> {
                    String url = response == null || response.getContent() == null ? null : response.getContent().getResult();
                    if (android.text.TextUtils.isEmpty(url)) {
                        throw new com.quarinex.component.function.net.KidException(response == null ? null : response.getMsg());
                    }
                    okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder()
                            .addInterceptor(com.quarinex.component.function.net.KWServerSetting.interceptor()).build();
                    okhttp3.Response picture = client.newCall(new okhttp3.Request.Builder().url(url).build()).execute();
                    java.io.File file = new java.io.File(context.getCacheDir(), "company_wx_" + System.currentTimeMillis() + ".jpg");
                    try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                        out.write(picture.body().bytes());
                    }
                    return file.getAbsolutePath();
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, error -> callback.onFail(error instanceof com.quarinex.component.function.net.KidException
                        ? (com.quarinex.component.function.net.KidException) error : new com.quarinex.component.function.net.KidException(error)));
    }

    // --- end kidim core ---

    // --- kidim bi/: endpoints that only bi/ calls (customer-service desk, fans, coupons, AI assistant) ---
    private static final String KF_HOST = "http://kcsp.shop.example/kcsp-web/";
    private static final String TALK_HOST = "http://ktalk.shop.example/ktalk-web/";

    private static Map<String, String> kfParams() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", com.quarinex.kidim.chat.ChatManager.getInstance().getUserId());
        return paramMap;
    }

    /** 客服: the customer chats the desk user serves now */
    public void getChastList(IKWApiClient.Callback<com.quarinex.kidim.bi.kfb.module.ChatListResponse> callback) {
        post(KF_HOST + "chatKf/chatList.do", kfParams(), callback);
    }

    /** 客服: the desk user's finished chats */
    public void getChatHistoryList(IKWApiClient.Callback<com.quarinex.kidim.bi.kfb.module.ChatListResponse> callback) {
        post(KF_HOST + "chatKf/chatHistoryList.do", kfParams(), callback);
    }

    /** 客服: ends a customer chat */
    public void endChat(String chatId, String businessKey, IKWApiClient.Callback<com.quarinex.kidim.model.base.ChatBaseResponse> callback) {
        Map<String, String> paramMap = kfParams();
        paramMap.put("chatId", chatId);
        paramMap.put("businessKey", businessKey);
        post(KF_HOST + "chatKf/endChat.do", paramMap, callback);
    }

    /** 客服: how many chats the desk user still has open (content.result) */
    public void fetchChattingAmount(IKWApiClient.Callback<ChatCommonResponse> callback) {
        post(KF_HOST + "chatKf/chattingAmount.do", kfParams(), callback);
    }

    /** 客服: a customer's details */
    public void getCustomerInfo(String chatId, String customerId, IKWApiClient.Callback<com.quarinex.kidim.bi.kfb.module.ChatCustomerInfoResponse> callback) {
        Map<String, String> paramMap = kfParams();
        paramMap.put("chatId", chatId);
        paramMap.put("customerId", customerId);
        post(KF_HOST + "chatKf/customerInfo.do", paramMap, callback);
    }

    /** 客服: reopens a finished chat */
    public void initSessionChat(String chatId, IKWApiClient.Callback<com.quarinex.kidim.model.ReChatSessionResponse> callback) {
        Map<String, String> paramMap = kfParams();
        paramMap.put("chatId", chatId);
        post(KF_HOST + "chatKf/reChat.do", paramMap, callback);
    }

    /** 客服: invites the customer to rate the service */
    public void inviteComment(Map<String, String> params, IKWApiClient.Callback<com.quarinex.kidim.model.base.ChatBaseResponse> callback) {
        post(KF_HOST + "chatKf/inviteComment.do", params, callback);
    }

    /** 客服: the desk user's info and line state (ids Base64 encoded) */
    public void getKscpUserInfo(boolean needLogout, String siteUserId, String siteToken, IKWApiClient.Callback<com.quarinex.kidim.bi.kfb.module.KcspUserInfoResponse> callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("uid", siteUserId);
        paramMap.put("skey", siteToken);
        paramMap.put("needLogout", String.valueOf(needLogout));
        post(KF_HOST + "user/userInfo.do", paramMap, callback);
    }

    /** 客服: one page of a chat's messages that hold the search key */
    public void queryChatHistoryByKey(com.quarinex.kidim.model.KWHistoryChatSearchRequest request, IKWApiClient.Callback<ChatComOutMsgResponse> callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("comOutMsgRequestVo", JSON.toJSONString(request));
        post(TALK_HOST + "msg/searchOutMsg.do", paramMap, callback);
    }

    /** one page of the coupons of a type the user can send */
    public void kwqueyCouponList(int start, String couponType, IKWApiClient.Callback<com.quarinex.kidim.bi.kfb.module.KWIMCouponResponse> callback) {
        Map<String, String> paramMap = kfParams();
        paramMap.put("start", String.valueOf(start));
        paramMap.put("couponType", couponType);
        post(KF_HOST + "coupon/couponList.do", paramMap, callback);
    }

    /** one page of the consultant's fans */
    public void kwGetConsultantFansInfo(com.quarinex.kidim.bi.consultantfans.model.KWIMConsultantFansRequest request, IKWApiClient.Callback<com.quarinex.kidim.bi.consultantfans.model.KWIMConsultantFansResponse> callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("fansRequestVo", JSON.toJSONString(request));
        post(TALK_HOST + "fans/consultantFans.do", paramMap, callback);
    }

    /** whether the user may create a group from their fans */
    public void kwCheckCreateGroupAuthority(String uid, IKWApiClient.Callback<ChatCommonResponse> callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("uid", uid);
        post(TALK_HOST + "fans/createGroupAuthority.do", paramMap, callback);
    }

    /** whether the consultant got new fans since a time */
    public void kwCheckConsultantNewFans(com.quarinex.kidim.bi.consultantfans.model.KWIMCheckNewFansRequest request, IKWApiClient.Callback<ChatCommonResponse> callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("fansRequestVo", JSON.toJSONString(request));
        post(TALK_HOST + "fans/checkNewFans.do", paramMap, callback);
    }

    /** the conditions the fans list can be filtered by */
    public void kwFetchFansFilterCondition(IKWApiClient.Callback<com.quarinex.kidim.model.base.KWIMChatTResponse<java.util.List<com.quarinex.kidim.bi.consultantfans.model.KWIMConditionModel>>> callback) {
        post(TALK_HOST + "fans/filterCondition.do", kfParams(), callback);
    }

    /** AI assistant: the actions of its menu (type "1" the hand / slip menu) */
    public void kwGetAiSlipAction(String type, String keyword, IKWApiClient.Callback<com.quarinex.kidim.bi.ai.module.KWAIActionDetailResponse> callback) {
        Map<String, String> paramMap = kfParams();
        paramMap.put("type", type);
        if (keyword != null) {
            paramMap.put("keyword", keyword);
        }
        post(TALK_HOST + "ai/slipAction.do", paramMap, callback);
    }

    /** AI assistant: an action's cms page (hot words) */
    public void kwgetAiActionCmsDeatil(String cmsLink, IKWApiClient.Callback<com.quarinex.kidim.bi.ai.module.AIActionCmsResponse> callback) {
        get(cmsLink, null, callback);
    }
    // --- end kidim bi/ ---

    // --- kidim ui/: endpoints that only ui/ calls (transfer, notices, phrase suggestions, chat cards) ---
    private static final String UI_HOST = "http://ktalk.shop.example/ktalk-web/";

    /** Transfer: the companies a consultation can be handed to */
    public void queryCompanyList(IKWApiClient.Callback<com.quarinex.kidim.model.KWCompanyResponse> callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", com.quarinex.kidim.chat.ChatManager.getInstance().getUserId());
        post(UI_HOST + "switch/companyList.do", paramMap, callback);
    }

    /** Transfer: the groups and colleagues who may take over the chat chatId */
    public void queryCpUserList(String chatId, IKWApiClient.Callback<com.quarinex.kidim.model.KWGroupResponse> callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("chatId", chatId);
        post(UI_HOST + "switch/cpUserList.do", paramMap, callback);
    }

    /** Transfer: hands the chat over */
    public void transferChat(com.quarinex.kidim.model.KWTransferChatRequestParam param,
                             IKWApiClient.Callback<com.quarinex.kidim.model.KWTransferChatResponse> callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("switchRequestVo", JSON.toJSONString(param));
        post(UI_HOST + "switch/switchChat.do", paramMap, callback);
    }

    /** A member's details (the phone number) */
    public void gainMemberDetail(String userId, IKWApiClient.Callback<com.quarinex.kidim.model.KWMemberDetailResponse> callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        post(UI_HOST + "user/memberDetail.do", paramMap, callback);
    }

    /** The join-group messages shown as a strip over the message box */
    public void kwGetJoinGroupChatMsgFlow(com.quarinex.kidim.model.KWIMJoinGroupMsgFlowRequest request,
                                          IKWApiClient.Callback<com.quarinex.kidim.model.KWIMJoinGroupMsgFlowResponse> callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("msgFlowRequestVo", JSON.toJSONString(request));
        post(UI_HOST + "group/joinGroupMsgFlow.do", paramMap, callback);
    }

    /** Phrases that start like the typed keyword */
    public void kwQuerySuggestWords(String userId, String keyword, IKWApiClient.Callback callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        paramMap.put("keyword", keyword);
        post(UI_HOST + "phrase/suggestWords.do", paramMap, callback);
    }

    /** An order card of the chat was confirmed */
    public void chatUpdateOrderByMsgId(String businessKey, String msgId, IKWApiClient.Callback callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("businessKey", businessKey);
        paramMap.put("msgId", msgId);
        post(UI_HOST + "msg/updateOrderByMsgId.do", paramMap, callback);
    }

    /** The butler's answer was rated */
    public void chatEvaluate(com.quarinex.kidim.bi.kfb.module.ChatEvaluateVo vo, IKWApiClient.Callback callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("evaluateVo", JSON.toJSONString(vo));
        post(UI_HOST + "evaluate/chatEvaluate.do", paramMap, callback);
    }

    /** Reports which link of a robot answer was tapped (no answer is awaited) */
    public void kwReportClickContent(com.quarinex.kidim.bi.kfb.module.KWIMKcspClickVo vo) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("clickVo", JSON.toJSONString(vo));
        post(UI_HOST + "report/clickContent.do", paramMap, new SimpleCallback<Object>() {
        });
    }

    /** Reports which item of a robot answer was tapped, for the analytics (no answer is awaited) */
    public void kwKfGrowingIO2SE(com.quarinex.kidim.bi.kfb.module.KWIMKcspClickVo vo) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("clickVo", JSON.toJSONString(vo));
        post(UI_HOST + "report/robotItemClick.do", paramMap, new SimpleCallback<Object>() {
        });
    }

    /** The service message box of an employee */
    public void queryNoticeList(String empNo, String appCode,
                                IKWApiClient.Callback<com.quarinex.kidim.ui.noticesession.NoticeSessionResponse2> callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("empNo", empNo);
        paramMap.put("appCode", appCode);
        post(UI_HOST + "notice/noticeList.do", paramMap, callback);
    }

    /** Red bag card: who may open it */
    public void kwSnatchOrderMsg(com.quarinex.kidim.bi.redbag.module.request.KWIMSnatchOrderMsgRequest request, IKWApiClient.Callback callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("snatchOrderMsgVo", JSON.toJSONString(request));
        post(UI_HOST + "redbag/snatchOrderMsg.do", paramMap, callback);
    }

    /** Red bag card: opens it */
    public void kwSnatchOrder(com.quarinex.kidim.bi.redbag.module.request.KWIMSnatchOrderRequest request, IKWApiClient.Callback callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("snatchOrderVo", JSON.toJSONString(request));
        post(UI_HOST + "redbag/snatchOrder.do", paramMap, callback);
    }
    // --- end kidim ui/ ---


    // ---- the group chats' activity (a lottery: members earn scores by acting in the group, and draw chances) ----

    /** The user's scores in the group activity (content.result: KWIMActivityIndividualScoreModel). */
    public void kwQueryIndividualActivityScore(IKWApiClient.Callback callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("uid", com.quarinex.kidim.chat.ChatManager.getInstance().getUserId());
        post("http://ktalk.shop.example/ktalk-web/activity/queryScore.do", paramMap, callback);
    }

    /** The user acted in the group (type: "0" said something ...): the score it earns is added; answers the scores. */
    public void kwAddIndividualActivityScore(String type, IKWApiClient.Callback callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("uid", com.quarinex.kidim.chat.ChatManager.getInstance().getUserId());
        paramMap.put("type", type);
        post("http://ktalk.shop.example/ktalk-web/activity/addScore.do", paramMap, callback);
    }

    /** The winners' notices of the group activity (content.result: their texts). */
    public void kwQueryActivityWinner(IKWApiClient.Callback callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("uid", com.quarinex.kidim.chat.ChatManager.getInstance().getUserId());
        post("http://ktalk.shop.example/ktalk-web/activity/winnerNotice.do", paramMap, callback);
    }

    /** Turns scores into one draw chance of the activity (cid, tag); code 1001: the chance was added. */
    public void kwAddGroupLotteryChance(String cid, String tag, IKWApiClient.Callback callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("uid", com.quarinex.kidim.chat.ChatManager.getInstance().getUserId());
        paramMap.put("cid", cid);
        paramMap.put("tag", tag);
        post("http://ktalk.shop.example/ktalk-web/activity/addLotteryChance.do", paramMap, callback);
    }
}

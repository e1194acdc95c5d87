/*
 * Carries out IM actions requested by a web page, reading JSON strings from the Bundle and
 * returning quietly when a required value is empty. An immediate broadcast builds a group-send
 * request and posts it over HTTP. On success it stores the returned record and opens the mass
 * list; on any failure it shows a toast. A plain broadcast and group creation hand the raw JSON to
 * a screen or to the group chat module. Adding members parses the list, then posts a member-change
 * event and closes the hosting Activity once the call succeeds.
 */
package com.quarinex.kidim.base.bridge.web;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.proguard.IProguardKeeper;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.base.basecomponent.KWModuleApiHelper;
import com.quarinex.kidim.bi.groupchat.event.KWGroupMemberChangeEvent;
import com.quarinex.kidim.bi.groupchat.model.KWGcPartersRequest;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupChatProxy;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupChatResposity;
import com.quarinex.kidim.bi.massend.activity.KWMassListActivity;
import com.quarinex.kidim.bi.massend.activity.KWMassendActivity;
import com.quarinex.kidim.bi.massend.model.KWGroupSendRequest;
import com.quarinex.kidim.bi.massend.model.KWGroupSendResponse;
import com.quarinex.kidim.bi.massend.model.KWMassChatMsg;
import com.quarinex.kidim.bi.massend.service.KWMASSHttpService;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.db.manager.KWMassSendManager;
import com.quarinex.kidim.util.KWImToast;

import java.util.ArrayList;
import java.util.List;

public class KWIMJsHandler implements IKWIMJsMethod, IProguardKeeper {
    @Override
    public void kwIMImmediatelyBroadcastMessage(final Context context, Bundle bundle) {
        // The payload is the "data" string; the bundle itself must not be null.
        String data = bundle.getString("data");
        if (TextUtils.isEmpty(data)) {
            return;
        }
        KWIMJSMassendModel massendModel = JSON.parseObject(data, KWIMJSMassendModel.class);
        if (massendModel == null) {
            return;
        }
        List<KWIMJSMassendModel.BroadcastUsers> broadcastUserslist = massendModel.getBroadcastUsers();
        // Nothing is sent when the parsed model has no recipients.
        if (broadcastUserslist == null || broadcastUserslist.size() <= 0) {
            return;
        }
        // Each recipient is copied into a send target carrying only its name and id.
        List<KWGroupSendRequest.GroupSendTarget> groupSendTargetList = new ArrayList<>();
        for (KWIMJSMassendModel.BroadcastUsers massUser : broadcastUserslist) {
            KWGroupSendRequest.GroupSendTarget massTarget = new KWGroupSendRequest.GroupSendTarget();
            massTarget.setUserName(massUser.getUserName());
            massTarget.setUserId(massUser.getUserId());
            groupSendTargetList.add(massTarget);
        }
        KWMASSHttpService kwGroupSendRequestImpl = new KWMASSHttpService();
        KWGroupSendRequest kwGroupSendRequest = new KWGroupSendRequest();
        // The sender is the current chat user, and the sender type is always "0".
        kwGroupSendRequest.setFromUserId(ChatManager.getInstance().getUserId());
        kwGroupSendRequest.setFromUserType("0");
        kwGroupSendRequest.setGId(massendModel.getGid());
        kwGroupSendRequest.setGroupSendId(massendModel.getGroupSendId());
        kwGroupSendRequest.setTargetIdList(groupSendTargetList);
        kwGroupSendRequest.setSceneType(massendModel.getSceneType());
        kwGroupSendRequestImpl.kwGroupSendMsg(kwGroupSendRequest, new IKWApiClient.Callback<KWGroupSendResponse>() {
            @Override
            public void onSuccess(KWGroupSendResponse response) {
                if (response != null) {
                    // A code of 0 means success; any other code passes the server's message into
                    // onFail so it appears as a toast.
                    if (response.getCode() == 0) {
                        KWGroupSendResponse.ContentObj content = response.getContent();
                        // When content or result is missing, nothing is stored locally, but the
                        // success is still logged and the mass list still opens.
                        if (content != null) {
                            KWGroupSendResponse.ResultObj result = content.getResult();
                            if (result != null) {
                                KWMassChatMsg kwMassChatMsg = new KWMassChatMsg();
                                kwMassChatMsg.setId(result.getId());
                                kwMassChatMsg.setContactNum(result.getContactNum());
                                kwMassChatMsg.setToUserIds(result.getToUserIds());
                                kwMassChatMsg.setToUserNames(result.getToUserNames());
                                kwMassChatMsg.setGroupSendName(result.getGroupSendName());
                                kwMassChatMsg.setGroupSendId(result.getGroupSendId());
                                kwMassChatMsg.setMsgContent(result.getMsgContent());
                                kwMassChatMsg.setContentType(result.getMsgType());
                                kwMassChatMsg.setDate(result.getNowTime());
                                kwMassChatMsg.setAppCode(result.getAppCode());
                                // The scene type is set through the public field rather than a
                                // setter.
                                kwMassChatMsg.sceneType = result.getSceneType();
                                KWMassSendManager.getInstance().kwInsertKWMassSendChatMsg(kwMassChatMsg);
                            }
                        }
                        KWLogUtils.i("masssssssss:群发成功");
                        KWMassListActivity.startActivity(context);
                    } else {
                        KidException kidException = new KidException(response.getMessage());
                        onFail(kidException);
                    }
                } else {
                    KWLogUtils.e("masssssssss:群发异常 kwGroupSendResponse==null");
                    // A null response becomes an exception with no message, so the toast below may
                    // be empty.
                    KidException kidException = new KidException();
                    onFail(kidException);
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFail(KidException kidException) {
                KWLogUtils.e("masssssssss:群发异常", kidException);
                // Falls back to an empty string when no exception is given.
                KWImToast.toast(context, kidException != null ? kidException.getMessage() : "");
            }
        });
    }

    @Override
    public void kwIMBroadcastMessage(Context context, Bundle bundle) {
        String data = bundle.getString("data");
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // The JSON is passed on unparsed; the opened screen works with it.
        KWMassendActivity.startActivity(context, data);
    }

    @Override
    public void kwIMCreatGroupChat(Context context, Bundle bundle) {
        String data = bundle.getString("data");
        if (TextUtils.isEmpty(data)) {
            return;
        }
        IKWGroupChatProxy groupChatProxy = KWModuleApiHelper.getModuleApi(IKWGroupChatProxy.class);
        groupChatProxy.kwCreateImGroupChat(context, data);
    }

    @Override
    public void kwIMAddGroupChatMember(final Context context, Bundle bundle) {
        // The group key comes under "imgroupbk" and the members as a JSON array under
        // "imgroupmembers"; both must be non-empty.
        String imgroupbk = bundle.getString("imgroupbk");
        if (TextUtils.isEmpty(imgroupbk)) {
            return;
        }
        String data = bundle.getString("imgroupmembers");
        if (TextUtils.isEmpty(data)) {
            return;
        }
        List<KWGcPartersRequest> list = null;
        // A malformed array is logged and leaves the list null, which ends the call below.
        try {
            list = JSON.parseArray(data, KWGcPartersRequest.class);
        } catch (Throwable throwable) {
            KWLogUtils.e("igggggggggg", throwable);
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        IKWGroupChatResposity groupChatProxy = KWModuleApiHelper.getModuleApi(IKWGroupChatResposity.class);
        groupChatProxy.kwMangerGcPartersForAddMember(imgroupbk, list, new SimpleCallback<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // Listeners learn that members changed, and if the context is an Activity it is
                // finished to close the web page.
                Events.post(new KWGroupMemberChangeEvent(0));
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                KWLogUtils.i("邀请群成员添加成功");
            }

            @Override
            public void onFail(KidException e) {
                // The failure is shown to the user as a toast built from the exception.
                super.onFail(e);
                KWImToast.toast(context, e);
            }
        });
    }
}

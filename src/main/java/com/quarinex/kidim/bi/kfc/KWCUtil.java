/*
 * Static helpers that normalize timestamps, format dates and distances, and pull the chat session
 * list from the server into the local database. kwRxRefreshChatSessionList gates the refresh on a
 * logged-in user and the monitor type. It then subscribes to an Observable that calls the HTTP
 * service on an io thread. On success that Observable emits the session list, then a time holder,
 * then completes. The observer sends the list through handleSession and handleNewChatMsg to the
 * database, and saves the time to preferences. Errors reach an empty onError and are dropped.
 */
package com.quarinex.kidim.bi.kfc;

import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.base.basecomponent.KWModuleApiHelper;
import com.quarinex.kidim.base.util.KWTimeCheckOutUtil;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupChatProxy;
import com.quarinex.kidim.bi.groupchat.util.KWGroupInfoFetchHelper;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.db.manager.ChatMessageManager;
import com.quarinex.kidim.db.manager.Vcard;
import com.quarinex.kidim.db.manager.VcardManagerV2;
import com.quarinex.kidim.external.KWIMMonitorCallback;
import com.quarinex.kidim.external.KWIMUnreadMonitorType;
import com.quarinex.kidim.model.ChatSessionListRequest;
import com.quarinex.kidim.model.ChatSessionListResponse;
import com.quarinex.kidim.model.ChatSessionMsgTime;
import com.quarinex.kidim.msg.model.ChatSessionMsg;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidim.util.PreferencesUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class KWCUtil {
    /**
     * Values with fewer than 13 digits are treated as seconds. For example, "1234567890" becomes
     * 1234567890000, while a 13-digit value is returned unchanged. Zero and negative numbers are
     * returned as parsed. Null or non-numeric input throws inside the try and falls back to the
     * current time.
     */
    public static long checkTimeInMillis(String unixTimeStr) {
        long ret = 0;
        try {
            ret = Long.parseLong(unixTimeStr);
            if (ret > 0 && String.valueOf(ret).length() < 13) {// 秒级时间戳转换为毫秒
                ret = ret * 1000;
            }
        } catch (Exception e) {
            return KWTimeCheckOutUtil.getCurrentTimeMillis();
        }
        return ret;
    }

    /**
     * A new SimpleDateFormat is built on each call, so calls do not share formatter state. It uses
     * the device's default time zone and a 24-hour clock.
     */
    public static String formatDateFromMillis5(long dateMills) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.CHINA);
        String fmtStr = sdf.format(new Date(dateMills));
        return fmtStr;
    }

    /**
     * Nothing happens without a user id, or when the monitor callback is null or reports a type
     * other than the three listed.
     */
    public static void kwRxRefreshChatSessionList() {
        if (TextUtils.isEmpty(ChatManager.getInstance().getUserId())) {
            return;
        }
        KWIMMonitorCallback kwmcb = ChatManager.getInstance().getChatParams().kwMonitorSetting();
        boolean isNeedRerfresh = false;
        if (kwmcb != null) {
            if (kwmcb.kwMonitorType() == KWIMUnreadMonitorType.MONITOR_TYPE_MSGBOX) {
                isNeedRerfresh = true;
            }
            if (kwmcb.kwMonitorType() == KWIMUnreadMonitorType.MONITOR_TYPE_CHAT) {
                isNeedRerfresh = true;
            }
            if (kwmcb.kwMonitorType() == KWIMUnreadMonitorType.MONITOR_TYPE_MSGBOX_BUTTLER) {
                isNeedRerfresh = true;
            }
        }
        if (isNeedRerfresh) {
            kwSubcribeFetchChatSessionList();
        }
    }


    private static void delImGroupChatMessage(String tempGroupChatThread) {
        // The proxy is looked up twice. When no group chat module is registered, the group
        // messages are left alone.
        if (KWModuleApiHelper.getModuleApi(IKWGroupChatProxy.class) != null) {
            KWModuleApiHelper.getModuleApi(IKWGroupChatProxy.class).kwDelIMGroupChatMessage(tempGroupChatThread);
        }
    }


    /**
     * The request always starts at offset 0. subscribeOn runs the HTTP call on an io thread, and
     * observeOn keeps the observer's database and preference writes on io threads as well.
     */
    private static Observable buildChatSessionObservable() {
        Observable retob = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                ChatSessionListRequest request = new ChatSessionListRequest();
                request.setUserId(ChatManager.getInstance().getUserId());
                request.setAppCode(ChatManager.getInstance().getAppCode());
                request.setStart(0);
                kwFetchChatSessionListFromServer(e, request);
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
        return retob;
    }

    /**
     * Success emits in a fixed order: the session list, then the time holder, then completion. The
     * observer relies on the list being handled before the time is saved.
     */
    private static void kwFetchChatSessionListFromServer(ObservableEmitter<Object> e, ChatSessionListRequest request) {
        KidImHttpService service = new KidImHttpService();
        service.fetchSessionList(request, new SimpleCallback<ChatSessionListResponse>() {
            @Override
            public void onSuccess(ChatSessionListResponse data) {
                // A null response or a false success flag is routed through onFail, so both end as
                // onError on the emitter.
                if (data == null) {
                    onFail(new KidException());
                    return;
                }

                if (!data.getSuccess()) {
                    onFail(new KidException(data.getMsg()));
                    return;
                }
                // Starts as an empty list, so a response missing content, result or rows still
                // emits an empty list.
                List<ChatSessionMsg> sessions = new ArrayList<>();
                if (data.getContent() != null
                        && data.getContent().getResult() != null
                        && data.getContent().getResult().getRows() != null) {
                    sessions = data.getContent().getResult().getRows();
                }
                // Group names are updated before the sessions are emitted and stored.
                for (ChatSessionMsg chatSessionMsg : sessions) {
                    if (chatSessionMsg != null && !TextUtils.isEmpty(chatSessionMsg.groupName)) {
                        KWGroupInfoFetchHelper.kwUpdateGroupName(chatSessionMsg.getThread(), chatSessionMsg.groupName);
                    }
                }
                // The time holder is emitted even when the result is missing. In that case msgTime
                // stays unset and the observer skips saving it.
                ChatSessionMsgTime kwmsgtime = new ChatSessionMsgTime();
                if (data.getContent() != null
                        && data.getContent().getResult() != null) {
                    kwmsgtime.setMsgTime(data.getContent().getResult().getMsgTime());
                }
                e.onNext(sessions);
                e.onNext(kwmsgtime);
                e.onComplete();
            }

            @Override
            public void onFail(KidException e1) {
                e.onError(e1);
            }
        });
    }

    /**
     * The Disposable is not kept, so the request cannot be cancelled. Failures leave the database
     * and the saved time unchanged.
     */
    private static void kwSubcribeFetchChatSessionList() {
        buildChatSessionObservable()
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object data) {
                        // The stream is typed as Object, so each item is routed by its runtime
                        // type.
                        if (data instanceof List) {
                            handleSession((List) data);
                        }
                        if (data instanceof ChatSessionMsgTime) {
                            ChatSessionMsgTime kwSessionTime = (ChatSessionMsgTime) data;
                            KWLogUtils.i("kfffffffffffffff:保存最后时间" + kwSessionTime.getMsgTime());
                            // An empty time is not saved, so the previously stored request time is
                            // kept.
                            if (!TextUtils.isEmpty(kwSessionTime.getMsgTime())) {
                                PreferencesUtil.setOutHomeListLastRequestTime(kwSessionTime.getMsgTime());
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private static void handleSession(List data) {
        // Only the first element's type is checked before the whole list is cast.
        if (data != null && !data.isEmpty() && (data.get(0) instanceof ChatSessionMsg)) {
            ArrayList<ChatSessionMsg> session = (ArrayList<ChatSessionMsg>) data;
            if (session != null && session.size() > 0) {
                handleNewChatMsg(session);
            }
        }
    }

    private static void handleNewChatMsg(ArrayList<ChatSessionMsg> msgs) {
        if (msgs == null || msgs.isEmpty()) {
            return;
        }
        String userId = ChatManager.getInstance().getUserId();
        for (ChatSessionMsg msg : msgs) {
            // 1 marks a session whose last message came from the current user; any other sender
            // gives 0.
            msg.msgChannel = TextUtils.equals(userId, msg.fromUserID) ? 1 : 0;
            handleContactInfo(msg);
            // An outFlag of 2 removes the session and its group chat messages. Every other value
            // inserts the session with its unread count.
            if (msg.getOutFlag() == 2) {
                ChatMessageManager.getInstance().deleteChatSessionFormDB(msg.thread);
                delImGroupChatMessage(msg.thread);
            } else {
                // "-1.1" is passed in place of an empty isAt value.
                if (TextUtils.isEmpty(msg.getIsAt())) {
                    ChatMessageManager.getInstance().insertChatSession2DB(msg, msg.unReadCount, "-1.1");
                } else {
                    ChatMessageManager.getInstance().insertChatSession2DB(msg, msg.unReadCount, msg.isAt);
                }

            }
        }
        KWLogUtils.i("kfffffffffffffff:db保存了");
    }

    /**
     * Only sessions with sceneType "10" produce a contact. The Vcard is built from the target
     * user's fields with contact type "1". It is cached in the user info loader and also written
     * to the database.
     */
    private static void handleContactInfo(ChatSessionMsg msg) {
        if (TextUtils.equals(msg.sceneType, "10")) {
            String userId = msg.targetUserID;
            String nickName = msg.whoSay;
            String avatarUrl = msg.avatarUrl;
            String realName = msg.trueName;
            Vcard vcard = new Vcard();
            vcard.setContactUserType("1");
            vcard.setUserId(userId);
            vcard.setNickName(nickName);
            vcard.setHeadUrl(avatarUrl);
            vcard.setTrueName(realName);
            ChatManager.getInstance().getUserInfoLoader().cacheUserInfo(vcard);
            VcardManagerV2.getInstance().insertVcard(vcard);
        }
    }

    /**
     * The input is a whole number of meters. Empty input, "0" or non-integer text returns "". For
     * example, "850" gives "850m" and "-5" gives "-5m".
     */
    public static String distanceConversion(String distance) {
        if (TextUtils.isEmpty(distance)) {
            return "";
        }
        if (TextUtils.equals(distance, "0")) {
            return "";
        }
        int kwIntValue = 0;
        try {
            kwIntValue = Integer.parseInt(distance);
        } catch (Exception ex) {
            return "";

        }
        if (kwIntValue < 1000) {
            return distance + "m";
        } else {
            // Dividing by 1000 always terminates, so the unrounded divide cannot throw. The result
            // is rounded half up to one decimal: "1250" becomes 1.25, then 1.3, then "1.3km".
            // "2000" becomes 2.0, which NumberFormat prints as "2km" with the default locale's
            // separators.
            double douDistance = new BigDecimal(distance).divide(new BigDecimal(1000)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            return NumberFormat.getInstance().format(douDistance) + "km";
        }
    }
}

/*
 * Runs the IM socket as an Android service and turns what it receives into in-app alerts or system
 * notifications. onCreate registers for events, drops any earlier connection, builds a new socket
 * instrument through KidIm.instance and connects it, then subscribes to its stream. Each item goes
 * through monitorSocket, innerExecue and outExecue, in that order. Chat messages arrive separately
 * through onEventMainThread, pass a chain of filters, and end in kwIMRemidNotice. That method
 * chooses between a system notification when the app is in the background and a local broadcast
 * when it is in the foreground. Subclasses change behaviour through the protected hooks, which do
 * nothing by default.
 */
package com.quarinex.kidim.base.bridge.open;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.kwim.KWIMMessageTabChangeEvent;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.util.ActivityUtils;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.im.open.KidIm;
import com.quarinex.kidim.base.basechat.KWIMChatSpeakDelegate;
import com.quarinex.kidim.base.basecomponent.KWModuleApiHelper;
import com.quarinex.kidim.base.bridge.socket.ImSocketAssist;
import com.quarinex.kidim.im.handler.KidImHandler;
import com.quarinex.kidim.base.bridge.socket.KidImHandler001Manager;
import com.quarinex.kidim.base.bridge.socket.KidSocektInstrumentWrapperWithIm;
import com.quarinex.kidim.base.bridge.socket.heart.KWIMHeartManager;
import com.quarinex.kidim.base.bridge.socket.heart.delegate.KWLowHeartDelegate;
import com.quarinex.kidim.base.bridge.socket.heart.delegate.KWNormalHeartDelegate;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.base.config.KWScenceTypeUtils;
import com.quarinex.kidim.im.log.KidSocketLogWithIm;
import com.quarinex.kidim.base.remind.KWIMHeadsUpBroadCastManager;
import com.quarinex.kidim.base.remind.KWIMSocketChangeEvent;
import com.quarinex.kidim.base.ui.audio.KWAudioSpeakUtil;
import com.quarinex.kidim.base.user.KWUserRequest;
import com.quarinex.kidim.base.user.factory.KWUserRequestFactory;
import com.quarinex.kidim.base.util.KWTimeCheckOutUtil;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupChatResposity;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupInfoResult;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.db.manager.Vcard;
import com.quarinex.kidim.im.response.ImResponse001;
import com.quarinex.kidim.im.response.ImResponse002;
import com.quarinex.kidim.msg.IMHelper;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.util.AbortUtil;
import com.quarinex.kidim.util.KWApplicationInfo;
import com.quarinex.kidpush.internal.KidPushInternal;
import com.quarinex.kidpush.model.KidPushResponse;
import com.quarinex.kidsocket.core.IKidSocketInstrument;
import com.quarinex.kidsocket.core.KidSocketConfiguration;
import com.quarinex.kidsocket.core.KidSocketInstrument;
import com.quarinex.kidsocket.core.channel.ReconnectionDefaultStrategy;
import com.quarinex.kidsocket.core.model.ISocketResponseMessage;
import com.quarinex.kidsocket.core.model.KidAppInfo;
import com.quarinex.kidsocket.core.model.SocketSchemeMessage;
import com.quarinex.kidsocket.utils.KWSocketUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Map;

/**
 * Subclasses must be declared as a service in the manifest. The protected no-op methods are their
 * extension points; the private members share state only with this instance.
 */
public abstract class KidImBaseService extends Service {

    /**
     * The subscription to the instrument's stream; it is disposed in kwDispose, on both a new
     * onCreate and onDestroy.
     */
    private Disposable mDisposable;
    /**
     * Three-state flag that only the tab-change event sets; it stays null until the first such
     * event, so kwNeedNotice cannot decide before then.
     */
    private Boolean mIsMessageTab = null;
    private KWNoNeedActivitysImpl mKwNoNeedActivitys;
    /**
     * The last time each channel operation was seen, written by fetchChannelInfo; all four start
     * at 0 until their operation occurs.
     */
    private long mLastWriteStartTime = 0L;
    private long mLastWriteSuccessTime = 0L;
    private long mLastWriteFailTime = 0L;
    private long mLastChannelReadTime = 0L;
    /**
     * The retry fields are used only by getReconnectRatio; retryed_num counts reconnects that come
     * within a minute of each other.
     */
    private long previous_retry_timemills = 0L;
    private int retryed_num = 0;
    /**
     * Created lazily on the first giveUpThisReconnect call and reused afterwards.
     */
    private ReconnectionDefaultStrategy reconnectionDefaultStrategy;

    @Override
    public void onCreate() {
        super.onCreate();
        KWLogUtils.i("kkkkkkk KidImBaseService onCreate");
        //not need activity register
        mKwNoNeedActivitys = KWNoNeedActivitysImpl.getInstance();
        // Publishes the shared no-need-activity set so other modules can add activities that must
        // not trigger in-app alerts.
        KWModuleApiHelper.register(IKWNoNeedActivitys.class, mKwNoNeedActivitys);

        Events.register(this);
        // Disconnects and unsubscribes anything left from an earlier instance before initIm
        // replaces KidIm.instance.
        kwDispose();

        initIm(getApplicationContext());
        // initIm swallows its errors, so the instrument may be missing; the service then stays up
        // without a subscription and never goes to the foreground.
        if (KidIm.instance == null || KidIm.instance.getInstrument() == null) {
            return;
        }

        mDisposable = KidIm.instance.getInstrument().observeInstrument().map(new Function<Object, Object>() {
            @Override
            public Object apply(Object o) throws Exception {
                // Only two response types get extra work here: an ImResponse001 with priority "1"
                // is converted and shown, and any ImResponse002 is shown with its own priority.
                // Every item, including these, is passed on unchanged.
                if (o instanceof ImResponse001) {
                    ImResponse001 imResponse001 = (ImResponse001) o;

                    if (TextUtils.equals(imResponse001.getContent().getAppShowPriority(), "1")) {
                        KWIMButlerUtils.kwConvertImResponse001(imResponse001);
                        showButlerOrHeadsUpFor002(imResponse001.getContent().getAppShowPriority(), imResponse001.getContent().getOriginalMsg());
                    } else {
                        return o;
                    }

                } else if (o instanceof ImResponse002) {
                    ImResponse002 imResponse002 = (ImResponse002) o;
                    showButlerOrHeadsUpFor002(imResponse002.getContent().getAppShowPriority(), imResponse002.getContent().getOriginalMsg());
                }
                return o;
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept( Object o) throws Exception {
                // Guard before the three steps; their order is fixed, so state set by
                // monitorSocket is already in place when handlers and subclasses run.
                if (o == null) {
                    return;
                }

                KidSocketLogWithIm.kslog("service read socket msg", null);

                monitorSocket(o);

                innerExecue(o);

                outExecue(o);
            }
        });

        // Foreground mode is opt-in through isProtectedService. Notification.Builder.build()
        // exists only from API 16, which is why older versions skip it.
        if (!isProtectedService() || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }

        try {
            Notification.Builder builder = new Notification.Builder(this.getApplicationContext());
            Notification notification = builder.//
                    setContentTitle("welcome")//
                    .setContentText("欢迎使用")//
                    .build();
            // A fixed notification id; startForeground replaces the notification each time
            // onCreate runs again. A failure only loses foreground status.
            startForeground(1235, notification);
        } catch (Throwable e) {

        }
    }


    private void showButlerOrHeadsUpFor002(String appShowPriority, ImResponse002.OriginalMsgContentObj originalMsg) {
        // Hops to the main thread by emitting one dummy value, so the background check and the UI
        // work run there even when the socket stream calls from another thread.
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {

                boolean appOnBackGround = ChatManager.getInstance().getKwimActivityLifecycleCallbacks().isAppOnBackGround();
                KWIMButlerUtils.kwShowButlerOrHeadsUp(KidImBaseService.this.getApplicationContext(), appShowPriority, appOnBackGround, originalMsg, new KWIMButlerUtils.ShowHeadsUpCallBack() {
                    @Override
                    public void kwnNotifyAppMessage(String largeIconUrl, String imageUrl, String pushContent, String financetitle, String jumpUrl, int id, boolean musicResouce) {
                        notifyAppMessage(largeIconUrl, imageUrl, pushContent, financetitle, jumpUrl, id, musicResouce);
                    }
                });
            }
        });
    }

    /**
     * Stamps the current time on the first operation keyword the text contains, tested in the
     * order start, success, fail, read. It returns all four stamps in one bracketed string; null
     * input returns "" and records nothing.
     */
    private String fetchChannelInfo(String operation) {

        if (operation == null) {
            return "";
        }

        if (operation.contains(KWSocketUtils.OPRATION_WRITE_START)) {
            mLastWriteStartTime = System.currentTimeMillis();
        } else if (operation.contains(KWSocketUtils.OPRATION_WRITE_SUCCESS)) {
            mLastWriteSuccessTime = System.currentTimeMillis();
        } else if (operation.contains(KWSocketUtils.OPRATION_WRITE_FAIL)) {
            mLastWriteFailTime = System.currentTimeMillis();
        } else if (operation.contains(KWSocketUtils.OPRATION_READ_EXECUTE)) {
            mLastChannelReadTime = System.currentTimeMillis();
        }

        StringBuffer sb = new StringBuffer();
        sb.append(" [WR:");
        sb.append("w开始:" + mLastWriteStartTime);
        sb.append("w成功:" + mLastWriteSuccessTime);
        sb.append("w失败:" + mLastWriteFailTime);
        sb.append("r读取:" + mLastChannelReadTime);
        sb.append("]");
        return sb.toString();
    }

    /**
     * Builds the configuration from the chat params and the app info, wraps the instrument,
     * publishes it as KidIm.instance and connects at once. Any throw leaves KidIm.instance as it
     * was, which onCreate then checks.
     */
    private void initIm(Context context) {

        KWLogUtils.i("kkkkkkkkk:initIm001");
        // Runs first, before any connection is set up.
        KWTimeCheckOutUtil.checkoutServerAndLocalTime();

        try {

            String siteUserId = ChatManager.getInstance().getChatParams().getSiteUserId();
            String siteToken = ChatManager.getInstance().getChatParams().getSiteToken();
            int socketHearts = IMHelper.kwGetSocketHearts();
            KWLogUtils.i("kkkkkkkkk:" + socketHearts);

            // The idle limit is always five seconds above the heartbeat; a heartbeat of 30 gives
            // maxIdletime 35.
            KidSocketConfiguration configuration = new KidSocketConfiguration.Builder()
                    .hostUrl(KWIMServiceConfig.IM_HOST)
                    .kidAppInfo(new KidAppInfo(KWConfigManager.obtainAppCode(), ChatManager.getInstance().getChatParams().getDeviceId(), ChatManager.getInstance().getChatParams().getUserId(), KWApplicationInfo.getVersionCode(ChatManager.getInstance().getContext()), siteUserId, siteToken, ChatManager.getInstance().getChatParams().kwGetTenantNo()))
                    .heartSeconds(socketHearts)
                    .maxIdletime(socketHearts + 5)
                    .channelVersion(KWIMServiceConfig.channelVersion)
                    .assist(new ImSocketAssist() {
                        @Override
                        public void registerMapping(Map<String, Class> map) {
                            if (map != null) {
                                kwRegisterMapping(map);
                            }
                        }

                        @Override
                        public void reportLogMessage(String msg, Throwable throwable) {
                            // Joins the message and the throwable's text with no separator, so
                            // "timeout" plus "reset" becomes "timeoutreset". It goes to the socket
                            // log and to the kwReportLog hook, and errors from either are ignored.
                            try {
                                String newMsg = "";
                                if (msg != null) {
                                    newMsg += msg;
                                }
                                if (throwable != null && throwable.getMessage() != null) {
                                    newMsg += throwable.getMessage();
                                }
                                KidSocketLogWithIm.kslog(newMsg, throwable);
                                kwReportLog(newMsg);
                            } catch (Throwable e) {

                            }
                        }

                        @Override
                        public int getReconnectRatio() {
                            // Reconnects more than a minute apart reset the counter; closer ones
                            // add to it. previous_retry_timemills starts at 0, so the first call
                            // always resets and returns 1.
                            if (System.currentTimeMillis() - previous_retry_timemills > 1000 * 60) {
                                //大于1分钟，则认为是非连接重连,直接重置
                                retryed_num = 0;
                            } else {
                                //小于1分钟,则认为是连接重连，直接递加
                                retryed_num += 1;
                            }
                            previous_retry_timemills = System.currentTimeMillis();

                            // Grows by one every five close retries: counts 0 to 4 give 1, 5 gives
                            // 2, and 55 or more are capped at 12.
                            int result = retryed_num / 5 + 1;
                            if (result > 12) {
                                return 12;
                            }
                            return result;
                        }

                        @Override
                        public boolean giveUpThisReconnect() {
                            if(reconnectionDefaultStrategy == null){
                                reconnectionDefaultStrategy = new ReconnectionDefaultStrategy();
                            }
                            // Passes whether the app is in the foreground, the subclass's
                            // kwSocketEnable switch and the log tag to the default strategy, which
                            // makes the decision.
                            return reconnectionDefaultStrategy.giveUpThisReTry(!ChatManager.getInstance().getKwimActivityLifecycleCallbacks().isAppOnBackGround(), kwSocketEnable(), KidSocketLogWithIm.TAG);
                        }

                        // called by sockets that report a take-over (the kidsocket in the build does not)
                        public void abort() {
                            // The flag is set first, for every caller, whether or not an abort
                            // notice is shown. The notice appears only when the app is in the
                            // foreground, and then the subclass's onAbort runs.
                            KWIMHeadsUpBroadCastManager.aborted = true;
                            if (!ChatManager.getInstance().getKwimActivityLifecycleCallbacks().isAppOnBackGround()) {
                                AbortUtil.notifyAbort();
                            }
                            KidImBaseService.this.onAbort();
                        }
                    })
                    .build();

            KidSocketInstrument instrument = new KidSocketInstrument.Builder()
                    .config(configuration)
                    .instrumentId(KWIMServiceConfig.INSTRUMENT_ID)
                    .build();

            IKidSocketInstrument iKidSocketInstrument = new KidSocektInstrumentWrapperWithIm.Builder()
                    .kidSocketInstrument(instrument)
                    .context(context)
                    .build();

            // The anonymous KidIm keeps the wrapper; other code reaches the connection through
            // KidIm.instance.getInstrument().
            KidIm.instance = new KidIm() {
                @Override
                public IKidSocketInstrument getInstrument() {
                    return iKidSocketInstrument;
                }
            };

            KidIm.instance.getInstrument().connect();
        } catch (Throwable e) {

        }
    }


    /**
     * Disconnects before disposing the subscription. Any failure is logged and ignored so that
     * onCreate and onDestroy can continue.
     */
    private void kwDispose() {
        try {
            if (KidIm.instance != null && KidIm.instance.getInstrument() != null) {
                KidSocketLogWithIm.kslog("disconnect", null);
                KidIm.instance.getInstrument().disConnect();
            }
            if (mDisposable != null) {
                KidSocketLogWithIm.kslog("mDisposable dispose", null);
                mDisposable.dispose();
            }
        } catch (Throwable e) {
            KWLogUtils.e("dispose 异常");
        }
    }

    /**
     * 返回true时以前台服务运行
     */
    protected boolean isProtectedService() {
        return false;
    }

    /**
     * Called only with a non-null map, during socket setup, so subclasses can add their own
     * type-to-class mappings.
     */
    protected void kwRegisterMapping(Map<String, Class> map) {

    }

    /** A line of the socket's log, for the app to report further (the app's monitor server). */
    protected void kwReportLog(String msg) {

    }

    /** False when the app's config switches the socket off: reconnects are then given up more often. */
    protected boolean kwSocketEnable() {
        return true;
    }

    /**
     * 如果有登出需要请复写
     */
    protected void onAbort() {

    }

    /**
     * Binding is not supported; clients reach the service only by starting it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        KWLogUtils.i("kkkkkkkkk:KidImService onStart");
        super.onStart(intent, startId);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky: if the system kills the service it recreates it, which runs onCreate again and
        // reconnects.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Unregisters from events before disposing, so no event handler runs against a
        // disconnected socket.
        super.onDestroy();
        KWLogUtils.i("kkkkkkkkk:KidImService onDestroy");
        Events.unregister(this);
        kwDispose();
    }

    /**
     * Adds to the same shared set that kwIMRemidNotice passes to IMHelper.needNotice when
     * kwNeedNotice cannot decide.
     */
    protected void kwNotNeedNoticeActivityRegister(Class c) {
        if (mKwNoNeedActivitys != null) {
            mKwNoNeedActivitys.addNoNeedActivity(c);
        }
    }

    /**
     * return true 表示需要提醒，false 表示顶部是消息tab页，null 表示无法判断
     *
     * @return
     */
    private Boolean kwNeedNotice() {
        // The configured nest-tab activity; with none configured the answer is always null.
        Class instance = ChatManager.getInstance().getChatParams().kwMonitorSetting().kwNestIMTabActivity();
        if (instance == null) {
            return null;
        }

        if (IMHelper.isCurrentActivity(getApplicationContext(), instance)) {
            KWLogUtils.i("nttttttttttt:顶部是首页");
            if (mIsMessageTab != null) {

                if (!mIsMessageTab) {
                    KWLogUtils.i("nttttttttttt:不是消息tab页");
                    return true;
                } else {
                    KWLogUtils.i("nttttttttttt:是消息tab页");
                    return false;
                }

            } else {
                KWLogUtils.i("nttttttttttt:isMessageTab=null");
            }
        } else {

            KWLogUtils.i("nttttttttttt:顶部不是首页");
        }
        return null;
    }

    /**
     * 把socket响应分发给对应的处理器
     *
     * @param pushObject
     */
    private void innerExecue(Object pushObject) {

        // Errors are swallowed so that one failing handler does not end the subscription. A throw
        // inside the subscriber would otherwise dispose it and stop all later socket messages.
        try {
            if (pushObject instanceof ISocketResponseMessage) {//分发响应的逻辑处理

                ISocketResponseMessage iSocketResponseMessageInner = (ISocketResponseMessage) pushObject;

                // The manager picks a handler for the response; a response with no handler is
                // ignored.
                KidImHandler kidImHandler = KidImHandler001Manager.getInstance(iSocketResponseMessageInner);
                if (kidImHandler != null) {
                    kidImHandler.handle(iSocketResponseMessageInner);
                }
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Runs after the built-in handler, for every non-null item in the stream, including items
     * innerExecue did not handle.
     */
    protected void outExecue(Object pushObject) {

    }

    private void monitorSocket(Object pushObject) {

        try {
            if (pushObject != null && pushObject instanceof SocketSchemeMessage) {
                final SocketSchemeMessage socketSchemeMessage = (SocketSchemeMessage) pushObject;
                // Only these two type values change the shared online state. Each 300 also adds
                // one to ONLINE_NUM, so the count grows with every such message, and both post a
                // KWIMSocketChangeEvent.
                if (300 == socketSchemeMessage.getType()) {
                    KidIm.ONLINE = true;
                    KidIm.ONLINE_NUM = KidIm.ONLINE_NUM + 1;
                    Events.post(new KWIMSocketChangeEvent(0, true));
                } else if (400 == socketSchemeMessage.getType()) {
                    KidIm.ONLINE = false;
                    Events.post(new KWIMSocketChangeEvent(0, false));
                }
            }
        } catch (Throwable e) {

        }
    }

    /**
     * The filters run in a fixed order. Messages on channel 1 are dropped before anything else.
     * Speech runs before the remaining filters, so a message later hidden, of type 700, of scene
     * "17" or shown while the cloud-service page is on top can still be spoken.
     */
    public void onEventMainThread(ChatMsg chatMsg) {
        if (chatMsg == null) {
            return;
        }

        if (chatMsg.msgChannel == 1){
            return;
        }

        //需要语音播报的消息，收到后立即播放
        if (chatMsg.getChatMsgBody() instanceof KWIMChatSpeakDelegate) {
            KWIMChatSpeakDelegate kwIMChatSpeakDelegate = (KWIMChatSpeakDelegate) chatMsg.getChatMsgBody();
            if (kwIMChatSpeakDelegate != null) {
                String speakContent = kwIMChatSpeakDelegate.kwGetSpeackContent();
                if (!TextUtils.isEmpty(speakContent)) {
                    KWAudioSpeakUtil.kwSpeackContent(getApplicationContext(), speakContent);
                }
            }
        }

        if (TextUtils.equals(chatMsg.hideSocket, "1")) {
            return;
        }

        if (TextUtils.isEmpty(chatMsg.sceneType)) {
            return;
        }

        if (chatMsg.contentType == 700) {
            return;
        }

        if (TextUtils.equals(chatMsg.sceneType, "17")) {
            return;
        }

        // Drops the alert while that page is the top activity.
        if (ActivityUtils.getTopActivityName(this).contains("FlutterCloudServiceOnlinePage")) {
            return;
        }

        // Scene "15" is always handed to the group path, which reports true and ends this method;
        // its notice, if any, comes later from a callback.
        if (notifyForIMGroup(chatMsg)) { //单独处理群聊的通知
            return;
        }

        kwIMRemidNotice(chatMsg, "", "");
    }

    /**
     * Avatar fallback: the argument is used first, then the message's avatar, then the cached
     * vcard head. A vcard nickname replaces fromUserName. The vcard is looked up only when the
     * direction-adjusted scene type is 10C, 11C or 12C.
     */
    private void kwIMRemidNotice(final ChatMsg chatMsg, String groupName, String avatarUrl) {
        try {
            if (TextUtils.isEmpty(avatarUrl)) {
                avatarUrl = chatMsg.avatarUrl;
            }
            String name = chatMsg.fromUserName;

            if (chatMsg != null && !TextUtils.isEmpty(chatMsg.sceneType)) {
                String senceType = KWScenceTypeUtils.getSceneTypeWithDirect(chatMsg.sceneType);
                if (TextUtils.equals(senceType, "11C") || TextUtils.equals(senceType, "12C") || TextUtils.equals(senceType, "10C")) {
                    KWUserRequest request = KWUserRequestFactory.fetchKWUserRequest(chatMsg.targetUserID, chatMsg.sceneType, chatMsg.getThread(), false);
                    Vcard vcard = (Vcard) ChatManager.getInstance().getUserInfoLoader().getUserInfoWrapper(request, null, false);
                    if (vcard != null) {
                        if (TextUtils.isEmpty(avatarUrl)) {//拿缓存头像
                            avatarUrl = vcard.getHeadUrl();
                        }

                        if (!TextUtils.isEmpty(vcard.nickName)) {
                            name = vcard.nickName;
                        }
                    }
                }
            }

            final String largeIconUrl = avatarUrl;
            final String financetitle = name;
            String conversationId = chatMsg.thread;

            String pushContent = chatMsg.getChatMsgBody().getShowContent();
            // Decision: in the background the message is always notified. In the foreground,
            // kwNeedNotice true notifies and false suppresses. When it returns null,
            // IMHelper.needNotice decides with the no-need list, and the message is notified by
            // default if the list holder is missing.
            if (ChatManager.getInstance().getKwimActivityLifecycleCallbacks().isAppOnBackGround()) {
                notifyImMessage(chatMsg, conversationId, financetitle, pushContent, groupName, largeIconUrl);
            } else {
                Boolean kwNeedNotice = kwNeedNotice();
                if (kwNeedNotice == null) {
                    boolean handleByPush = true;
                    if (mKwNoNeedActivitys != null) {
                        handleByPush = IMHelper.needNotice(getApplicationContext(), chatMsg, mKwNoNeedActivitys.getNoNeedActivitys());
                    }

                    if (handleByPush) {
                        notifyImMessage(chatMsg, conversationId, financetitle, pushContent, groupName, largeIconUrl);
                    }
                } else if (kwNeedNotice) {
                    notifyImMessage(chatMsg, conversationId, financetitle, pushContent, groupName, largeIconUrl);
                }
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Background calls post a system notification; foreground calls send a local broadcast, and
     * imageUrl is used only there. Errors are ignored.
     */
    protected void notifyAppMessage(String largeIconUrl, String imageUrl, String financetitle, String pushContent, String jumpUrl, int id, boolean musicResouce) {
        try {
            if (ChatManager.getInstance().getKwimActivityLifecycleCallbacks().isAppOnBackGround()) {
                generateNotify(financetitle, pushContent, jumpUrl, id, largeIconUrl);
            } else {
                //非后台app  直接弹出通知
                alertSystemDialog(imageUrl, pushContent, jumpUrl, largeIconUrl, musicResouce);
            }
        } catch (Throwable e) {

        }

    }

    /**
     * 弹出系统通知，告通一下
     */
    protected boolean generateNoticeMessage(String title, String content, String jumpObject, int messageId) {
        return generateNoticeMessageWithIcon(null, title, content, jumpObject, messageId);
    }

    /**
     * 弹出系统通知，告通一下
     */
    protected boolean generateNoticeMessageWithIcon(String largeIcon, String title, String content, String jumpObject, int messageId) {
        // Returns true only when the app is in the background and a notification was requested. In
        // the foreground it returns false, so callers know to alert another way.
        try {

            if (ChatManager.getInstance().getKwimActivityLifecycleCallbacks().isAppOnBackGround()) {
                generateNotify(title, content, jumpObject, messageId, largeIcon);
                return true;
            }
        } catch (Throwable e) {

        }
        return false;
    }

    /**
     * A null conversationId or chatMsg throws at the id or sound argument and is caught, so
     * nothing is shown for that message.
     */
    private void notifyImMessage(ChatMsg chatMsg, String conversationId, String financetitle, String pushContent, String groupName, String avatarUrl) {
        try {
            String jumpUrl = IMHelper.jumpUrl(chatMsg);
            // For scene "15" the content becomes the sender name, a full-width colon, then the
            // text; for example "Amy" and "hi" give "Amy：hi".
            if (chatMsg != null && TextUtils.equals(chatMsg.sceneType, "15")) {//群文案
                pushContent = financetitle + "：" + pushContent;
            }

            String finaltitle = IMHelper.getTitle(ChatManager.getInstance().getContext(), chatMsg);
            if (chatMsg != null && TextUtils.equals(chatMsg.sceneType, "15")) {//群文案
                if (!TextUtils.isEmpty(groupName)) {
                    finaltitle = groupName;
                }
            }

            String headsUpTitle = IMHelper.getheadsUpTitle(ChatManager.getInstance().getContext(), chatMsg, financetitle, groupName, avatarUrl);
            // The heads-up title goes in the imageUrl slot, which reaches the broadcast as
            // "msg_title". The conversation's hash is the notification id, so each message of the
            // same conversation gets the same id.
            notifyAppMessage(avatarUrl, headsUpTitle, finaltitle, pushContent, jumpUrl, conversationId.hashCode(), chatMsg.msgSound);
        } catch (Throwable e) {

        }

    }

    /**
     * 弹出系统对话框，告通一下
     */
    private void alertSystemDialog(String imageUrl, String pushContent, String jumpObject, String smallIcon, boolean musicResouce) {
        try {
            // Nothing is sent only when both the text and the title are empty.
            if (TextUtils.isEmpty(pushContent) && TextUtils.isEmpty(imageUrl)) {
                return;
            }
            Intent intentInner = new Intent();
            intentInner.putExtra("msg_content", pushContent);
            intentInner.putExtra("msg_url", jumpObject);
            intentInner.putExtra("msg_title", imageUrl);
            intentInner.putExtra("msg_icon", smallIcon);
            intentInner.putExtra("msg_sound", musicResouce);
            intentInner.setAction(KWIMServiceConfig.MESSAGE_REMIND_BROADCAST);
            // Local broadcasts reach only receivers in this process that registered for
            // MESSAGE_REMIND_BROADCAST.
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intentInner);
        } catch (Throwable e) {

        }
    }


    /**
     * 生成消息通知栏
     */
    private void generateNotify(String pushTitle, String pushContent, String jumpObject, int id, String largeIcon) {
        try {
            KidPushResponse kidPushResponse = new KidPushResponse();
            kidPushResponse.setPushContent(pushContent);

            kidPushResponse.setLargeIconUrl(largeIcon);

            kidPushResponse.setJumpUrl(jumpObject);
            kidPushResponse.setTitle(pushTitle);

            // The id is passed through unchanged; for chat messages it is the conversation hash.
            KidPushInternal.instance.notifyMessage(kidPushResponse, id);

        } catch (Throwable e) {

        }
    }

    /**
     * @param chatMsg
     * @return true 说明已经处理过 false 没有处理过
     */
    private boolean notifyForIMGroup(final ChatMsg chatMsg) {
        // Only scene "15" takes this path; the true returned below does not depend on the query's
        // result.
        if (!TextUtils.equals(chatMsg.getSceneType(), "15")) {
            return false;
        }

        IKWGroupChatResposity api = KWModuleApiHelper.getModuleApi(IKWGroupChatResposity.class);
        api.kwQueryGroupInfoWithOnceData(chatMsg.getThread(), new SimpleCallback<IKWGroupInfoResult>() {
            @Override
            public void onSuccess(IKWGroupInfoResult result) {
                if (result != null) {
                    // Nothing is shown when do-not-disturb is 1 or the result is null.
                    if (result.getMsgNoDisturb() == 1) {//群消息勿扰
                        return;
                    }
                    String avatarUrl = "drawable://" + com.quarinex.kidim.R.drawable.im_groupchat_icon;
                    if (!TextUtils.isEmpty(result.getGroupAvatar())) {
                        avatarUrl = result.getGroupAvatar();
                    }
                    kwIMRemidNotice(chatMsg, result.getGroupName(), avatarUrl);
                }
            }
        });
        return true;
    }

    public void onEventMainThread(KWIMMessageTabChangeEvent kwimMessageTabChangeEvent) {
        if (kwimMessageTabChangeEvent == null) {
            return;
        }
        mIsMessageTab = kwimMessageTabChangeEvent.isMessageTab();
        // True selects the normal heartbeat; false or null selects the low heartbeat.
        if (mIsMessageTab != null && mIsMessageTab) {
            KWIMHeartManager.kwChangeSocketIdle(new KWNormalHeartDelegate() {
            });
        } else {
            KWIMHeartManager.kwChangeSocketIdle(new KWLowHeartDelegate() {
            });
        }
    }

    public void onEventMainThread(ImResponse002.OriginalMsgContentObj originalMsg) {
        if (originalMsg == null) {
            return;
        }

        // Messages posted this way are always treated as priority "1", whatever their own setting.
        showButlerOrHeadsUpFor002("1", originalMsg);
    }

}

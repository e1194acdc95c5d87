/*
 * Runs the IM socket connection as a started, unbound Android service. onCreate reads the SIM
 * provider name, registers for events, builds and connects the socket instrument, and publishes it
 * as KidIm.instance. It then subscribes to the instrument's status stream to keep KidIm.ONLINE
 * current. While running, it receives ChatMsg events and, when the conversation is not on screen,
 * posts a push notification titled with the sender's nickname, which is fetched once and then
 * cached. The socket callbacks base reconnect decisions on foreground state and a stored
 * preference, and forward log text to a monitoring endpoint and the local log.
 */
package com.lorlera.customapplication.modle.im.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.modle.im.cons.ImConfig;
import com.lorlera.customapplication.util.DeviceUtil;
import com.lorlera.customapplication.util.VersionUtil;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.framework.log.LogUtils;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.im.ImSocketAssist;
import com.quarinex.kidim.im.KidSocektInstrumentWrapperWithIm;
import com.quarinex.kidim.im.log.KidSocketLogWithIm;
import com.quarinex.kidim.im.open.KidIm;
import com.quarinex.kidim.model.ChatUsersResponse;
import com.quarinex.kidim.monitor.service.MonitorHelper;
import com.quarinex.kidim.msg.IMHelper;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidpush.internal.KidPushInternal;
import com.quarinex.kidpush.model.KidPushResponse;
import com.quarinex.kidsocket.core.IKidSocketInstrument;
import com.quarinex.kidsocket.core.KidSocketConfiguration;
import com.quarinex.kidsocket.core.KidSocketInstrument;
import com.quarinex.kidsocket.core.channel.ReconnectionDefaultStrategy;
import com.quarinex.kidsocket.core.exception.KidSocketException;
import com.quarinex.kidsocket.core.model.KidAppInfo;
import com.quarinex.kidsocket.core.model.SocketSchemeMessage;
import com.quarinex.kidsocket.http.HttpConvert;
import com.quarinex.kidsocket.utils.Utils;
import com.quarinex.statistics.util.AndroidUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class KidImService extends Service {

    /**
     * Subscription to the instrument's status stream; dispose disconnects the socket only when
     * this is non-null.
     */
    private Disposable mDisposable;
    /**
     * Carrier name read once in onCreate and attached to every monitoring report.
     */
    private String mSimType = "";
    /**
     * Created lazily on the first reconnect decision and reused afterwards, so any state it keeps
     * carries across attempts.
     */
    private ReconnectionDefaultStrategy reconnectionDefaultStrategy;
    /**
     * Caches nicknames by sender id, so the user-info request is made only once per sender for the
     * service's lifetime; entries are never removed.
     */
    private Map<String,String> nickNameMap = new HashMap<>();


    @Override
    public void onCreate() {
        super.onCreate();
        mSimType = Utils.getProvidersName(getApplicationContext());
        LogUtils.i("rkhy APPContext KidImService onCreate");
        Events.register(this);
        initIm(getApplicationContext());

        // Subscribes only when an instrument is available; if initIm threw, KidIm.instance keeps
        // its earlier value, possibly null, and no status tracking happens.
        if (KidIm.instance != null && KidIm.instance.getInstrument() != null) {

            mDisposable = KidIm.instance.getInstrument().observeInstrument().subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    if (o != null) {
                        // The cast is inside the try, so an item of another type is logged instead
                        // of propagating out of accept.
                        try {
                            SocketSchemeMessage message = (SocketSchemeMessage) o;
                            // 300: connected, 400: connection failed
                            if (300 == message.getType()) {
                                KidIm.ONLINE = true;
                                LogUtils.i("socket kidim 链接成功");
                            } else if (400 == message.getType()) {
                                LogUtils.i("socket kidim 链接失败");
                                KidIm.ONLINE = false;
                            }
                        } catch (Throwable e) {
                            LogUtils.i("socket kidim 链接解析异常", e);
                        }
                    }
                }
            });
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Builds the socket stack in three layers: the configuration, then the instrument, then the IM
     * wrapper holding the context. It exposes the wrapper through an anonymous KidIm and calls
     * connect only after KidIm.instance is assigned. A KidSocketException from any builder is
     * logged and leaves KidIm.instance untouched.
     */
    private void initIm(final Context context) {
        try {
            // Heartbeat and idle limits follow the debug flag, 15 and 25 in debug builds and 180
            // and 240 otherwise. The uid in KidAppInfo is the one stored when the service is
            // created.
            KidSocketConfiguration kidSocketConfiguration = new KidSocketConfiguration.Builder()
                    .hostUrl(HttpConvert.convertScheme(ImConfig.IM_HOST, true))
                    .kidAppInfo(new KidAppInfo(ImConfig.APP_NAME, DeviceUtil.getInstance().getDeviceId(), new SharePreferenceUtil(getApplicationContext()).getUid(), VersionUtil.getVersionCode(getApplicationContext())+""))
                    .heartSeconds(AppContextWrapper.getAppContextWrapper().isDebug() ? ImConfig.HEART_DEBUG_SENDS : ImConfig.HEART_SENDS)
                    .maxIdletime(AppContextWrapper.getAppContextWrapper().isDebug() ? ImConfig.IDEL_DEBUG_SENDS : ImConfig.IDEL_SENDS)
                    .channelVersion(ImConfig.channelVersion)
                    .assist(new ImSocketAssist() {
                        @Override
                        public void registerMapping(Map<String, Class> mapping) {
                        }

                        @Override
                        public void reportLogMessage(String message, Throwable ex) {
                            try {
                                StringBuilder builder = new StringBuilder();
                                if (message != null) {
                                    builder.append(message);
                                }
                                if (ex != null && ex.getMessage() != null) {
                                    builder.append(ex.getMessage());
                                }
                                String mess = builder.toString();
                                boolean enable = new SharePreferenceUtil(getApplicationContext()).getAndroidSocketLogReportEnable();
                                if (enable && !TextUtils.isEmpty(mess)) {
                                    String url = HttpConvert.convertScheme(ImConfig.MONITOR_URL, true);
                                    // This version code comes from the package manager, separately
                                    // from the VersionUtil value used in the configuration.
                                    String versionCode = String.valueOf(getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
                                    MonitorHelper.reportToServer(isAppRunning(getApplicationContext()), url, mess,new SharePreferenceUtil(getApplicationContext()).getEmpleeNo(), AndroidUtil.getNetType(context), versionCode, mSimType);
                                }

                                String empleeNo = new SharePreferenceUtil(getApplicationContext()).getEmpleeNo();
                                // The employee check is a substring test against one comma-joined
                                // string of employee numbers.
                                if (AppContextWrapper.getAppContextWrapper().isDebug() || (!TextUtils.isEmpty(empleeNo) && ("10000001,10000002(张三),10000003(李四),10000004(王五)").contains(empleeNo))) {
                                    KidSocketLogWithIm.kslog(mess,ex);
                                }
                            } catch (Throwable t) {

                            }
                        }

                        @Override
                        public int getReconnectRatio() {
                            // The ratio is always 1, whatever the connection state.
                            return 1;
                        }

                        @Override
                        public boolean giveUpThisReconnect() {
                            boolean appRunning = isAppRunning(getApplicationContext());
                            boolean androidSocketEnable = new SharePreferenceUtil(getApplicationContext()).getAndroidSocketEnable();
                            if (reconnectionDefaultStrategy == null) {
                                LogUtils.i("KSL_IM 创建 ReconnectionDefaultStrategy");
                                reconnectionDefaultStrategy = new ReconnectionDefaultStrategy();
                            }

                            return reconnectionDefaultStrategy.giveUpThisReTry(appRunning, androidSocketEnable, KidSocketLogWithIm.TAG);
                        }
                    })
                    .build();

            KidSocketInstrument kidSocketInstrument = new KidSocketInstrument.Builder()
                    .config(kidSocketConfiguration)
                    .instrumentId(ImConfig.INSTRUMENT_ID)
                    .build();
            final IKidSocketInstrument iKidSocketInstrument = new KidSocektInstrumentWrapperWithIm.Builder().kidSocketInstrument(kidSocketInstrument).context(context).build();
            KidIm.instance = new KidIm() {
                @Override
                public IKidSocketInstrument getInstrument() {
                    return iKidSocketInstrument;
                }
            };

            LogUtils.i("initIm SUCCESS");
            KidIm.instance.getInstrument().connect();
        } catch (KidSocketException e) {
            LogUtils.e("initIm FAIL", e);
        }
    }

    /**
     * Appends params as a URL-encoded query string. A URI without ? gets one, and one ending in
     * neither ? nor & gets &. So "a" with {k: v} gives "a?k=v&", which becomes "a?k=v" once the
     * last & is removed, and "a?x=1" gives "a?x=1&k=v". A null URI yields "". With no params, the
     * prepared prefix, such as "a?" or "a?x=1&", is returned as is. Null values are encoded as
     * empty, and pairs follow the map's key iteration order.
     */
    private String bindParamsForUrl(String uriStr, Map<String, String> params) {
        if (uriStr == null)
            return "";
        else if (!uriStr.contains("?"))
            uriStr += "?";
        if (!uriStr.endsWith("?") && !uriStr.endsWith("&"))
            uriStr += "&";
        StringBuilder sb = new StringBuilder(uriStr);
        String val;
        if (params != null && !params.isEmpty()) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                val = params.get(key);
                if (val == null)
                    val = "";
                try {
                    sb.append(URLEncoder.encode(key, "UTF-8"))
                            .append("=").append(URLEncoder.encode(val, "UTF-8"))
                            .append("&");
                } catch (UnsupportedEncodingException e) {
                }
            }
            // Removes the & written after the final pair.
            sb.deleteCharAt(sb.lastIndexOf("&"));
            return sb.toString();
        } else
            return sb.toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Events.unregister(this);
        dispose();
    }

    /**
     * Disconnects only when a status subscription exists, so teardown depends on setup having
     * succeeded in onCreate; any failure is logged, not thrown.
     */
    private void dispose() {
        try {
            if (mDisposable != null) {
                mDisposable.dispose();
                KidIm.instance.getInstrument().disConnect();
            }
        } catch (Throwable e) {
            LogUtils.e("dispose 异常", e);
        }
    }

    /**
     * Treats the app as running only when the top task's top activity belongs to this package. If
     * the task list is empty, get(0) throws; that, like a null service or any other error, is
     * caught and yields false.
     */
    public boolean isAppRunning(Context context) {
        boolean isAppRunning = true;
        try {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.RunningTaskInfo task = am.getRunningTasks(1).get(0);
            if (task == null
                    || task.topActivity == null
                    || !task.topActivity.getPackageName().equals(
                    getApplicationContext().getPackageName())) {
                isAppRunning = false;
            }
        } catch (Throwable e) {
            isAppRunning = false;
        }
        return isAppRunning;
    }

    /**
     * Handles ChatMsg events received through the Events registration made in onCreate. Nothing is
     * shown while the message's thread is the chat on top. A cached nickname is used at once;
     * otherwise one user-info request is made for the sender. An unsuccessful response, or an
     * error while reading it, goes to onFail, which uses a generic title. A successful response
     * with null content posts nothing. Any other exception is swallowed.
     */
    public void onEventMainThread(ChatMsg message) {
        try{
            final String outerId = message.fromUserID;
            final String businessKey = message.thread;
            boolean isOnTop = IMHelper.isChattingOnTop(getApplicationContext(), ChatManager.getInstance().isChatting(businessKey));
            if(!isOnTop){
                if(nickNameMap!=null && nickNameMap.containsKey(outerId)){
                    notifyImMessage(businessKey,nickNameMap.get(outerId),"给您发了条消息",outerId);
                }else{
                    new KidImHttpService().batchQueryUserInfo(outerId, new SimpleCallback<ChatUsersResponse>() {
                        @Override
                        public void onSuccess(ChatUsersResponse response) {
                            try{
                                if (response.getSuccess()) {
                                    if(response.getContent()!=null && response.getContent().getResult()!=null){
                                        // get(0) throws on an empty user list; the catch below
                                        // turns that into the fallback title.
                                        String nickName = response.getContent().getResult().getUsers().get(0).getNickName();
                                        nickNameMap.put(outerId,nickName);
                                        notifyImMessage(businessKey,nickName,"给您发了条消息",outerId);
                                    }
                                }else{
                                    onFail(new KidException());
                                }
                            }catch (Throwable e){
                                onFail(new KidException());
                            }
                        }

                        @Override
                        public void onFail(KidException ex) {
                            notifyImMessage(businessKey,"有人","给您发了条消息",outerId);
                        }
                    });
                }
            }
        }catch (Throwable e){

        }
    }

    /**
     * Builds a push with a fixed title, the caller's title and content joined as its text, and a
     * fixed jump URL; outerId is not used. The id is key.hashCode(), so messages from one thread
     * always share an id. A null key throws, and the notification is silently dropped.
     */
    private void notifyImMessage(String key, String title, String content,String outerId) {
        try{
            KidPushResponse n = new KidPushResponse();
            n.setTitle("即时通信");
            n.setPushContent(title+content);
            String imUrl = "https://api.appc.company.example?cmd=imconversationlist";
            n.setJumpUrl(imUrl);
            KidPushInternal.instance.notifyMessage(n, key.hashCode());
        }catch (Throwable e){
        }
    }
}

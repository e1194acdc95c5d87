/*
 * Runs as a started Android service that takes commands as Intent extras and dispatches them on an
 * int action code. The commands set up the push socket, report device and user info over HTTP,
 * switch the global HTTPS flag, report notification clicks and store the UMENG channel token. The
 * identity fields (uid, alias, device id, token, debug flag) live across commands, so INTENT_INIT
 * has to come first: later reports read the alias and device id that only it sets. initPush
 * publishes the process-wide KidPush.instance once, connects it, and forwards each KidPushResponse
 * from its stream to KidPushInternal. onDestroy cancels that subscription, disconnects and clears
 * the global instance.
 */
package com.quarinex.kidpush.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.quarinex.component.function.statistic.TrackModule;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.core.PushSocketAssist;
import com.quarinex.core.open.KidPush;
import com.quarinex.kidpush.config.PushConfig;
import com.quarinex.kidpush.http.PushHttp;
import com.quarinex.kidpush.internal.KidPushInternal;
import com.quarinex.kidpush.ipush.KIPusher.IntentType;
import com.quarinex.kidpush.log.KidSocketLogWithPush;
import com.quarinex.kidpush.model.KidPushResponse;
import com.quarinex.kidpush.util.ChannelType;
import com.quarinex.kidpush.util.VersionUtil;
import com.quarinex.kidsocket.core.IKidSocketInstrument;
import com.quarinex.kidsocket.core.KidSocketConfiguration;
import com.quarinex.kidsocket.core.KidSocketInstrument;
import com.quarinex.kidsocket.core.channel.ReconnectionDefaultStrategy;
import com.quarinex.kidsocket.core.exception.KidSocketException;
import com.quarinex.kidsocket.core.model.KidAppInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static com.quarinex.kidpush.config.PushConfig.HEART_DEBUG_SENDS;
import static com.quarinex.kidpush.config.PushConfig.HEART_SENDS;
import static com.quarinex.kidpush.config.PushConfig.IDEL_DEBUG_SENDS;
import static com.quarinex.kidpush.config.PushConfig.IDEL_SENDS;
import static com.quarinex.kidpush.config.PushConfig.INSTRUMENT_ID;
import static com.quarinex.kidpush.config.PushConfig.PUSH_HOST;
import static com.quarinex.kidpush.config.PushConfig.channelVersion;
import static com.quarinex.kidpush.util.ExtraName.KEY_PUSH_APPALIAS;
import static com.quarinex.kidpush.util.ExtraName.KEY_PUSH_CHANNEL;
import static com.quarinex.kidpush.util.ExtraName.KEY_PUSH_CLICK;
import static com.quarinex.kidpush.util.ExtraName.KEY_PUSH_DEBUG;
import static com.quarinex.kidpush.util.ExtraName.KEY_PUSH_DEVICEID;
import static com.quarinex.kidpush.util.ExtraName.KEY_PUSH_HTTPS;
import static com.quarinex.kidpush.util.ExtraName.KEY_PUSH_INTENT;
import static com.quarinex.kidpush.util.ExtraName.KEY_PUSH_UID;
import static com.quarinex.kidpush.util.ExtraName.KEY_PUSH_UMENG_TOKEN;

/**
 * 推送的支撑服务：初始化socket、上报用户信息、上报点击等
 */
public class KPushService extends Service {

    /**
     * Log tag used by every log call in this service.
     */
    private String TAG = "KSL_PUSH";
    /**
     * Created on the first giveUpThisReconnect call and reused after that, so one strategy object
     * keeps its state across reconnect attempts.
     */
    private ReconnectionDefaultStrategy reconnectionDefaultStrategy;

    /**
     * Subscription to the instrument's message stream; it is set only when initPush gets as far as
     * subscribe, and dispose() uses it as the sign that there is something to tear down.
     */
    private Disposable mDisposable;

    /**
     * Null until an INTENT_UMENG command arrives; it is sent with every device-user report and
     * serves as the click-report id for the UMENG channel.
     */
    private String mUmengToken;

    private String mUid;

    /**
     * mAppalias and mDeviceid are set only by INTENT_INIT, so reports made before it send null for
     * them.
     */
    private String mAppalias;

    private String mDeviceid;


    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "KPushService 执行了");
    }

    /**
     * Read at init; it picks the debug heartbeat and idle intervals and turns on log forwarding in
     * reportLogMessage.
     */
    private boolean mDebugOn;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system redelivers a null intent when it restarts a sticky service, and that case is
        // passed to the superclass.
        if (intent == null)
            return super.onStartCommand(intent, flags, startId);
        Bundle bundle = intent.getExtras();

        // An intent with no extras does nothing but still keeps the service sticky.
        if (bundle != null) {
            // getInt returns 0 when the key is absent; a code that matches no case in dispatch is
            // ignored.
            int act = bundle.getInt(KEY_PUSH_INTENT);
            dispatch(act, bundle);
        }
        return START_STICKY;
    }

    private void dispatch(int act, Bundle bundle) {
        switch (act) {
            case IntentType.INTENT_INIT: // 初始化
                initSocket(bundle);
                break;
            case IntentType.INTENT_UID: // 用户信息
                // Stored before reporting so that later token reports in updateUmengToken send
                // this uid.
                mUid = bundle.getString(KEY_PUSH_UID);
                updateUser(mUid);
                break;
            case IntentType.INTENT_HTTPS: // https开关
                updateHttps(bundle.getBoolean(KEY_PUSH_HTTPS));
                break;
            case IntentType.INTENT_CLICK: // 点击上报
                // An absent channel extra reads as 0, which equals ChannelType.QUARINEX, so such a
                // click takes the device-id path.
                reportClick(bundle.getString(KEY_PUSH_CLICK), bundle.getInt(KEY_PUSH_CHANNEL));
                break;
            case IntentType.INTENT_UMENG: // 友盟token
                mUmengToken = bundle.getString(KEY_PUSH_UMENG_TOKEN);
                updateUmengToken(mUmengToken);
                break;
        }
    }

    private void reportClick(String code, int channel) {
        Log.i(TAG, "即将上报push被用户点击,push任务编号是" + code);
        // Clicks on the UMENG channel are identified by the stored token; every other channel uses
        // the device id.
        if (channel == ChannelType.UMENG) {//友盟
            PushHttp.clickPushReport(code, mUmengToken, channel);
        } else {
            PushHttp.clickPushReport(code, mDeviceid, channel);
        }
        JSONObject chansource = new JSONObject();
        try {
            // For example, code "123" gives {"chansource":"gj_123"}; if put fails, the exception
            // is ignored and "{}" is tracked.
            chansource.put("chansource", String.format("gj_%s", code));
        } catch (JSONException e) {
        }
        TrackModule trackModule = new TrackModule.Builder()
                .bussinessType("001")
                .pageId("150101")
                .clickId("30009")
                .chansource(chansource.toString())
                .build();
        // Sends a click tracking event with fixed business, page and click ids next to the HTTP
        // click report.
        KWInternal.getInstance().getTrackClient().reportMd(TrackModule.MaiDianType.CLICK, trackModule);
    }

    private void updateHttps(boolean https) {
        // Static flag, so it changes HTTP behaviour for the whole process, not just this service.
        PushConfig.httpsOn = https;
    }

    private void initSocket(Bundle bundle) {
        Log.i(TAG, "initSocket 执行了");
        mUid = bundle.getString(KEY_PUSH_UID);
        mAppalias = bundle.getString(KEY_PUSH_APPALIAS);
        mDeviceid = bundle.getString(KEY_PUSH_DEVICEID);
        // Writes the global HTTPS flag straight from the init bundle; false when the extra is
        // absent.
        PushConfig.httpsOn = bundle.getBoolean(KEY_PUSH_HTTPS);
        mDebugOn = bundle.getBoolean(KEY_PUSH_DEBUG);
        updateHttps(PushConfig.httpsOn);
        // initPush must run before updateUser, because updateUser calls
        // KidPush.instance.getInstrument(); with no instance that call throws and updateUser only
        // logs it.
        initPush(mUid);
        updateUser(mUid);
    }

    private void updateUser(String uid) {
        // A null or empty uid is reported as "" rather than null.
        if (TextUtils.isEmpty(uid)) {
            uid = "";
        }
        try {
            // The HTTP report runs first; if it throws, refreshUid is skipped and only the log
            // line is written.
            PushHttp.reportDeviceUserInfo(uid, mDeviceid, PushConfig.deviceType, mAppalias, mUmengToken);
            KidPush.instance.getInstrument().refreshUid(uid);
        } catch (Throwable throwable) {
            Log.i(TAG, "updateUser 异常");
        }
    }

    /**
     * The parameter shadows the field but carries the same value, because dispatch stores the
     * token just before this call.
     */
    private void updateUmengToken(String mUmengToken) {
        // An empty token is not reported, and the socket uid is never refreshed on this path.
        if (!TextUtils.isEmpty(mUmengToken)) {
            try {
                PushHttp.reportDeviceUserInfo(mUid, mDeviceid, PushConfig.deviceType, mAppalias, mUmengToken);
            } catch (Throwable throwable) {
                Log.i(TAG, "update Umeng Token 异常");
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only through started
        // intents.
        return null;
    }


    /**
     * synchronized plus the early return mean only one instance is created while KidPush.instance
     * is set; later INTENT_INIT commands just update the fields and re-report the user.
     */
    private synchronized void initPush(String uid) {
        if (KidPush.instance != null) {
            return;
        }

        KidSocketConfiguration config;
        try {
            config = new KidSocketConfiguration.Builder()
                    .hostUrl(PUSH_HOST)
                    .kidAppInfo(new KidAppInfo(mAppalias, mDeviceid, uid, "" + VersionUtil.getVersionCode(getApplicationContext())))
                    .heartSeconds(mDebugOn ? HEART_DEBUG_SENDS : HEART_SENDS)
                    .maxIdletime(mDebugOn ? IDEL_DEBUG_SENDS : IDEL_SENDS)
                    .channelVersion(channelVersion)
                    .assist(new PushSocketAssist() {

                        @Override
                        public void reportLogMessage(String msg, Throwable throwable) {
                            // Forwards logs only in debug mode by joining the message and the
                            // throwable's message with no separator, for example "connect fail"
                            // and "timeout" become "connect failtimeout"; any error here is
                            // swallowed so logging cannot break the socket.
                            try {
                                if (mDebugOn) {
                                    String message = "";
                                    if (msg != null) {
                                        message += msg;
                                    }
                                    if (null != throwable && throwable.getMessage() != null) {
                                        message += throwable.getMessage();
                                    }
                                    KidSocketLogWithPush.kslog(message, throwable);
                                }
                            } catch (Throwable throwable1) {

                            }
                        }

                        @Override
                        public int getReconnectRatio() {
                            // Fixed reconnect ratio of 1 is returned on every call.
                            return 1;
                        }

                        @Override
                        public boolean giveUpThisReconnect() {
                            // Whether to retry depends on the app being in the foreground; the
                            // network is always passed as open.
                            boolean foreground = isAppRunning(getApplicationContext());
                            boolean isNetWorkOpen = true;
                            if (reconnectionDefaultStrategy == null) {
                                reconnectionDefaultStrategy = new ReconnectionDefaultStrategy();
                            }
                            return reconnectionDefaultStrategy.giveUpThisReTry(foreground, isNetWorkOpen, KidSocketLogWithPush.TAG);
                        }

                        @Override
                        public void registerMapping(Map<String, Class> map) {
                        }
                    })
                    .build();

            final KidSocketInstrument kidSocketInstrument = new KidSocketInstrument.Builder()
                    .config(config)
                    .instrumentId(INSTRUMENT_ID)
                    .build();


            // Publishes the instrument globally through an anonymous KidPush, and from then on the
            // early return in initPush blocks re-initialisation.
            KidPush.instance = new KidPush() {
                @Override
                public IKidSocketInstrument getInstrument() {
                    return kidSocketInstrument;
                }
            };
            Log.i(TAG, "initPush SUCCESS");
            // Connects first, then subscribes to the message stream that the instrument exposes.
            KidPush.instance.getInstrument().connect();
            mDisposable = KidPush.instance.getInstrument().observeInstrument()
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // Only KidPushResponse objects are forwarded, always with 0 as the
                            // second argument; other items are dropped.
                            if (o != null && o instanceof KidPushResponse) {
                                KidPushResponse kidPushResponse = (KidPushResponse) o;
                                KidPushInternal.instance.notifyMessage(kidPushResponse, 0);
                            }
                        }
                    });

        } catch (KidSocketException e) {
            // If validation throws, for example on an empty device id, KidPush.instance stays
            // null, so a later INTENT_INIT tries again.
            Log.i(TAG, "initPush FAIL");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispose();
    }

    private void dispose() {
        try {
            // Teardown runs only when this service made the subscription, and clearing the global
            // afterwards lets a new service instance initialise again.
            if (mDisposable != null) {
                mDisposable.dispose();//解除订阅
                KidPush.instance.getInstrument().disConnect();
                KidPush.instance = null;
            }
        } catch (Throwable throwable) {

        }

    }

    /**
     * 应用程序是否在前台运行
     */
    public boolean isAppRunning(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Looks only at the top running task; any exception, such as an empty task list, makes
            // the method return false.
            ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
            if (info != null && info.topActivity != null && info.topActivity.getPackageName().equals(getApplicationContext().getPackageName())) {
                return true;
            } else {
                return false;
            }
        } catch (Throwable ex) {
            return false;
        }
    }
}

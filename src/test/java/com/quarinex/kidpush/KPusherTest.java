package com.quarinex.kidpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.core.open.KidPush;
import com.quarinex.framework.net.KidApiClient;
import com.quarinex.kidpush.activity.KMessageActivity;
import com.quarinex.kidpush.hellodaemon.service.WorkService;
import com.quarinex.kidpush.internal.KPusher;
import com.quarinex.kidpush.internal.KidPushInternal;
import com.quarinex.kidpush.model.KidPushResponse;
import com.quarinex.kidpush.util.KWPushPreferencesUtil;
import com.quarinex.stubserver.StubServer;
import com.quarinex.thirdpush.mipush.KWMIPushActivity;
import com.quarinex.utils.KWPushDeviceType;
import com.quarinex.utils.KWThirdTokenType;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class KPusherTest {

    private StubServer server;
    private Application app;
    private final List<KidPushResponse> handled = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0, new File("stubs/server/data"));
        System.setProperty("kw.server", server.url());
        app = RuntimeEnvironment.getApplication();
        // as AppContextWrapper.initPusher builds it, with the app's PushHandler's place taken by a recorder
        KidPushInternal.instance = new KPusher.Builder(app).setPushIcon(android.R.drawable.stat_notify_chat)
                .setAppName("人客合一").setAppAlias("rkhy").setDeveiceId("dev-1").setHttpsOn(true).setUid("1001")
                .setPushHander((intentType, context, response) -> handled.add(response)).setDebugOn(true).build();
    }

    @After
    public void tearDown() {
        if (KidPush.instance != null) {
            KidPush.instance.getInstrument().disConnect();
            KidPush.instance = null;
        }
        KidPushInternal.instance = null;
        System.clearProperty("kw.server");
        server.stop();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(50);
        }
    }

    /** The services started since the last call whose intent carries the push action. */
    private Bundle nextPushIntent(int action) {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getExtras() != null && i.getExtras().getInt("key_push_intent") == action) return i.getExtras();
        }
        return null;
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aPushOverTheSocketIsNotifiedAndItsTapLandsOnItsTarget() throws Exception {
        Intent init = shadowOf(app).getNextStartedService();
        Robolectric.buildService(WorkService.class, init).create().startCommand(0, 1);
        await(() -> server.store.all("im_logins").size() == 1 && server.store.all("pushdevices").size() == 1);
        JsonObject login = server.store.all("im_logins").get(0).getAsJsonObject();
        assertEquals("rkhy dev-1 1001", login.get("appCode").getAsString() + " " + login.get("deviceToken").getAsString()
                + " " + login.get("customerId").getAsString());
        assertEquals("1001", server.store.all("pushdevices").get(0).getAsJsonObject().get("customerId").getAsString());

        await(() -> server.sockets.im.send("deviceToken", "dev-1", "{\"busType\":\"PU\",\"title\":\"新订单\","
                + "\"pushContent\":\"请查看\",\"taskCode\":\"t1\",\"jumpUrl\":\"https://h5.example/order?id=1\"}") == 1);
        await(() -> notifications().size() == 1 && server.store.all("im_messages").size() == 1);
        assertTrue(server.store.all("im_messages").get(0).getAsJsonObject().get("body").getAsString().contains("\"taskCode\":\"t1\""));

        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(KMessageActivity.class.getName(), tap.getComponent().getClassName());
        KMessageActivity activity = Robolectric.buildActivity(KMessageActivity.class, tap).create().get();
        assertTrue(activity.isFinishing());
        assertEquals("https://h5.example/order?id=1", handled.get(0).getJumpUrl());
        assertEquals("t1", nextPushIntent(4).getString("key_push_click"));
    }

    @Test
    public void vendorChannelsHandTheirMessagesOn() throws Exception {
        MiPushMessage mi = new MiPushMessage();
        mi.setExtra(Collections.singletonMap("quarinex_message", "{\"title\":\"米\",\"jumpUrl\":\"https://h5.example/a\"}"));
        KWMIPushActivity activity = Robolectric.buildActivity(KWMIPushActivity.class,
                new Intent(app, KWMIPushActivity.class).putExtra("key_message", mi)).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(2, handled.get(0).getChannel());
        assertEquals("https://h5.example/a", handled.get(0).getJumpUrl());
    }

    @Test
    public void aVendorTokenIsKeptAndReportedWithItsMaker() throws Exception {
        KWInternal.getInstance().setClient(new KidApiClient.Builder(app).setRetryTime(0).build());
        try {
            KidPushInternal.instance.updateThirdToken("oppo-token", KWThirdTokenType.KW_OPPO);
            assertEquals("oppo-token", KWPushPreferencesUtil.getThirdToken(app, KWThirdTokenType.KW_OPPO));
            await(() -> server.store.all("pushdevices").size() == 1);
            JsonObject report = server.store.all("pushdevices").get(0).getAsJsonObject();
            assertEquals("oppo-token 3 1001", report.get("proToken").getAsString() + " "
                    + report.get("deviceManufacturer").getAsString() + " " + report.get("customerId").getAsString());
        } finally {
            KWInternal.getInstance().setClient(null);
        }
    }

    @Test
    public void deviceTypeIsOppoOnlyWithItsKeysAndItsPushServiceElseUmeng() {
        assertEquals(KWThirdTokenType.KW_UMENG, KWPushDeviceType.keGetCurrentThirdType(app));
        Bundle meta = new Bundle();
        meta.putString("OPPO_APP_KEY", "kidsplacek1");
        meta.putString("OPPO_APP_SECRET", "s1");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        assertEquals(KWThirdTokenType.KW_UMENG, KWPushDeviceType.keGetCurrentThirdType(app));
        PackageInfo mcs = new PackageInfo();
        mcs.packageName = "com.coloros.mcs";
        mcs.applicationInfo = new ApplicationInfo();
        mcs.applicationInfo.packageName = mcs.packageName;
        shadowOf(app.getPackageManager()).installPackage(mcs);
        assertEquals(KWThirdTokenType.KW_OPPO, KWPushDeviceType.keGetCurrentThirdType(app));
    }
}

/*
 * Exercises the push module under Robolectric against a stub server. The work service queued at
 * app start logs into the IM socket and registers the device. A message pushed over that socket is
 * stored and posted as a notification, whose tap goes through KMessageActivity to a web page and a
 * click report. A vendor-channel activity forwards a MiPush message the same way, a third-party
 * token is saved and reported with its maker, and KWPushDeviceType picks a type from metadata and
 * an installed package. All tests share TestAppContext's server and the static KidPush.instance,
 * which tearDown disconnects and clears.
 */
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
import com.lorlera.customapplication.shell.TestAppContext;
import com.lorlera.customapplication.util.DeviceUtil;
import com.quarinex.core.open.KidPush;
import com.quarinex.kidpush.activity.KMessageActivity;
import com.quarinex.kidpush.hellodaemon.service.WorkService;
import com.quarinex.kidpush.internal.KidPushInternal;
import com.quarinex.kidpush.util.KWPushPreferencesUtil;
import com.quarinex.stubserver.StubServer;
import com.quarinex.thirdpush.mipush.KWMIPushActivity;
import com.quarinex.utils.KWPushDeviceType;
import com.quarinex.utils.KWThirdTokenType;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class KPusherTest {

    /**
     * Assertions read the server's store collections ("im_logins", "pushdevices", "im_messages")
     * and its socket hub. Because "im_messages" already holds seeded rows, it is measured before
     * and after each push rather than against zero.
     */
    private final StubServer server = TestAppContext.server();
    private final Application app = RuntimeEnvironment.getApplication();
    /** The app's pusher (AppContextWrapper.initPusher) knows the device by the app's device id. */
    private final String device = DeviceUtil.getInstance().getDeviceId();

    @After
    public void tearDown() {
        // Disconnecting before nulling closes the socket the test opened; clearing the field alone
        // would leave that socket connected while the next test runs.
        if (KidPush.instance != null) {
            KidPush.instance.getInstrument().disConnect();
            KidPush.instance = null;
        }
    }

    /**
     * Checks the condition at least once, then every 50 ms, and fails the test once 10 s have
     * passed without it holding.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(50);
        }
    }

    /** The services started since the last call whose intent carries the push action. */
    private Bundle nextPushIntent(int action) {
        // Each getNextStartedService call removes one intent from the shadow's queue, so intents
        // skipped here are gone for later calls, and null means the queue is empty. The loop
        // returns the extras of the first intent whose key_push_intent equals action.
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
        // Robolectric only records startService calls, so the service queued during app start is
        // taken here and run through a hand-built WorkService.
        Intent init = shadowOf(app).getNextStartedService();
        Robolectric.buildService(WorkService.class, init).create().startCommand(0, 1);
        // Both the IM login and the push-device registration are written asynchronously; this
        // waits until exactly one of each has landed.
        await(() -> server.store.all("im_logins").size() == 1 && server.store.all("pushdevices").size() == 1);
        JsonObject login = server.store.all("im_logins").get(0).getAsJsonObject();
        // Joining the two fields makes one assertion show both on failure; the login's deviceToken
        // is the app's device id.
        assertEquals("rkhy " + device, login.get("appCode").getAsString() + " " + login.get("deviceToken").getAsString());
        assertEquals(device, server.store.all("pushdevices").get(0).getAsJsonObject().get("deviceToken").getAsString());

        // send returns how many connected sockets matched deviceToken=device. Retrying until it
        // returns 1 waits until the socket's login is known to the server.
        await(() -> server.sockets.im.send("deviceToken", device, "{\"busType\":\"PU\",\"title\":\"新订单\","
                + "\"pushContent\":\"请查看\",\"taskCode\":\"t1\",\"jumpUrl\":\"https://h5.example/order?id=1\"}") == 1);
        int kept = server.store.all("im_messages").size(); // the data's chats' messages
        // The push counts as handled once one notification is posted and one more message is
        // stored. Index kept then points at that new message, whose body must carry taskCode t1.
        await(() -> notifications().size() == 1 && server.store.all("im_messages").size() == kept + 1);
        assertTrue(server.store.all("im_messages").get(kept).getAsJsonObject().get("body").getAsString().contains("\"taskCode\":\"t1\""));

        // Unwraps the notification's PendingIntent to the Intent a tap would fire.
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(KMessageActivity.class.getName(), tap.getComponent().getClassName());
        KMessageActivity activity = Robolectric.buildActivity(KMessageActivity.class, tap).create().get();
        // KMessageActivity forwards and then finishes. It starts the web page with jumpUrl as
        // key_web_url, and starts a service with push intent 4 whose key_push_click is the
        // taskCode.
        assertTrue(activity.isFinishing());
        assertEquals("https://h5.example/order?id=1", shadowOf(activity).getNextStartedActivity().getStringExtra("key_web_url"));
        assertEquals("t1", nextPushIntent(4).getString("key_push_click"));
    }

    @Test
    public void vendorChannelsHandTheirMessagesOn() throws Exception {
        MiPushMessage mi = new MiPushMessage();
        // The push JSON travels in the quarinex_message extra of the MiPush message, which is
        // handed to KWMIPushActivity under key_message.
        mi.setExtra(Collections.singletonMap("quarinex_message", "{\"title\":\"米\",\"jumpUrl\":\"https://h5.example/a\"}"));
        KWMIPushActivity activity = Robolectric.buildActivity(KWMIPushActivity.class,
                new Intent(app, KWMIPushActivity.class).putExtra("key_message", mi)).create().get();
        assertTrue(activity.isFinishing());
        // The same click intent 4 is sent, here with key_push_channel 2 for this path.
        assertEquals(2, nextPushIntent(4).getInt("key_push_channel"));
        assertEquals("https://h5.example/a", shadowOf(activity).getNextStartedActivity().getStringExtra("key_web_url"));
    }

    @Test
    public void aVendorTokenIsKeptAndReportedWithItsMaker() throws Exception {
        // updateThirdToken stores the token in preferences, which is checked at once, and reports
        // it to the server asynchronously, which needs the await.
        KidPushInternal.instance.updateThirdToken("oppo-token", KWThirdTokenType.KW_OPPO);
        assertEquals("oppo-token", KWPushPreferencesUtil.getThirdToken(app, KWThirdTokenType.KW_OPPO));
        await(() -> server.store.all("pushdevices").size() == 1);
        JsonObject report = server.store.all("pushdevices").get(0).getAsJsonObject();
        // In this report the KW_OPPO maker appears as deviceManufacturer 3.
        assertEquals("oppo-token 3 " + device, report.get("proToken").getAsString() + " "
                + report.get("deviceManufacturer").getAsString() + " " + report.get("deviceToken").getAsString());
    }

    @Test
    public void deviceTypeIsOppoOnlyWithItsKeysAndItsPushServiceElseUmeng() {
        // With neither the metadata keys nor the package present, the type falls back to KW_UMENG.
        assertEquals(KWThirdTokenType.KW_UMENG, KWPushDeviceType.keGetCurrentThirdType(app));
        Bundle meta = new Bundle();
        meta.putString("OPPO_APP_KEY", "kidsplacek1");
        meta.putString("OPPO_APP_SECRET", "s1");
        // The metadata is set on the package manager's stored info for this app, so lookups
        // through the package manager return both keys.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        // The keys alone still leave KW_UMENG.
        assertEquals(KWThirdTokenType.KW_UMENG, KWPushDeviceType.keGetCurrentThirdType(app));
        // Installing a package named com.coloros.mcs supplies the second condition. With both keys
        // and the package present, the type becomes KW_OPPO.
        PackageInfo mcs = new PackageInfo();
        mcs.packageName = "com.coloros.mcs";
        mcs.applicationInfo = new ApplicationInfo();
        mcs.applicationInfo.packageName = mcs.packageName;
        shadowOf(app.getPackageManager()).installPackage(mcs);
        assertEquals(KWThirdTokenType.KW_OPPO, KWPushDeviceType.keGetCurrentThirdType(app));
    }
}

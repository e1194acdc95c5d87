package com.quarinex.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lorlera.customapplication.AppTestEnv;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.flutter.activity.FlutterCloudServiceOnlinePage;
import com.quarinex.flutter.activity.FlutterLightBaseActivity;
import com.quarinex.flutter.activity.FlutterMaterialDetailFragment;
import com.quarinex.flutter.activity.FlutterMaterialDetailPage;
import com.quarinex.flutter_component.page.BaseKidFlutterFragment;
import com.quarinex.kidim.bi.kfb.activity.KfChatActivity;
import com.quarinex.kidim.msg.model.ChatCloudServiceNoticeMsg;
import com.quarinex.kidim.msg.model.ChatMsg;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;

/** The Flutter pages, opened by their cmds. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FlutterPagesTest {
    private AppTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new AppTestEnv().login();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private static Intent open(String cmd, Bundle extras) {
        Activity host = AppTestEnv.host();
        assertTrue(KWInternal.getInstance().getRouter().kwOpenRouter(host, cmd, extras));
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void pageOpensByCmdWithItsRouteAndParamsAndBackClosesIt() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("skuId", "9");
        FlutterMaterialDetailPage page = Robolectric.buildActivity(FlutterMaterialDetailPage.class,
                open("material_detail", extras)).setup().get();
        BaseKidFlutterFragment fragment = page.getMBaseKidFlutterFragment();
        assertTrue(fragment instanceof FlutterMaterialDetailFragment);
        assertEquals("material_detail", fragment.getUrl());
        String route = fragment.getInitialRoute();
        assertTrue(route.startsWith("material_detail?"));
        assertEquals("9", new JSONObject(route.substring("material_detail?".length())).getString("skuId"));
        assertTrue(fragment.getFlutterEngine().getDartExecutor().isExecutingDart());

        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void everyFlutterPageInTheManifestOpensByItsRoute() throws Exception {
        FlutterCmdValue table = new FlutterCmdValue();
        ActivityInfo[] activities = env.app.getPackageManager()
                .getPackageInfo(env.app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        int pages = 0;
        for (ActivityInfo info : activities) {
            if (info.name.startsWith("com.quarinex.flutter.activity.")) {
                Class<?> pageClass = Class.forName(info.name);
                String route = ((FlutterLightBaseActivity) pageClass.getDeclaredConstructor().newInstance()).pageUrl();
                assertEquals(route, pageClass, table.kwFindValueByCmd(route));
                pages++;
            }
        }
        assertEquals(14, pages);
    }

    @Test
    public void cloudServicePageStartsChatsAndHearsOnlyCloudServiceMessages() {
        FlutterCloudServiceOnlinePage page = Robolectric.buildActivity(FlutterCloudServiceOnlinePage.class,
                open("cloud_service_online", new Bundle())).setup().get();
        BaseKidFlutterFragment fragment = page.getMBaseKidFlutterFragment();
        List<MethodCall> calls = FlutterDart.listen(fragment.getFlutterEngine(), "pageChannel_" + fragment.getUniqueId());

        Map<String, Object> chat = new HashMap<>();
        chat.put("bk", "b1");
        chat.put("chatId", "c1");
        chat.put("customerId", "u9");
        FlutterDart.call(fragment.getFlutterEngine(), "pageChannel_" + fragment.getUniqueId(), "startChat", chat);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(KfChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("b1", started.getStringExtra("businesskey"));

        for (String scene : new String[]{"3", "10"}) {
            ChatMsg msg = new ChatMsg();
            msg.sceneType = scene;
            msg.thread = "b" + scene;
            msg.msgContent = "hello";
            ChatCloudServiceNoticeMsg notice = new ChatCloudServiceNoticeMsg();
            notice.setChatMsg(msg);
            Events.post(notice);
        }
        assertEquals(1, calls.size());
        assertEquals("cloud_service_new_msg", calls.get(0).method);
        assertEquals("b10", calls.get(0).argument("bk"));
    }
}

/*
 * Opens the Flutter pages through the app router by their cmds, then drives them as their Dart
 * side would. open() routes from the host activity and returns the started intent, which each test
 * launches. selectImages sends openToSelectImage on the page's own channel, named from its
 * fragment's unique id. Tests cover the initial route and its params, back handling, and the
 * manifest against the cmd table. They also follow the cloud album flow from picking to the server
 * post, a non-numeric activity id, and the cloud service page's chat start and message filter.
 */
package com.quarinex.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.lorlera.customapplication.AppTestEnv;
import com.quarinex.album2.KwAlbumPreviewAndCoverTest;
import com.quarinex.album2.internal.entity.MediaItem;
import com.quarinex.album2.internal.ui.adapter.AlbumMediaAdapter;
import com.quarinex.album2.ui.KwAlbumMainActivity;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.permissionreq.Permissions;
import com.quarinex.flutter.activity.FlutterCloudAlbumUploadPage;
import com.quarinex.flutter.activity.FlutterCloudServiceOnlinePage;
import com.quarinex.flutter.activity.FlutterLightBaseActivity;
import com.quarinex.flutter.activity.FlutterMaterialDetailFragment;
import com.quarinex.flutter.activity.FlutterMaterialDetailPage;
import com.quarinex.flutter_component.page.BaseKidFlutterFragment;
import com.quarinex.kidim.bi.kfb.activity.KfChatActivity;
import com.quarinex.kidim.msg.model.ChatCloudServiceNoticeMsg;
import com.quarinex.kidim.msg.model.ChatMsg;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;

/** The Flutter pages, opened by their cmds; the cloud album's upload page publishes what is picked. */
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
        // The router must accept the cmd; the intent it started is popped off the host's queue.
        Activity host = AppTestEnv.host();
        assertTrue(KWInternal.getInstance().getRouter().kwOpenRouter(host, cmd, extras));
        return shadowOf(host).getNextStartedActivity();
    }

    /** The page's Dart side asks to pick pictures for the activity with this id. */
    private static FlutterDart.Answer selectImages(FlutterCloudAlbumUploadPage page, String activityId) {
        BaseKidFlutterFragment fragment = page.getMBaseKidFlutterFragment();
        Map<String, Object> activity = new HashMap<>();
        activity.put("activityId", activityId);
        activity.put("activityType", "2");
        // Every page fragment has its own channel, such as pageChannel_5 for a fragment whose
        // unique id is 5.
        return FlutterDart.call(fragment.getFlutterEngine(), "pageChannel_" + fragment.getUniqueId(),
                "openToSelectImage", activity);
    }

    @Test
    public void pageOpensByCmdWithItsRouteAndParamsAndBackClosesIt() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("skuId", "9");
        // The skuId extra must reach the Flutter route as JSON params.
        FlutterMaterialDetailPage page = Robolectric.buildActivity(FlutterMaterialDetailPage.class,
                open("material_detail", extras)).setup().get();
        BaseKidFlutterFragment fragment = page.getMBaseKidFlutterFragment();
        assertTrue(fragment instanceof FlutterMaterialDetailFragment);
        assertEquals("material_detail", fragment.getUrl());
        String route = fragment.getInitialRoute();
        // The route is the cmd, a question mark, then the params as JSON; after that prefix,
        // material_detail?{"skuId":"9"} parses to skuId 9.
        assertTrue(route.startsWith("material_detail?"));
        assertEquals("9", new JSONObject(route.substring("material_detail?".length())).getString("skuId"));
        assertTrue(fragment.getFlutterEngine().getDartExecutor().isExecutingDart());

        assertFalse(page.isFinishing());
        // Back on the page must finish the activity, not only pop a Flutter route.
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
            // Only activities in the Flutter activity package count. Each one is built with its
            // no-arg constructor to read pageUrl, without being launched.
            if (info.name.startsWith("com.quarinex.flutter.activity.")) {
                Class<?> pageClass = Class.forName(info.name);
                String route = ((FlutterLightBaseActivity) pageClass.getDeclaredConstructor().newInstance()).pageUrl();
                // The cmd table must map every page's route back to that page's class; the route
                // is the message when this fails.
                assertEquals(route, pageClass, table.kwFindValueByCmd(route));
                pages++;
            }
        }
        // Exactly 14 such pages are expected, so adding or removing one changes this number.
        assertEquals(14, pages);
    }

    @Test
    public void cloudAlbumPublishesThePickedPictures() throws Exception {
        File picture = new File(env.app.getCacheDir(), "IMG_1.jpg");
        Files.write(picture.toPath(), "jpeg bytes".getBytes());
        // The picker needs storage permission, and the fake media provider is registered under the
        // media authority.
        shadowOf(env.app).grantPermissions(Permissions.STORAGE[0]);
        Robolectric.setupContentProvider(KwAlbumPreviewAndCoverTest.FakeMediaStore.class, "media");
        FlutterCloudAlbumUploadPage page = Robolectric.buildActivity(FlutterCloudAlbumUploadPage.class,
                open("cloud_album_upload_page", new Bundle())).setup().get();
        // The answer stays pending until the picked pictures are uploaded and posted; it is
        // checked after the post arrives.
        FlutterDart.Answer picked = selectImages(page, "7");

        // the album picker: a picture is ticked, then next
        KwAlbumMainActivity picker = Robolectric.buildActivity(KwAlbumMainActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        MediaItem item = new MediaItem();
        item.mimeType = "image/jpeg";
        item.uri = Uri.fromFile(picture);
        // Ticks the picture by adding it to the picker's selection directly rather than tapping
        // the grid.
        picker.provideSelectedItemCollection().add(item);
        // Next triggers the upload and then the album post that the test waits for.
        picker.findViewById(com.quarinex.album2.R.id.tv_select_next).performClick();

        AppTestEnv.waitFor("the post", () -> !env.server.store.all("album_posts").isEmpty());
        assertTrue(picked.done);
        JsonObject post = env.server.store.all("album_posts").get(0).getAsJsonObject();
        // The string id 7 is sent to the server as the number 7.
        assertEquals(7, post.get("activity_id").getAsInt());
        assertEquals(AppTestEnv.USER, post.get("emp_code").getAsString());
        String url = post.getAsJsonArray("content").get(0).getAsJsonObject().get("url").getAsString();
        assertTrue(url.endsWith(".jpg"));

        // picking again, the picker hears what the user has published
        selectImages(page, "7");
        KwAlbumMainActivity again = Robolectric.buildActivity(KwAlbumMainActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        // The published URLs reach the second picker asynchronously, and the grid may not exist
        // yet, so both are polled.
        AppTestEnv.waitFor("the published names", () -> {
            RecyclerView grid = again.findViewById(com.quarinex.album2.R.id.recyclerview);
            return grid != null && ((AlbumMediaAdapter) grid.getAdapter()).getHasUploadList().contains(url);
        });
    }

    @Test
    public void cloudAlbumAnswersAnEmptyListForAnActivityIdThatIsNotANumber() {
        FlutterCloudAlbumUploadPage page = Robolectric.buildActivity(FlutterCloudAlbumUploadPage.class,
                open("cloud_album_upload_page", new Bundle())).setup().get();
        // 7a is not a number, so the page is expected to answer at once with an empty JSON list.
        FlutterDart.Answer picked = selectImages(page, "7a");

        // the id is refused (a toast says so), and the Dart side still hears back: nothing picked
        assertEquals("[]", picked.value);
    }

    @Test
    public void cloudServicePageStartsChatsAndHearsOnlyCloudServiceMessages() {
        FlutterCloudServiceOnlinePage page = Robolectric.buildActivity(FlutterCloudServiceOnlinePage.class,
                open("cloud_service_online", new Bundle())).setup().get();
        BaseKidFlutterFragment fragment = page.getMBaseKidFlutterFragment();
        // Records the calls the app makes to this page's Dart side, replying null to each.
        List<MethodCall> calls = FlutterDart.listen(fragment.getFlutterEngine(), "pageChannel_" + fragment.getUniqueId());

        Map<String, Object> chat = new HashMap<>();
        chat.put("bk", "b1");
        chat.put("chatId", "c1");
        chat.put("customerId", "u9");
        // The chat's bk value must arrive as the businesskey extra of the started chat activity.
        FlutterDart.call(fragment.getFlutterEngine(), "pageChannel_" + fragment.getUniqueId(), "startChat", chat);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(KfChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("b1", started.getStringExtra("businesskey"));

        // Sends two notices, with scene 3 and scene 10 and threads b3 and b10; only the scene 10
        // one may reach the page.
        for (String scene : new String[]{"3", "10"}) {
            ChatMsg msg = new ChatMsg();
            msg.sceneType = scene;
            msg.thread = "b" + scene;
            msg.msgContent = "hello";
            ChatCloudServiceNoticeMsg notice = new ChatCloudServiceNoticeMsg();
            notice.setChatMsg(msg);
            Events.post(notice);
        }
        // Exactly one call, and its bk is b10, so the scene 3 notice was dropped.
        assertEquals(1, calls.size());
        assertEquals("cloud_service_new_msg", calls.get(0).method);
        assertEquals("b10", calls.get(0).argument("bk"));
    }
}

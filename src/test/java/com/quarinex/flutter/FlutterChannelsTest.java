/*
 * Sends calls as the Dart side would on the app's method channels and checks what the app's
 * handlers do. setUp signs in, attaches the Flutter tool fragment to a fresh activity and takes
 * its engine. Each test then uses FlutterDart.call and reads the returned Answer. Depending on the
 * test, it also checks started intents, activity finishing, server records, shown dialogs or
 * messages sent back to Dart. tearDown stops the environment after every test.
 */
package com.quarinex.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.dialog.OpportunityRemarkDialog;
import com.lorlera.customapplication.flutter.FlutterUtil;
import com.quarinex.album2.uploader.event.UploadEvent;
import com.quarinex.component.eventbus.Events;
import com.quarinex.flutter.activity.FlutterGuideAssistantDetail;
import com.quarinex.flutter.activity.FlutterMaterialDetailPage;
import com.quarinex.flutter.plugin.dialog.OpportunityLadderDialog;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.StandardMethodCodec;

/** What the Flutter side sends on the app's channels, answered by the app's own handlers. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FlutterChannelsTest {
    /**
     * Channel for the page-opening and page-closing methods used in the first test.
     */
    private static final String ROUTER = "com.quarinex.app/router";

    private AppTestEnv env;
    private FragmentActivity activity;
    private FlutterEngine engine;

    @Before
    public void setUp() throws Exception {
        env = new AppTestEnv().login();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tab = FlutterUtil.INSTANCE.getInterface().getFlutterToolFragment();
        // commitNow attaches the fragment at once, so its engine exists when the next line reads
        // it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        engine = ((FlutterFragment) tab).getFlutterEngine();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * Builds a map from alternating keys and values: map("a", 1, "b", null) gives {a=1, b=null}.
     * An odd count throws on the missing value, a key that is not a String throws on the cast, and
     * a repeated key keeps its last value.
     */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void routerOpensPagesByUrlAndCmdAndClosesThePage() {
        // The cmd in the URL chooses the page, and each entry of param becomes a string extra on
        // the intent.
        FlutterDart.call(engine, ROUTER, "openPage", map("url", "https://portal.example?cmd=material_detail", "param", map("skuId", "9")));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlutterMaterialDetailPage.class.getName(), page.getComponent().getClassName());
        assertEquals("9", page.getStringExtra("skuId"));

        // a value Dart leaves null is handed on as null
        FlutterDart.call(engine, ROUTER, "openAdditionalPage", map("pageName", "guide_assistant_detail", "param", map("employeeId", "E7", "remark", null)));
        // Each getNextStartedActivity call takes the next intent off the queue, so this one
        // belongs to the second call.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlutterGuideAssistantDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("E7", detail.getStringExtra("employeeId"));
        // The extra exists even though Dart sent null for it.
        assertTrue(detail.hasExtra("remark"));

        // A null reply means no handler took the method; it is checked right away, so the app
        // replies within the call.
        assertTrue(FlutterDart.call(engine, ROUTER, "unknown", null).notImplemented);
        assertFalse(activity.isFinishing());
        // closePage with force finishes the activity that hosts the fragment.
        FlutterDart.call(engine, ROUTER, "closePage", map("force", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void networkCallsGoThroughTheAppsServer() throws Exception {
        FlutterDart.Answer answer = FlutterDart.call(engine, "com.quarinex.app/network", "get",
                map("url", "https://ktalk.shop.example/ktalk-web/time/serverTime.do", "body", map(), "headers", map()));
        // The network reply is asynchronous, so the test waits for done before reading the value.
        AppTestEnv.waitFor("the server's answer", () -> answer.done);
        assertEquals(null, answer.errorCode);
        // The value is a JSON string whose content.result must be a positive number.
        assertTrue(new JSONObject((String) answer.value).getJSONObject("content").getLong("result") > 0);
    }

    @Test
    public void appMethodsAnswerFromTheSignedInUser() {
        assertEquals(AppTestEnv.USER, FlutterDart.call(engine, "com.flutter.app/appMethod", "getUid", null).value);
        FlutterDart.Answer qr = FlutterDart.call(engine, "com.flutter.app/appMethod", "getQrCodeImage",
                map("content", "https://portal.example?cmd=guide_assistant_detail", "width", 120, "height", 120));
        AppTestEnv.waitFor("the QR code", () -> qr.done);
        // The QR image comes back as non-empty bytes once the asynchronous reply arrives.
        assertTrue(((byte[]) qr.value).length > 0);
        assertTrue(FlutterDart.call(engine, "com.flutter.app/appMethod", "unknown", null).notImplemented);
    }

    @Test
    public void trackerPostsTheEventsFlutterSends() {
        FlutterDart.call(engine, "com.flutter.app/moduleTracker", "postClickEvent", map("bizType", "7", "pageId", "176001"));
        AppTestEnv.waitFor("the click event", () -> !env.server.store.find("track_events", "pagelevelid", "176001").isEmpty());
        JsonObject event = env.server.store.find("track_events", "pagelevelid", "176001").get(0);
        // The click arrives at the server with log type 20000 and the bizType that Flutter sent.
        assertEquals("20000", event.get("logtype").getAsString());
        assertEquals("7", event.get("biztype").getAsString());
    }

    @Test
    public void dialogsAnswerWithTheButtonOrTextTheUserGives() {
        FlutterDart.Answer confirm = FlutterDart.call(engine, "com.flutter.app/dialog", "showConfirmDialog",
                map("title", "T", "message", "M", "posStr", "OK", "negStr", "No"));
        // Idling lets the dialog appear; the second idle below lets the button's reply reach the
        // Answer.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("confirm", confirm.value);

        FlutterDart.Answer remark = FlutterDart.call(engine, "com.flutter.app/dialog", "showTaskRemarkDialog", map("remark", "old"));
        shadowOf(Looper.getMainLooper()).idle();
        // The remark dialog is a fragment, taken as the last fragment in the activity's manager.
        OpportunityRemarkDialog dialog = (OpportunityRemarkDialog) activity.getSupportFragmentManager().getFragments().get(activity.getSupportFragmentManager().getFragments().size() - 1);
        EditText input = dialog.requireView().findViewById(R.id.et_opportunity_remark);
        assertEquals("old", input.getText().toString());
        input.setText("called back");
        // The typed text is expected in the Answer straight after the click, with no idling.
        dialog.requireView().findViewById(R.id.tv_opportunity_confirm).performClick();
        assertEquals("called back", remark.value);
    }

    @Test
    public void ladderDialogShowsItsStepsAgainWhenRecreated() {
        // Uses its own activity so that recreating it leaves the setUp activity alone.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        List<Map<String, Object>> steps = Arrays.asList(map("title", "A", "gold", "5", "hit", true), map("title", "B", "score", "9"));
        OpportunityLadderDialog.Companion.getInstance(steps).show(controller.get().getSupportFragmentManager(), "ladder");
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation the dialog is found again by its tag; two items in the list show that
        // both steps survived.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = controller.get().getSupportFragmentManager().findFragmentByTag("ladder");
        RecyclerView list = dialog.requireView().findViewById(com.quarinex.flutter.R.id.listView);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void albumUploadsReachTheListeningPage() {
        List<Object> events = new ArrayList<>();
        // Records the messages the app sends on this channel, decoded as envelopes whose values
        // are JSON strings.
        engine.getDartExecutor().setDartMessageHandler("com.quarinex.flutter/appAlbumEvent",
                (message, reply) -> events.add(StandardMethodCodec.INSTANCE.decodeEnvelope(message)));
        UploadEvent before = new UploadEvent();
        before.setFileId("f0");
        // Posted before listen, this event must not reach Dart; the count of one below proves
        // that.
        Events.get().post(before);
        // listen must reply during the call for done to be true here.
        assertTrue(FlutterDart.call(engine, "com.quarinex.flutter/appAlbumEvent", "listen", null).done);
        UploadEvent event = new UploadEvent();
        event.setFileId("f1");
        Events.get().post(event);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        assertTrue(((String) events.get(0)).contains("\"fileId\":\"f1\""));
    }

    @Test
    public void componentChannelAsksItsHandlersInTurn() {
        // This channel uses the JSON codec, so the call and its reply are encoded with it, and
        // getTopPadding must answer with an Integer.
        FlutterDart.Answer padding = FlutterDart.call(engine, "com.quarinex.method/component", JSONMethodCodec.INSTANCE,
                "getTopPadding", new JSONObject());
        assertTrue(padding.value instanceof Integer);
        // No handler answers the unknown method, so the reply is null.
        assertTrue(FlutterDart.call(engine, "com.quarinex.method/component", JSONMethodCodec.INSTANCE, "unknown", null).notImplemented);
    }
}

package com.quarinex.kidim;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.modle.im.s.service.KidImService;
import com.google.gson.JsonObject;
import com.quarinex.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;


import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;


/**
 * The IM as the app sets it up (AppContextWrapper.initChat in the test's AppContext): the user USER signed in
 * (AppTestEnv.login), whom the app's ChatParamCallback hands the IM, also as the service desk's agent.
 */
public final class ImTestEnv {
    public static final String USER = AppTestEnv.USER;

    public final StubServer server = new AppTestEnv().login().server;

    /**
     * The IM's socket service that the app's start starts (AppContextWrapper.initImService), run as Android runs it,
     * once its socket has logged in to the server as USER.
     */
    public static ServiceController<KidImService> startImService(StubServer server) {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !KidImService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull("the app's start starts the IM service", started);
        ServiceController<KidImService> im = Robolectric.buildService(KidImService.class, started).create();
        waitFor("the IM socket's login", () -> !server.store.find("im_logins", "customerId", USER).isEmpty());
        return im;
    }

    /** A chat (scene 11) the user opened with the target, as the server keeps it. */
    public void chat(String bk, String target) {
        JsonObject chat = new JsonObject();
        chat.addProperty("businessKey", bk);
        chat.addProperty("fromUserId", USER);
        chat.addProperty("targetId", target);
        chat.addProperty("sceneType", "11");
        server.store.add("im_chats", chat);
    }

    /** A message the sender wrote to the user in chat bk (scene 11), as the server keeps it. */
    public void message(String bk, String from, String msgId, int type, String content, long time) {
        JsonObject msg = new JsonObject();
        msg.addProperty("msgId", msgId);
        msg.addProperty("businessKey", bk);
        msg.addProperty("fromUserId", from);
        msg.addProperty("contactId", USER);
        msg.addProperty("msgType", type);
        msg.addProperty("msgContent", content);
        msg.addProperty("nowTime", time);
        msg.addProperty("sceneType", "11");
        server.store.add("im_messages", msg);
    }

    public static Activity host() {
        return AppTestEnv.host();
    }

    /** Lays the view out on a 720 x 600 screen (a pager makes its pages then). */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 600);
    }

    /** Whether the view shows within the 720 x 600 screen that layout lays out. */
    public static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= 720 && at[1] + view.getHeight() <= 600;
    }

    /** Whether a text view in the view's tree shows the text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        AppTestEnv.waitFor(what, condition);
    }
}

package com.quarinex.kidimplugin.groupchat;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.modle.im.s.service.KidImService;
import com.quarinex.component.function.router.IKWRouter;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.kidim.ImTestEnv;
import com.quarinex.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as it starts itself (AppTestEnv: AppContext has joined the IM, the group module and the router with every
 * cmd table) with user u1001 signed in, and the IM socket's service the app starts (KidImService: its socket hands
 * the scene 15 notices of new group messages to the group chat's handler).
 */
final class GroupTestEnv {
    final Application app;
    final StubServer server;
    final IKWRouter router = KWInternal.getInstance().getRouter();
    private final ServiceController<KidImService> im;

    GroupTestEnv() {
        AppTestEnv env = new AppTestEnv().login();
        app = env.app;
        server = env.server;
        im = ImTestEnv.startImService(server);
    }

    /** The screen the app's router opened last, started. */
    <T extends Activity> T opened(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen another screen opened last, started. */
    static <T extends Activity> T openedFrom(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    void stop() {
        im.destroy();
    }
}

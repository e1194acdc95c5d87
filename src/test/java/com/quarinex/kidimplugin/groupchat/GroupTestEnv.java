package com.quarinex.kidimplugin.groupchat;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.modle.im.service.KidImService;
import com.quarinex.component.function.router.IKWRouter;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.kidim.base.bridge.socket.KidImHandler001Manager;
import com.quarinex.kidim.im.response.ImResponse001;
import com.quarinex.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as it starts itself (AppTestEnv: AppContext has joined the IM, the group module and the router with every
 * cmd table) with user u1001 signed in, and the IM socket's service the app starts (KidImService sets KidIm.instance,
 * whose user the scene 15 notices of the group chat's handler are checked against).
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
        im = Robolectric.buildService(KidImService.class).create();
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

    /** The IM socket's scene 15 notice of a new group message, as the server sends it to the user, handled. */
    static void notice(String bk, String msgId) {
        ImResponse001 frame = JSON.parseObject("{\"busType\":\"001\",\"content\":{\"noticeType\":\"out_msg\",\"sceneType\":\"15\",\"targetId\":\""
                + AppTestEnv.USER + "\",\"content\":{\"businessKey\":\"" + bk + "\",\"msgId\":\"" + msgId + "\"}}}", ImResponse001.class);
        KidImHandler001Manager.getInstance(frame).handle(frame);
    }

    void stop() {
        im.destroy();
    }
}

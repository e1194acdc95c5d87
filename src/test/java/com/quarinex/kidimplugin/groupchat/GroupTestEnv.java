package com.quarinex.kidimplugin.groupchat;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.router.IKWRouter;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.kidim.ImTestEnv;
import com.quarinex.kidim.base.bridge.open.KWIMServiceConfig;
import com.quarinex.kidim.base.bridge.socket.ImSocketAssist;
import com.quarinex.kidim.base.bridge.socket.KidImHandler001Manager;
import com.quarinex.kidim.im.open.KidIm;
import com.quarinex.kidim.im.response.ImResponse001;
import com.quarinex.kidimplugin.groupchat.broadcast.KWIMGroupManager;
import com.quarinex.kidimplugin.groupchat.cmd.KWImPluginCmdValue;
import com.quarinex.kidsocket.core.IKidSocketInstrument;
import com.quarinex.kidsocket.core.KidSocketConfiguration;
import com.quarinex.kidsocket.core.KidSocketInstrument;
import com.quarinex.kidsocket.core.model.KidAppInfo;
import com.quarinex.router.KWRouter;
import com.quarinex.router.Router;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The IM as the app sets it up (ImTestEnv: the server replacement, ChatManager with user u1001), the IM socket's
 * instrument (KidIm.instance, whose scene 15 notices the group chat's handler takes), and the group chat joined the
 * way the app joins it: KWIMGroupManager.kwInitIMGroup() and the router with the KWImPluginCmdValue table.
 */
final class GroupTestEnv {
    final Application app = RuntimeEnvironment.getApplication();
    final ImTestEnv im;
    final IKWRouter router;

    GroupTestEnv() throws Exception {
        im = new ImTestEnv();
        KidSocketConfiguration config = new KidSocketConfiguration.Builder().hostUrl(KWIMServiceConfig.IM_HOST)
                .kidAppInfo(new KidAppInfo(ImTestEnv.APP_CODE, "dev-1", ImTestEnv.USER, "1"))
                .heartSeconds(30).maxIdletime(35).channelVersion(KWIMServiceConfig.channelVersion)
                .assist(new ImSocketAssist() {
                    @Override
                    public boolean giveUpThisReconnect() {
                        return true;
                    }

                    @Override
                    public int getReconnectRatio() {
                        return 1;
                    }

                    @Override
                    public void reportLogMessage(String msg, Throwable throwable) {
                    }

                    @Override
                    public void registerMapping(Map<String, Class> map) {
                    }
                }).build();
        final IKidSocketInstrument instrument = new KidSocketInstrument.Builder().instrumentId("im").config(config).build();
        KidIm.instance = new KidIm() {
            @Override
            public IKidSocketInstrument getInstrument() {
                return instrument;
            }
        };
        KWIMGroupManager.kwInitIMGroup();
        router = new KWRouter.Builder().setScheme("rkhy").setApplication(app).kwAddCmdValue(new KWImPluginCmdValue()).build();
        KWInternal.getInstance().setRouter(router);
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
                + ImTestEnv.USER + "\",\"content\":{\"businessKey\":\"" + bk + "\",\"msgId\":\"" + msgId + "\"}}}", ImResponse001.class);
        KidImHandler001Manager.getInstance(frame).handle(frame);
    }

    void stop() {
        KidIm.instance = null;
        KWInternal.getInstance().setRouter(null);
        Router.getInstance().destroy();
        im.stop();
    }
}

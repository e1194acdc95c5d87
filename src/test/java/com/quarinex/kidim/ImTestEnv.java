package com.quarinex.kidim;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.modle.im.s.service.KidImService;
import com.quarinex.kidim.bi.kfb.module.KcspUserInfoResponse;
import com.quarinex.kidim.chat.AbstractChatManager;
import com.quarinex.kidim.chat.ChatConfiguration;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.external.ChatParamCallback;
import com.quarinex.kidim.external.KWKFParamCallback;
import com.quarinex.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;


import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;


/**
 * The IM as the app sets it up (AppContextWrapper.initChat in the test's AppContext): the user USER signed in
 * (AppTestEnv.login), whom the app's ChatParamCallback hands the IM. The app hands no service desk agent
 * (getKfParamCallBack is null): the desk's tests add one, AGENT, to the app's own parameters.
 */
public final class ImTestEnv {
    public static final String USER = AppTestEnv.USER;
    public static final String AGENT = "kf1001";

    public final StubServer server = new AppTestEnv().login().server;

    /** The signed-in user is also the desk agent AGENT of company c100; the rest is the app's ChatParamCallback. */
    public static void signInDeskAgent() throws ReflectiveOperationException {
        final KWKFParamCallback agent = new KWKFParamCallback() {
            public String getCompanyName() { return "华东母婴"; }
            public String getUserCode() { return AGENT; }
            public String getUserAvatar() { return ""; }
            public String getCompanyCode() { return "c100"; }
            public String getUserState() { return "1"; }
            public void syncUserInfoFormKscp(KcspUserInfoResponse response) { }
        };
        final ChatParamCallback app = ChatManager.getInstance().getChatParams();
        Field config = AbstractChatManager.class.getDeclaredField("chatConfiguration");
        config.setAccessible(true);
        Field params = ChatConfiguration.class.getField("chatParamCallback");
        params.setAccessible(true);
        params.set(config.get(ChatManager.getInstance()), Proxy.newProxyInstance(ChatParamCallback.class.getClassLoader(),
                new Class<?>[]{ChatParamCallback.class},
                (proxy, method, args) -> "getKfParamCallBack".equals(method.getName()) ? agent : method.invoke(app, args)));
    }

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

    public static Activity host() {
        return AppTestEnv.host();
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        AppTestEnv.waitFor(what, condition);
    }
}

package com.quarinex.kwmoduleshare;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.quarinex.component.cache.cacher.KWCacher;
import com.quarinex.component.function.net.KWServerSetting;
import com.quarinex.component.function.statisticsnew.IKwTrackModule;
import com.quarinex.component.function.toast.IKWToast;
import com.quarinex.component.internal.IAppProxy;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.framework.net.KidApiClient;
import com.quarinex.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the app sets up before its share code runs: the server replacement on loopback (kw.server), the
 * api client, toasts, the cache, the app proxy's context and a tracker that records the posted click
 * events (their position params).
 */
public final class ShareTestEnv {
    public final StubServer server;
    public final List<Map<?, ?>> clickEvents = new ArrayList<>();

    public ShareTestEnv() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = StubServer.start(0, new File("stubs/server/data"));
        System.setProperty(KWServerSetting.KEY, server.url());
        KWCacher.init(app);
        KWInternal.getInstance().setClient(new KidApiClient.Builder(app).setRetryTime(0).build());
        KWInternal.getInstance().setToast(new IKWToast() {
            @Override
            public void kwMakeToast(Context context, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void kwMakeToast(Context context, int res) {
                Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
            }
        });
        KWInternal.getInstance().setAppProxy(fake(IAppProxy.class, app));
        KWInternal.getInstance().setModuleTracker(fake(IKwTrackModule.class, app));
    }

    /** Answers the app's context, itself (or another fake) for fluent calls, and nothing else. */
    @SuppressWarnings("unchecked")
    private <T> T fake(Class<T> type, Context context) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?> r = method.getReturnType();
            if ("setPositionParam".equals(method.getName())) {
                clickEvents.add((Map<?, ?>) args[0]);
            }
            if (Context.class.isAssignableFrom(r)) {
                return context;
            }
            if (r.isInterface() && r.getName().startsWith("com.quarinex")) {
                return r == type ? proxy : fake(r, context);
            }
            if (r == boolean.class) {
                return false;
            }
            if (r == int.class || r == long.class) {
                return r == int.class ? (Object) 0 : (Object) 0L;
            }
            return null;
        });
    }

    public void stop() {
        System.clearProperty(KWServerSetting.KEY);
        KWInternal.getInstance().setClient(null).setToast(null).setAppProxy(null).setModuleTracker(null);
        server.stop();
    }
}

package com.quarinex.kidim;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Toast;

import com.quarinex.component.cache.cacher.KWCacher;
import com.quarinex.component.function.net.KWServerSetting;
import com.quarinex.component.function.toast.IKWToast;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.framework.net.KidApiClient;
import com.quarinex.kidim.base.bridge.kidlib.KWIMFileUpDown;
import com.quarinex.kidim.bi.kfb.module.KcspUserInfoResponse;
import com.quarinex.kidim.chat.ChatConfiguration;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.db.FinalContentProvider;
import com.quarinex.kidim.external.ChatImageLoadListener;
import com.quarinex.kidim.external.ChatListener;
import com.quarinex.kidim.external.ChatParamCallback;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.external.KWKFParamCallback;
import com.quarinex.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the app sets up before the IM runs (AppContextWrapper.initChat and the KWInternal setters):
 * the server replacement on loopback (kw.server), the api client, toasts, the cache, the IM's
 * content provider and ChatManager.init with the signed-in user USER of app APP_CODE, who is also
 * the service desk agent AGENT and the employee EMP_NO. Links the IM hands to the app (chatRouter) are kept in routed.
 */
public final class ImTestEnv {
    public static final String USER = "u1001";
    public static final String APP_CODE = "rkhy";
    public static final String AGENT = "kf1001";
    /** The employee number the message box asks notices for. */
    public static final String EMP_NO = "E1001";
    /** The app's page that IM links open with a cmd (ChatParamCallback.getAppUpgradeUrl). */
    public static final String APP_ROUTER = "https://w.shop.example/app/router.html";

    public final StubServer server;
    public final List<String> routed = new ArrayList<>();

    public ImTestEnv() throws Exception {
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
        Robolectric.setupContentProvider(FinalContentProvider.class, app.getPackageName());
        KWIMFileUpDown.kwInitIMUnivseralMedia(app, "im-test");
        ChatManager.getInstance().init(app, new ChatConfiguration.Builder()
                .setChatListener(listener())
                .setChatParamCallback(params())
                .setChatPanelCms("https://cms.shop.example/im/panel.json")
                .setChatPanelCmsForCS("https://cms.shop.example/im/panel_cs.json")
                .setChatMenuCmsForCS("https://cms.shop.example/im/menu_cs.json")
                .build());
    }

    private ChatListener listener() {
        return new ChatListener() {
            @Override
            public void onChatUserClickListener(Context context, String userID, int userType) {
                routed.add("user:" + userID);
            }

            @Override
            public void onChatRouter(Context context, String type, String target, Map<String, String> param) {
                routed.add(target);
            }

            @Override
            public void onChatSavePic(Activity activity, ImageView imageView, String url) {
            }

            @Override
            public void onChatOpenAlbum(Activity activity, boolean isPreview, int position) {
            }

            @Override
            public void onChatDisplayImage(ImageView imageView, String url, ImageSizeType imageSizeType, int defImgId,
                                           ChatImageLoadListener chatImageLoadListener) {
            }
        };
    }

    /** The signed-in user; everything else the callback offers is empty. */
    private ChatParamCallback params() {
        final KWKFParamCallback agent = new KWKFParamCallback() {
            @Override
            public String getCompanyName() {
                return "华东母婴";
            }

            @Override
            public String getUserCode() {
                return AGENT;
            }

            @Override
            public String getUserAvatar() {
                return "";
            }

            @Override
            public String getCompanyCode() {
                return "c100";
            }

            @Override
            public String getUserState() {
                return "1";
            }

            @Override
            public void syncUserInfoFormKscp(KcspUserInfoResponse response) {
            }
        };
        return (ChatParamCallback) Proxy.newProxyInstance(ChatParamCallback.class.getClassLoader(),
                new Class<?>[]{ChatParamCallback.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getUserId":
                        case "getSiteUserId":
                            return USER;
                        case "getAppCode":
                            return APP_CODE;
                        case "getKfParamCallBack":
                            return agent;
                        case "getAppUpgradeUrl":
                            return APP_ROUTER;
                        case "kwGetLSGCEmpId":
                        case "kwGetEmpId":
                            return EMP_NO;
                        default:
                            Class<?> r = method.getReturnType();
                            if (r == boolean.class) {
                                return false;
                            }
                            if (r == int.class) {
                                return 0;
                            }
                            return r == String.class ? "" : null;
                    }
                });
    }

    /** The screen the user is on when a link or button opens another (tests open its started intents). */
    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs the main looper until the condition holds (answers come from the server on other
     * threads); the looper's clock moves on 50 ms a round, so delayed posts run too.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.yield();
        }
    }

    public void stop() {
        System.clearProperty(KWServerSetting.KEY);
        KWInternal.getInstance().setClient(null).setToast(null);
        server.stop();
    }
}

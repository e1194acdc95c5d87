/*
 * Sends the same login through two clients, the api client registered in KWInternal and a Retrofit
 * service from KWServiceGenerator, and checks the codes the server replacement answers with. It
 * then calls KWServerSetting.redirect directly. An app host is rewritten under the server's url, a
 * foreign host is left as it is, and clearing the property named by KEY turns rewriting off.
 */
package com.quarinex.component.function.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorlera.customapplication.shell.TestAppContext;
import com.quarinex.component.base.RespModel;
import com.quarinex.component.internal.KWInternal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * With the kw.server setting (the app's start points it at the server replacement), the app's own clients (the
 * Volley api client and the Retrofit services of KWServiceGenerator) reach it for the hosts the code names.
 */
@RunWith(RobolectricTestRunner.class)
public class KWServerSettingTest {

    private static final String LOGIN = "https://member-service.example/rkhy/login/login.do";

    interface LoginApi {
        @GET
        Observable<RespModel> login(@Url String url, @QueryMap Map<String, String> params);
    }

    /**
     * Only the password differs between the accepted login and the refused one.
     */
    private static Map<String, String> account(String password) {
        Map<String, String> params = new HashMap<>();
        params.put("empCode", "1001");
        params.put("userPassword", password);
        return params;
    }

    @Test
    public void loginAnswersThroughTheApiClientAndTheServices() {
        final AtomicReference<RespModel> answer = new AtomicReference<>();
        KWInternal.getInstance().getClient().get(LOGIN, account("123456"), new SimpleCallback<RespModel>() {
            @Override
            public void onSuccess(RespModel data) {
                answer.set(data);
            }
        });
        // Idles the main looper until the callback has set an answer or 10 s have passed. On a
        // timeout answer stays null, and getCode below throws NullPointerException.
        long end = System.currentTimeMillis() + 10_000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // The api client gets 10000 for the right password, and the service gets 20001 for a wrong
        // one.
        assertEquals(10000, answer.get().getCode());

        RespModel refused = KWServiceGenerator.createService(LoginApi.class).login(LOGIN, account("wrong")).blockingFirst();
        assertEquals(20001, refused.getCode());
    }

    @Test
    public void onlyTheAppsHostsAreRedirected() {
        assertEquals(TestAppContext.server().url() + "/a.example/p?q=1", KWServerSetting.redirect("https://a.example/p?q=1"));
        assertEquals("https://other.org/p", KWServerSetting.redirect("https://other.org/p"));
        // Without the property, redirect returns the url unchanged.
        System.clearProperty(KWServerSetting.KEY);
        assertEquals("https://a.example/p", KWServerSetting.redirect("https://a.example/p"));
    }
}

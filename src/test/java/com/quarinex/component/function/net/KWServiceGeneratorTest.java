package com.quarinex.component.function.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quarinex.component.base.RespModel;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.framework.exception.KidConstants;
import com.quarinex.framework.net.KidApiClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The network layer against a server on loopback: Retrofit services carry the headers of the api
 * client registered in KWInternal and are rebuilt for another client; the Volley client parses an
 * answer into the callback's type and reports any failure as a network error with code 1.
 */
@RunWith(RobolectricTestRunner.class)
public class KWServiceGeneratorTest {

    interface LoopbackService {
        @GET
        Observable<KWKeepRespModel> download(@Url String url);
    }

    private HttpServer server;
    private String base;
    private final AtomicReference<String> cookieSeen = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            cookieSeen.set(exchange.getRequestHeaders().getFirst("Cookie"));
            boolean fail = exchange.getRequestURI().getPath().startsWith("/fail");
            byte[] body = (fail ? "boom" : "{\"code\":1001,\"msg\":\"ok\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(fail ? 500 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
        KWInternal.getInstance().setClient(null);
    }

    private KidApiClient clientWithSkey(final String skey) {
        return new KidApiClient.Builder(RuntimeEnvironment.getApplication())
                .setCookies(new IKWApiClient.KidCookies() {
                    @Override
                    public Map<String, String> generateCookies(Map<String, String> kidCookies) {
                        return Collections.singletonMap("skey", skey);
                    }
                })
                .setRetryTime(0)
                .build();
    }

    @Test
    public void servicesCarryTheRegisteredClientsHeaders() throws Exception {
        KWInternal.getInstance().setClient(clientWithSkey("s1"));
        KWKeepRespModel answer = KWServiceGenerator.createService(LoopbackService.class)
                .download(base + "/file").blockingFirst();
        assertEquals("{\"code\":1001,\"msg\":\"ok\"}", answer.getBody().string());
        assertEquals("skey=s1;", cookieSeen.get());
        assertSame(KWServiceGenerator.getRkRetrofitInstance(), KWServiceGenerator.getRkRetrofitInstance());

        Object before = KWServiceGenerator.getRkRetrofitInstance();
        KWInternal.getInstance().setClient(clientWithSkey("s2"));
        assertNotSame(before, KWServiceGenerator.getRkRetrofitInstance());
        KWServiceGenerator.createService(LoopbackService.class).download(base + "/file").blockingFirst().getBody().close();
        assertEquals("skey=s2;", cookieSeen.get());
    }

    @Test
    public void volleyClientParsesAnswerAndReportsFailureAsNetworkError() {
        KidApiClient client = clientWithSkey("s1");
        final AtomicReference<RespModel> parsed = new AtomicReference<>();
        final AtomicReference<KidException> failed = new AtomicReference<>();

        client.get(base + "/ok", new HashMap<String, String>(), new SimpleCallback<RespModel>() {
            @Override
            public void onSuccess(RespModel data) {
                parsed.set(data);
            }
        });
        client.get(base + "/fail", null, new SimpleCallback<RespModel>() {
            @Override
            public void onSuccess(RespModel data) {
                parsed.set(null);
            }

            @Override
            public void onFail(KidException e) {
                failed.set(e);
            }
        });
        long end = System.currentTimeMillis() + 10_000;
        while ((parsed.get() == null || failed.get() == null) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }

        assertEquals(1001, parsed.get().getCode());
        assertEquals("ok", parsed.get().getMsg());
        assertEquals(KidConstants.ERR_NET, failed.get().getMessage());
        assertEquals(1, failed.get().getErrorType());
        assertNull(failed.get().getCause());
    }
}

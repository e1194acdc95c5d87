package com.quarinex.kibana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.quarinex.component.function.kibana.IKWKibanaer;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.hhc.ServicesEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

/**
 * Remote log reports as the api client makes them (KWInternal's kibanaer, built as the app start
 * builds it, with the config centre's monitor settings): a business error or a failed request is
 * posted to the log collector; an answer with a code listed as normal, a black-listed path, the
 * log host itself, and everything while the switch is off are not.
 */
@RunWith(RobolectricTestRunner.class)
public class KWKibanaerTest {
    private static final String MONITOR = "{\"data\":{\"monitor\":{\"android_valid\":\"%s\","
            + "\"blackDomain\":[\"api.shop.example/blocked\"],"
            + "\"domainConfig\":{\"order\":{\"codekey\":\"errno\",\"codes\":[\"0\",\"265\"]}}}}}";
    private static final Map<String, String> PARAMS = Collections.singletonMap("orderId", "9001");
    private static final Map<String, String> HEADERS = Collections.singletonMap("Cookie", "skey=s1");

    private final Application app = RuntimeEnvironment.getApplication();
    private ServicesEnv env;

    @Before
    public void setUp() throws Exception {
        env = new ServicesEnv();
        KWInternal.getInstance().setKibanaer(new KWKibanaer.Builder(app).setAppname("RKHY").setDebug(true)
                .setDeviceid("dev-1").setKibanaDomain("collector.example").build());
    }

    @After
    public void tearDown() {
        KWInternal.getInstance().setKibanaer(null);
        env.stop();
    }

    private int reports() {
        return env.server.store.all("kibana_reports").size();
    }

    @Test
    public void errorsArePostedAndFilteredReportsAreNot() throws Exception {
        IKWKibanaer kibanaer = KWInternal.getInstance().getKibanaer();
        kibanaer.kwSetFilterConfig(String.format(MONITOR, "1"));
        kibanaer.kwReportBusError("POST", "https://api.shop.example/order/create.do", PARAMS, HEADERS, "{\"errno\":\"265\"}");
        kibanaer.kwReportBusError("POST", "https://api.shop.example/blocked/create.do", PARAMS, HEADERS, "{\"errno\":\"500\"}");
        kibanaer.kwReportRequestError("POST", "http://collector.example/trace/apptrace/collect", PARAMS, HEADERS, new IOException());
        kibanaer.kwReportBusError("POST", "https://api.shop.example/order/create.do", PARAMS, HEADERS, "{\"errno\":\"500\"}");
        kibanaer.kwReportRequestError("GET", "https://api.shop.example/order/list.do", PARAMS, HEADERS, new IOException("timeout"));
        ServicesEnv.await(() -> reports() == 2);

        JsonObject bus = env.records("kibana_reports", "logtype", "logicexception").get(0);
        assertEquals("api.shop.example", bus.get("domain").getAsString());
        assertEquals("RKHY", bus.get("app").getAsString());
        assertEquals("dev-1", bus.get("deviceid").getAsString());
        assertTrue(bus.get("info").getAsString().contains("response:{\"errno\":\"500\"}"));
        JsonObject request = env.records("kibana_reports", "logtype", "serverexception").get(0);
        assertTrue(request.get("info").getAsString().contains("requestUrl:https://api.shop.example/order/list.do"));

        kibanaer.kwSetFilterConfig(String.format(MONITOR, "0"));
        kibanaer.kwReportBusError("POST", "https://api.shop.example/order/pay.do", PARAMS, HEADERS, "{\"errno\":\"500\"}");
        Thread.sleep(500);
        assertEquals(2, reports());
    }
}

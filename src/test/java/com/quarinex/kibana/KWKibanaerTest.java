/*
 * Drives the kibanaer that the app's start installs on KWInternal, first giving it a monitor
 * config built from MONITOR. It then sends business-error and request-error reports and counts the
 * records the stub server stores in "kibana_reports" for the domain. Reports are posted
 * asynchronously, so the test waits for the expected count and then reads the stored fields.
 * Turning the switch off afterwards must stop any further posting.
 */
package com.quarinex.kibana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.lorlera.customapplication.util.DeviceUtil;
import com.quarinex.component.function.kibana.IKWKibanaer;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.hhc.ServicesEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

/**
 * Remote log reports as the api client makes them (KWInternal's kibanaer, as the app's start sets
 * it, with the config centre's monitor settings): a business error or a failed request is
 * posted to the log collector; an answer with a code listed as normal, a black-listed path, and
 * everything while the switch is off are not.
 */
@RunWith(RobolectricTestRunner.class)
public class KWKibanaerTest {
    /**
     * %s is the android_valid switch ("1" on, "0" off). The black list covers the /blocked path,
     * and the order domain reads its code from errno, where 0 and 265 count as normal.
     */
    private static final String MONITOR = "{\"data\":{\"monitor\":{\"android_valid\":\"%s\","
            + "\"blackDomain\":[\"api.shop.example/blocked\"],"
            + "\"domainConfig\":{\"order\":{\"codekey\":\"errno\",\"codes\":[\"0\",\"265\"]}}}}}";
    private static final Map<String, String> PARAMS = Collections.singletonMap("orderId", "9001");
    private static final Map<String, String> HEADERS = Collections.singletonMap("Cookie", "skey=s1");

    private final ServicesEnv env = new ServicesEnv();

    /**
     * Counts every stored report for the test domain, so both error types are included.
     */
    private int reports() {
        return env.records("kibana_reports", "domain", "api.shop.example").size();
    }

    @Test
    public void errorsArePostedAndFilteredReportsAreNot() throws Exception {
        IKWKibanaer kibanaer = KWInternal.getInstance().getKibanaer();
        kibanaer.kwSetFilterConfig(String.format(MONITOR, "1"));
        // Not posted: errno 265 is one of the order domain's normal codes.
        kibanaer.kwReportBusError("POST", "https://api.shop.example/order/create.do", PARAMS, HEADERS, "{\"errno\":\"265\"}");
        // Not posted: the path is on the black list, even though errno 500 is an error code.
        kibanaer.kwReportBusError("POST", "https://api.shop.example/blocked/create.do", PARAMS, HEADERS, "{\"errno\":\"500\"}");
        // Posted as logicexception, since 500 is not a normal code.
        kibanaer.kwReportBusError("POST", "https://api.shop.example/order/create.do", PARAMS, HEADERS, "{\"errno\":\"500\"}");
        // Posted as serverexception, regardless of any response code; this brings the expected
        // total to 2.
        kibanaer.kwReportRequestError("GET", "https://api.shop.example/order/list.do", PARAMS, HEADERS, new IOException("timeout"));
        ServicesEnv.await(() -> reports() == 2);

        JsonObject bus = env.records("kibana_reports", "logtype", "logicexception").get(0);
        assertEquals("api.shop.example", bus.get("domain").getAsString());
        assertEquals("RKHY", bus.get("app").getAsString());
        assertEquals(DeviceUtil.getInstance().getDeviceId(), bus.get("deviceid").getAsString());
        // The report's info field contains the raw response body after "response:".
        assertTrue(bus.get("info").getAsString().contains("response:{\"errno\":\"500\"}"));
        JsonObject request = env.records("kibana_reports", "logtype", "serverexception").get(0);
        assertTrue(request.get("info").getAsString().contains("requestUrl:https://api.shop.example/order/list.do"));

        kibanaer.kwSetFilterConfig(String.format(MONITOR, "0"));
        // A report that would have been posted if the switch were on.
        kibanaer.kwReportBusError("POST", "https://api.shop.example/order/pay.do", PARAMS, HEADERS, "{\"errno\":\"500\"}");
        // There is no count to wait for here, so a fixed pause gives any post time to arrive
        // before the count is checked again.
        Thread.sleep(500);
        assertEquals(2, reports());
    }
}

/*
 * Builds a two-step chain from interceptors that log their name and take a url only when it
 * contains a given text, then reads the log to see which ones ran and in what order. The same
 * chain is given a router url, a url neither step takes, an empty url and a shop url. The shop
 * case is checked by reading the tracker's stored report log until the click appears.
 */
package com.quarinex.component.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lorlera.customapplication.AppTestEnv;
import com.quarinex.statistics.bean.KidReportData;
import com.quarinex.statistics.bean.ReportPointItem;
import com.quarinex.statistics.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The url interception chain: interceptors run in the order added and the first that takes the
 * url ends it; the caller's own interceptor runs only when none did; an empty url is not handled;
 * a url from a shop is reported as a click (to the app's tracker).
 */
@RunWith(RobolectricTestRunner.class)
public class UrlInterceptorTest {

    /**
     * The log of interceptor names is shared across the test's cases and cleared before each new
     * one.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * An empty takes text matches any url, because every string contains the empty string.
     */
    private IUrlInterceptor named(final String name, final String takes) {
        return new IUrlInterceptor() {
            @Override
            public boolean intercept(IContextProvider provider, String url, String originUrl, IUrlInterceptor interceptor) {
                calls.add(name);
                return url.contains(takes);
            }
        };
    }

    @Test
    public void firstTakingInterceptorWinsElseCallersOwnRuns() {
        IUrlInterceptor chain = new UrlInterceptor.Builder()
                .addInterceptor(named("router", "cmd="))
                .addInterceptor(named("h5", "http"))
                .build();
        // The provider supplies only the application context and an id of 1.
        IUrlInterceptor.IContextProvider provider = new IUrlInterceptor.IContextProvider() {
            @Override
            public Context provideContext() {
                return RuntimeEnvironment.getApplication();
            }

            @Override
            public int provideId() {
                return 1;
            }
        };

        // router takes the cmd= url, so neither h5 nor the caller's interceptor runs.
        assertTrue(chain.intercept(provider, "https://m.example/?cmd=kwh5", null, named("own", "")));
        assertEquals("[router]", calls.toString());

        calls.clear();
        assertTrue(chain.intercept(provider, "kid://page", null, named("own", "page")));
        assertEquals("[router, h5, own]", calls.toString());

        calls.clear();
        // An empty url returns false before any interceptor runs, even the caller's, which would
        // take anything.
        assertFalse(chain.intercept(provider, "", null, named("own", "")));
        assertTrue(calls.isEmpty());

        // the app's tracker keeps the click for its next upload
        chain.intercept(provider, "https://m.example/p?source=shop&skuid=88&storeid=9", null, null);
        // Polls until a click with id 200415 appears in the stored log. Here the caller's
        // interceptor is null.
        AppTestEnv.waitFor("click kept", () -> keptClick("200415") != null);
        assertTrue(keptClick("200415").getChansource().contains("\"skuid\":\"88\""));
    }

    /**
     * Reads the stored report log as a JSON array of KidReportData whose reportData is a
     * ReportPointItem in JSON text. It returns the first item with the given click id, or null. A
     * missing log is treated as an empty array.
     */
    private static ReportPointItem keptClick(String clickId) {
        String log = PreferencesUtil.getReportLog(RuntimeEnvironment.getApplication());
        for (KidReportData data : JSON.parseArray(log == null ? "[]" : log, KidReportData.class)) {
            ReportPointItem item = JSON.parseObject(data.getReportData(), ReportPointItem.class);
            if (clickId.equals(item.getClickid())) {
                return item;
            }
        }
        return null;
    }
}

package com.quarinex.component.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quarinex.component.function.statistic.IKWTrackClient;
import com.quarinex.component.function.statistic.TrackModule;
import com.quarinex.component.internal.KWInternal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The url interception chain: interceptors run in the order added and the first that takes the
 * url ends it; the caller's own interceptor runs only when none did; an empty url is not handled;
 * a url from a shop is reported as a click.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlInterceptorTest {

    private final List<String> calls = new ArrayList<>();
    private final List<TrackModule> reported = new ArrayList<>();

    private IUrlInterceptor named(final String name, final String takes) {
        return new IUrlInterceptor() {
            @Override
            public boolean intercept(IContextProvider provider, String url, String originUrl, IUrlInterceptor interceptor) {
                calls.add(name);
                return url.contains(takes);
            }
        };
    }

    @After
    public void tearDown() {
        KWInternal.getInstance().setTrackClient(null);
    }

    @Test
    public void firstTakingInterceptorWinsElseCallersOwnRuns() {
        KWInternal.getInstance().setTrackClient(recordingTrackClient());
        IUrlInterceptor chain = new UrlInterceptor.Builder()
                .addInterceptor(named("router", "cmd="))
                .addInterceptor(named("h5", "http"))
                .build();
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

        assertTrue(chain.intercept(provider, "https://m.example/?cmd=kwh5", null, named("own", "")));
        assertEquals("[router]", calls.toString());

        calls.clear();
        assertTrue(chain.intercept(provider, "kid://page", null, named("own", "page")));
        assertEquals("[router, h5, own]", calls.toString());

        calls.clear();
        assertFalse(chain.intercept(provider, "", null, named("own", "")));
        assertTrue(calls.isEmpty());

        assertTrue(reported.isEmpty());
        chain.intercept(provider, "https://m.example/p?source=shop&skuid=88&storeid=9", null, null);
        assertEquals(1, reported.size());
        assertEquals("200415", reported.get(0).getClickId());
        assertTrue(reported.get(0).getChansource().contains("\"skuid\":\"88\""));
    }

    private IKWTrackClient recordingTrackClient() {
        return new IKWTrackClient() {
            @Override
            public void trackAppStart(String pageId, String eventId, String bussinessType) {
            }

            @Override
            public void trackPageOnResume(String pageId, String eventId, String repoParam, String bussinessType) {
            }

            @Override
            public void trackPageOnPause() {
            }

            @Override
            public void trackPageOnClick(String eventId, String repoParam) {
            }

            @Override
            public void reportMd(TrackModule.MaiDianType type, TrackModule module) {
                reported.add(module);
            }

            @Override
            public void reportClickToServer(String bussinessType, String pageId, String viewId, String viewParam,
                                            String clickId, String clickParam) {
            }

            @Override
            public void kwInsertTrackRecord(String data) {
            }
        };
    }
}

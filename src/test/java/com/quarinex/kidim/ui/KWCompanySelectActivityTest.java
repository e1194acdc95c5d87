/*
 * Robolectric tests for the screen that picks the company a chat is handed to. The company list is
 * fetched from the fake server through the transfer presenter, using a proxy view, and then passed
 * to the picker's static starter. The picker is built from the captured intent, and rows() lays
 * out its RecyclerView so the visible rows exist. A pick comes back on the event bus to a
 * subscriber registered before each test and unregistered after it.
 */
package com.quarinex.kidim.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.eventbus.Events;
import com.quarinex.kidim.ImTestEnv;
import com.quarinex.kidim.R;
import com.quarinex.kidim.model.KWCompany;
import com.quarinex.kidim.ui.event.KWCompanyListEvent;
import com.quarinex.kidim.ui.mvp.IKWTransferChatView;
import com.quarinex.kidim.ui.mvp.KWTransferChatPresenter;
import com.quarinex.kidim.ui.view.EmptyLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static com.quarinex.kidim.ImTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking the company to hand a chat to: the companies come from the server, a key narrows them
 * (no match shows the empty state), a tap hands the company back and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class KWCompanySelectActivityTest {

    private final ImTestEnv env = new ImTestEnv();
    /** What the transfer screen hears (the event bus calls public methods of public classes only). */
    public static class Picks {
        /**
         * Every KWCompanyListEvent received while registered, in arrival order.
         */
        final List<KWCompanyListEvent> picked = new ArrayList<>();

        public void onEventMainThread(KWCompanyListEvent event) {
            picked.add(event);
        }
    }

    private final Picks subscriber = new Picks();
    /**
     * Alias of the subscriber's list, so tests read picked directly.
     */
    private final List<KWCompanyListEvent> picked = subscriber.picked;

    @Before
    public void start() throws Exception {
        // Registration is per test, and unregistering afterwards keeps one test's subscriber from
        // collecting the next test's events.
        Events.register(subscriber);
    }

    @After
    public void stop() {
        Events.unregister(subscriber);
    }

    @SuppressWarnings("unchecked")
    private ArrayList<KWCompany> companiesFromServer() {
        final List<ArrayList<KWCompany>> got = new ArrayList<>();
        // The proxy acts only on onGainedCompanyList, where it records the list, and getContext,
        // where it returns the application. Every other call returns null, so a view method with a
        // primitive return would throw when unboxed.
        IKWTransferChatView view = (IKWTransferChatView) Proxy.newProxyInstance(IKWTransferChatView.class.getClassLoader(),
                new Class<?>[]{IKWTransferChatView.class}, (proxy, method, args) -> {
                    if ("onGainedCompanyList".equals(method.getName())) {
                        got.add((ArrayList<KWCompany>) args[0]);
                    }
                    if ("getContext".equals(method.getName())) {
                        return RuntimeEnvironment.getApplication();
                    }
                    return null;
                });
        KWTransferChatPresenter presenter = new KWTransferChatPresenter();
        presenter.attachView(view);
        presenter.gainCompanyList();
        // The presenter answers asynchronously; the first list it delivers is returned.
        waitFor("companies", () -> !got.isEmpty());
        return got.get(0);
    }

    private static List<CheckBox> rows(RecyclerView list) {
        // Measures 1080 px wide exactly and at most 1920 px high, then lays out, so the
        // RecyclerView binds the rows that fit. The child count equals the rows shown only while
        // all rows fit in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        List<CheckBox> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's checkbox carries the company name as its text.
            names.add(list.getChildAt(i).findViewById(R.id.cb_kidim_name));
        }
        return names;
    }

    @Test
    public void pickACompanyFoundByKey() {
        ArrayList<KWCompany> companies = companiesFromServer();
        assertEquals(2, companies.size());
        Activity host = ImTestEnv.host();
        KWCompanySelectActivity.startKWTransferChatActivity(host, companies);
        Intent intent = shadowOf(host).getNextStartedActivity();
        KWCompanySelectActivity activity = Robolectric.buildActivity(KWCompanySelectActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcv_kidim_company);
        assertEquals(2, rows(list).size());

        ((EditText) activity.findViewById(R.id.et_kidim_search)).setText("华南");
        activity.findViewById(R.id.btn_kidim_search).performClick();
        List<CheckBox> found = rows(list);
        assertEquals(1, found.size());
        assertEquals("华南母婴", found.get(0).getText().toString());

        // Clicking the row's checkbox posts the pick and finishes the screen. The wait covers
        // delivery on the main thread.
        found.get(0).performClick();
        waitFor("picked", () -> !picked.isEmpty());
        assertEquals("c200", picked.get(0).getSelectKwCompany().getId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCompaniesStayWhenTheScreenTurns() {
        Activity host = ImTestEnv.host();
        KWCompanySelectActivity.startKWTransferChatActivity(host, companiesFromServer());
        Intent intent = shadowOf(host).getNextStartedActivity();
        // recreate() destroys and rebuilds the activity as a configuration change does, so the two
        // companies must survive it.
        KWCompanySelectActivity turned = Robolectric.buildActivity(KWCompanySelectActivity.class, intent).setup().recreate().get();
        assertEquals(2, rows(turned.findViewById(R.id.rcv_kidim_company)).size());
    }

    @Test
    public void aKeyWithoutMatchShowsTheEmptyState() {
        Activity host = ImTestEnv.host();
        KWCompanySelectActivity.startKWTransferChatActivity(host, companiesFromServer());
        Intent intent = shadowOf(host).getNextStartedActivity();
        KWCompanySelectActivity activity = Robolectric.buildActivity(KWCompanySelectActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.et_kidim_search)).setText("华北");
        activity.findViewById(R.id.btn_kidim_search).performClick();

        // A key that matches nothing sets the empty layout to NODATA, leaves no rows and posts no
        // pick.
        EmptyLayout empty = activity.findViewById(R.id.el_kidim_empty);
        assertEquals(EmptyLayout.NODATA, empty.getErrorState());
        assertTrue(rows(activity.findViewById(R.id.rcv_kidim_company)).isEmpty());
        assertTrue(picked.isEmpty());
    }
}

/*
 * Checks, under Robolectric with a logged-in test environment, that the home opened with
 * cmd=tabAnalysis exposes a JavaScript bridge whose goHomeTab call makes the home start itself
 * again on the messages tab. The test waits for the H5 page to have its web view and drains the
 * intents started during setup. It then calls the bridge's invokeNativeMethod by reflection and
 * reads the one intent that call started.
 */
package com.lorlera.customapplication.modle.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.modle.main.activity.HomeActivity;
import com.lorlera.customapplication.modle.main.fragment.HomeH5Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/** The home's analysis tab (cmd=tabAnalysis): its page's bridge calls reach the tab's page calls (goHomeTab ...). */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTabTest {

    private AppTestEnv env;

    @Before
    public void start() throws Exception {
        // Each test gets a fresh logged-in environment, and stop() releases it afterwards.
        env = new AppTestEnv().login();
    }

    @After
    public void stop() {
        env.stop();
    }

    /**
     * Returns the first HomeH5Fragment that already has its web view, or null until one does, so
     * waitFor can poll it.
     */
    private static HomeH5Fragment page(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeH5Fragment && ((HomeH5Fragment) f).getWebview() != null) {
                return (HomeH5Fragment) f;
            }
        }
        return null;
    }

    @Test
    public void thePageSwitchesTheHomesTab() throws Exception {
        Intent intent = new Intent(env.app, HomeActivity.class).putExtra("cmd", "tabAnalysis");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        AppTestEnv.waitFor("the analysis page", () -> page(home) != null);
        // Empties the queue of intents the home started during setup, so the later wait can only
        // be met by an intent from the bridge call.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the home opened at its start
        }

        // Gets the object registered on the page's web view under "localjs", the name a page
        // script would use.
        Object bridge = shadowOf(page(home).getWebview()).getJavascriptInterface("localjs");
        Method call = bridge.getClass().getMethod("invokeNativeMethod", String.class);
        // getMethod finds only public methods, but invoke can still fail if the declaring class is
        // not public, so access is forced.
        call.setAccessible(true);
        // The JSON names "self" as the target and passes one string parameter, tab=tabNews, to
        // goHomeTab.
        call.invoke(bridge, "{\"targetClass\":\"self\",\"methodName\":\"goHomeTab\",\"methodArgsTypes\":\"t,b\","
                + "\"parm\":[{\"parmClass\":\"s\",\"parmKey\":\"tab\",\"parmValue\":\"tabNews\"}]}");
        // Peeks rather than takes, so the intent is still queued for the next line.
        AppTestEnv.waitFor("the home asked for the messages tab", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tabNews", next.getStringExtra("cmd"));
    }
}

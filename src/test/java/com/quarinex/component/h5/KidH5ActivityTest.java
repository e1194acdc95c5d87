/*
 * Builds the H5 activities with Robolectric from intents that carry key_web_url, then inspects
 * them through the fragment manager and Robolectric's WebView shadow for the loaded url, the
 * bridge registered as localjs and the user agent. Title and right-button changes are driven by
 * calling the activity's handlers directly. The screenshot test writes a small png into a
 * temporary folder and calls the bridge's query method by reflection, since the shadow returns the
 * bridge as a plain Object.
 */
package com.quarinex.component.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.quarinex.component.R;
import com.quarinex.component.h5.mvp.CutScreenH5Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;

import javax.imageio.ImageIO;

/**
 * The in-app H5 container: the page opens in its fragment's WebView under the title bar, with
 * the JS bridge installed; the screenshot page answers the bridge's key query with its image.
 */
@RunWith(RobolectricTestRunner.class)
public class KidH5ActivityTest {

    private static final String URL = "https://m.retailer.example/activity.html";

    /**
     * JUnit gives each test a fresh folder for the screenshot file and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void opensPageUnderTitleBarWithJsBridge() {
        Intent intent = new Intent(app, KidH5Activity.class).putExtra("key_web_url", URL);
        KidH5Activity activity = Robolectric.buildActivity(KidH5Activity.class, intent).setup().get();

        // The fragment is found by the tag h5_fragment_tag, and it must be a KidH5Fragment.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("h5_fragment_tag");
        assertTrue(fragment instanceof KidH5Fragment);
        WebView webView = ((KidH5Fragment) fragment).getWebview();
        // getLastLoadedUrl shows that the WebView loaded exactly the intent's url.
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertNotNull(shadowOf(webView).getJavascriptInterface("localjs"));
        // The user agent must begin with the app name and platform prefix.
        assertTrue(webView.getSettings().getUserAgentString().startsWith("rkhy/android/"));

        // onReceivedTitle is called directly with a title. The title fills tv_h5_title and also
        // becomes the share title for this url.
        activity.onReceivedTitle(webView, "门店活动");
        assertEquals("门店活动", ((TextView) activity.findViewById(R.id.tv_h5_title)).getText().toString());
        assertEquals("门店活动", activity.getShareTitle(URL));
    }

    @Test
    public void rightButtonWithAColorItCannotReadStillShowsItsTitle() {
        Intent intent = new Intent(app, KidH5Activity.class).putExtra("key_web_url", URL);
        KidH5Activity activity = Robolectric.buildActivity(KidH5Activity.class, intent).setup().get();
        Bundle data = new Bundle();
        // The rgb(...) text is a colour form the button cannot read, yet the button must still
        // become visible with its title.
        data.putString("button0", "{\"title\":\"保存\",\"titleColor\":\"rgb(255,0,0)\",\"icon\":\"\",\"link\":\"\",\"method\":\"javascript:save()\"}");
        activity.controlRightAction(data);
        TextView button = activity.findViewById(R.id.iv_h5_right_tv);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("保存", button.getText().toString());
    }

    @Test
    public void screenshotPageAnswersKeyQueryOfBridge() throws Exception {
        // A 4x4 png is enough, because only a non-empty answer is checked.
        File shot = folder.newFile("shot.png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", shot);
        Intent intent = new Intent(app, CutScreenH5Activity.class)
                .putExtra("key_web_url", URL)
                .putExtra("photo_path_url", shot.getPath());
        CutScreenH5Activity activity = Robolectric.buildActivity(CutScreenH5Activity.class, intent).setup().get();
        KidH5Fragment fragment = (KidH5Fragment) activity.getSupportFragmentManager().findFragmentByTag("h5_fragment_tag");
        Object bridge = shadowOf(fragment.getWebview()).getJavascriptInterface("localjs");

        // getMethod finds only public methods. setAccessible lets invoke work even when the
        // bridge's class itself is not public.
        Method query = bridge.getClass().getMethod("kwQueryValueByKey", String.class);
        query.setAccessible(true);
        // The key cut_screen_feedback answers with the image as a string, and any other key
        // answers null.
        String image = (String) query.invoke(bridge, "cut_screen_feedback");
        assertNotNull(image);
        assertFalse(image.isEmpty());
        assertNull(query.invoke(bridge, "other_key"));
    }
}

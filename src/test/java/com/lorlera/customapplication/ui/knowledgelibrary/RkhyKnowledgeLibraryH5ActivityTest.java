/*
 * Drives the knowledge library screen under Robolectric with a logged-in test environment for each
 * test. Each test opens the screen through the router's knowledge_library command and waits for
 * the floating knowledge box. It then asks for a case, either through the H5 page's JavaScript
 * bridge or by calling lookKnowledge directly. The assertions check which media panel appears,
 * that a study-progress row lands in the test server's store, and that the laid-out views really
 * take room in the window. The picture test also follows the hand-off to the full-screen viewer
 * and the result that viewer returns.
 */
package com.lorlera.customapplication.ui.knowledgelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;
import com.quarinex.component.h5.KidH5Fragment;
import com.quarinex.component.internal.KWInternal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Method;

/**
 * The knowledge library (cmd knowledge_library): the H5 page asks for a case, the case is shown by its media and
 * its study reported; a picture case opens the full-screen image viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class RkhyKnowledgeLibraryH5ActivityTest {

    /**
     * Page URL handed to the screen under key_web_url; every test opens this same page.
     */
    private static final String PAGE = "https://w.example/rkhy/handbook/index.html";

    /**
     * A new logged-in environment for each test; its server store is where the study reports are
     * read back.
     */
    private AppTestEnv env;

    @Before
    public void start() throws Exception {
        env = new AppTestEnv().login();
    }

    @After
    public void stop() {
        // JUnit runs this even when a test fails, so each environment is stopped before the next
        // login.
        env.stop();
    }

    /**
     * Opens the screen the way the app does, through the router command, and checks that exactly
     * this activity was started. It then builds the activity from that same intent, so whatever
     * extras the router set reach it.
     */
    private RkhyKnowledgeLibraryH5Activity openByCmd() {
        Activity host = AppTestEnv.host();
        Bundle page = new Bundle();
        page.putString("key_web_url", PAGE);
        KWInternal.getInstance().getRouter().kwOpenRouter(host, "knowledge_library", page);
        // Robolectric records the started intent instead of launching anything, so it is read back
        // from the host's shadow.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(RkhyKnowledgeLibraryH5Activity.class.getName(), started.getComponent().getClassName());
        // setup() runs the lifecycle through resume and makes the activity visible, so the H5
        // fragment and views exist when this returns.
        return Robolectric.buildActivity(RkhyKnowledgeLibraryH5Activity.class, started).setup().get();
    }

    @Test
    public void pictureCaseShowsItsPagesReportsTheStudyAndOpensTheViewer() throws Exception {
        RkhyKnowledgeLibraryH5Activity library = openByCmd();
        // the page has knowledge: the floating box shows
        AppTestEnv.waitFor("the knowledge box", () -> library.findViewById(R.id.fl_knowledge_box).getVisibility() == View.VISIBLE);

        // the page asks for the case through its bridge (target "self": the screen's H5 fragment)
        KidH5Fragment page = (KidH5Fragment) library.getSupportFragmentManager().findFragmentByTag("h5_fragment_tag");
        // The bridge is the object registered on the WebView under the name localjs; the shadow
        // hands it out because no JavaScript runs here.
        Object bridge = shadowOf(page.getWebview()).getJavascriptInterface("localjs");
        // The method is found reflectively because the bridge's class is not typed in the test;
        // setAccessible lets the call through whatever the class's visibility.
        Method call = bridge.getClass().getMethod("invokeNativeMethod", String.class);
        call.setAccessible(true);
        // Mirrors what the page would post: target self, method lookKnowledge, and one string
        // parameter named id carrying case 103.
        call.invoke(bridge, "{\"targetClass\":\"self\",\"methodName\":\"lookKnowledge\",\"methodArgsTypes\":\"t,b\","
                + "\"parm\":[{\"parmClass\":\"s\",\"parmKey\":\"id\",\"parmValue\":\"103\"}]}");
        View images = library.findViewById(R.id.rk_image_view);
        // The counter 1/2 means the first of two pictures is on screen.
        AppTestEnv.waitFor("the pictures", () -> images.getVisibility() == View.VISIBLE
                && "1/2".contentEquals(((TextView) images.findViewById(R.id.tv_page)).getText()));
        // The report reaches the server asynchronously, so the test polls the store until a
        // progress row for case 103 exists.
        AppTestEnv.waitFor("the study report", () -> !env.server.store.find("app_study_progress", "caseId", "103").isEmpty());
        assertEquals("1", env.server.store.find("app_study_progress", "caseId", "103").get(0).get("studyFlag").getAsString());
        // the pictures lie under the page, which keeps its room; their page number is on screen
        layOut(library);
        // A positive height for the H5 container shows the picture panel did not squeeze the page
        // out.
        assertTrue(library.findViewById(R.id.fl_container).getHeight() > 0);
        assertShown(images.findViewById(R.id.tv_page));

        // Clicking this starts the horizontal viewer; its intent is read back and built like the
        // library itself.
        images.findViewById(R.id.iv_image_huge_normal).performClick();
        Intent viewer = shadowOf(library).getNextStartedActivity();
        RKImageHugeHorizontalActivity full = Robolectric.buildActivity(RKImageHugeHorizontalActivity.class, viewer).setup().get();
        assertEquals("1/2", ((TextView) full.findViewById(R.id.tv_page)).getText().toString());
        // On the first picture the left arrow is hidden. One step right reaches the second of two
        // pictures, which hides the right arrow and shows the left.
        assertEquals(View.GONE, full.findViewById(R.id.iv_left_btn).getVisibility());
        full.findViewById(R.id.iv_right_btn).performClick();
        assertEquals(View.VISIBLE, full.findViewById(R.id.iv_left_btn).getVisibility());
        assertEquals(View.GONE, full.findViewById(R.id.iv_right_btn).getVisibility());

        // closing gives the page on screen back
        full.findViewById(R.id.iv_zoom).performClick();
        assertTrue(full.isFinishing());
        // Code 200 and position 1, the zero-based index of the second picture, go back to the
        // library.
        assertEquals(200, shadowOf(full).getResultCode());
        assertEquals(1, shadowOf(full).getResultIntent().getIntExtra("position", -1));
    }

    @Test
    public void audioCaseShowsItsPlayerUnderThePage() {
        RkhyKnowledgeLibraryH5Activity library = openByCmd();
        AppTestEnv.waitFor("the knowledge box", () -> library.findViewById(R.id.fl_knowledge_box).getVisibility() == View.VISIBLE);

        // the case's sound, 2 min 5 s long, as the device's player would find it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.example/rkhy/k102.mp3"), new ShadowMediaPlayer.MediaInfo(125000, 0));
        // Called directly rather than through the bridge; 102 is the audio case.
        library.lookKnowledge("102");
        View audio = library.findViewById(R.id.rk_audio_view);
        AppTestEnv.waitFor("the study report", () -> !env.server.store.find("app_study_progress", "caseId", "102").isEmpty());
        assertEquals("孕期营养话术", ((TextView) audio.findViewById(R.id.tv_video_title)).getText().toString());
        TextView total = audio.findViewById(R.id.tv_audio_total_time);
        AppTestEnv.waitFor("the playing", () -> "02:05".contentEquals(total.getText()));
        layOut(library);
        assertTrue(library.findViewById(R.id.fl_container).getHeight() > 0);
        assertShown(total);
    }

    @Test
    public void videoCaseFillsItsPanelOverThePage() {
        RkhyKnowledgeLibraryH5Activity library = openByCmd();
        AppTestEnv.waitFor("the knowledge box", () -> library.findViewById(R.id.fl_knowledge_box).getVisibility() == View.VISIBLE);
        // LiteAV's player is native code that doesn't load on this JVM: the panel is shown and its title set, the playing fails
        library.lookKnowledge("101");
        // The title view may not exist until the video panel is inflated, hence the null check
        // before the cast.
        AppTestEnv.waitFor("the video's title", () -> library.findViewById(R.id.tv_video_title) != null
                && "如何做好新客回访".contentEquals(((TextView) library.findViewById(R.id.tv_video_title)).getText()));
        layOut(library);
        View video = library.findViewById(R.id.cloud_video_view);
        // The panel's height is the rk_210dp dimension, so it does not depend on the screen size.
        assertEquals(library.getResources().getDimensionPixelOffset(R.dimen.rk_210dp), video.getHeight());
        assertShown(video);
    }

    /**
     * Requests a layout of the whole window and drains the main looper, so the pending measure and
     * layout pass runs before any size is read.
     */
    private static void layOut(Activity screen) {
        screen.getWindow().getDecorView().requestLayout();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** On the screen: shown, with a size, inside the window. */
    private static void assertShown(View view) {
        android.graphics.Rect box = new android.graphics.Rect();
        assertTrue(view.isShown());
        assertTrue(view.getGlobalVisibleRect(box));
        // Equal heights mean the view is not clipped vertically by its parents or by the window.
        assertEquals(view.getHeight(), box.height());
        assertTrue(view.getHeight() > 0);
    }

    @Test
    public void boxOpensTheListOfThePagesCases() {
        RkhyKnowledgeLibraryH5Activity library = openByCmd();
        View box = library.findViewById(R.id.fl_knowledge_box);
        AppTestEnv.waitFor("the knowledge box", () -> box.getVisibility() == View.VISIBLE);
        // The click opens a RkhyKnowledgeLibraryDialog. Its child list fragments are tagged by
        // case type, so tag 1 is the cases list.
        box.performClick();
        // the page has cases (caseType 1): the list opens on them, both of this page's cases
        AppTestEnv.waitFor("the case list", () -> {
            for (androidx.fragment.app.Fragment f : library.getSupportFragmentManager().getFragments()) {
                if (f instanceof RkhyKnowledgeLibraryDialog) {
                    androidx.fragment.app.Fragment list = f.getChildFragmentManager().findFragmentByTag("1");
                    // The list fragment can exist before its view does, so both are checked on
                    // every poll.
                    if (list instanceof RKKnowledgeListFragment && list.getView() != null) {
                        androidx.recyclerview.widget.RecyclerView rows = list.requireView().findViewById(R.id.recycler_view);
                        return rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2;
                    }
                }
            }
            return false;
        });
    }
}

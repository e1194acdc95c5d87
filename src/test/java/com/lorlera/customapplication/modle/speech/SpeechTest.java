/*
 * Robolectric tests that open the voice-meeting screen through the component router, flip its
 * start/stop toggle, and commit recognised text. They then read the record that the test server
 * stored for that text. A second test feeds the dictation parser input it cannot use. The intent
 * that the router starts is reused to build SpeechActivity, so the screen gets the router's
 * extras.
 */
package com.lorlera.customapplication.modle.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.modle.speech.activity.SpeechActivity;
import com.quarinex.component.internal.KWInternal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Voice-meeting transcription (cmd rkVoiceMetting): the start/stop toggle and each recognised line sent to the meeting record. */
@RunWith(RobolectricTestRunner.class)
public class SpeechTest {

    private AppTestEnv env;

    @Before
    public void start() throws Exception {
        env = new AppTestEnv().login();
    }

    @After
    public void stop() {
        env.stop();
    }

    @Test
    public void recognisedLinesGoToTheMeetingRecord() {
        Activity host = AppTestEnv.host();
        // kwOpenRouter returns true for a known command; it only records the start on the host,
        // and the screen is built from that intent below.
        assertTrue(KWInternal.getInstance().getRouter().kwOpenRouter(host, "rkVoiceMetting", new Bundle()));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SpeechActivity.class.getName(), started.getComponent().getClassName());
        SpeechActivity screen = Robolectric.buildActivity(SpeechActivity.class, started).setup().get();

        TextView toggle = screen.getRightTv();
        // The toggle starts on its start label, and each click swaps it to the other label.
        assertEquals("开始", toggle.getText().toString());
        toggle.performClick();
        assertEquals("停止", toggle.getText().toString());

        // An empty line is committed first, and exactly one record is expected afterwards, so the
        // empty line must not reach the meeting record.
        screen.commitContent("");
        // parseIatResult keeps the first candidate of each ws entry: 大家 from the first slot and 好
        // from the second give 大家好, and 打架 is dropped.
        screen.commitContent(SpeechJsonUtils.parseIatResult("{\"ws\":[{\"cw\":[{\"w\":\"大家\"},{\"w\":\"打架\"}]},{\"cw\":[{\"w\":\"好\"}]}]}"));
        AppTestEnv.waitFor("the line", () -> env.server.store.all("app_m2_meeting").size() == 1);
        JsonObject line = env.server.store.all("app_m2_meeting").get(0).getAsJsonObject();
        assertEquals("大家好", line.get("speakContent").getAsString());
        // Each stored line carries the logged-in user's employee number as userCode.
        assertEquals(AppTestEnv.EMP_NO, line.get("userCode").getAsString());

        toggle.performClick();
        assertEquals("开始", toggle.getText().toString());
    }

    @Test
    public void aResultThatIsNotDictationGivesNoText() {
        assertEquals("", SpeechJsonUtils.parseIatResult("not json"));
        // Text that is not JSON and a slot with no candidates both give an empty string rather
        // than an exception.
        assertEquals("", SpeechJsonUtils.parseIatResult("{\"ws\":[{\"cw\":[]}]}"));
    }
}

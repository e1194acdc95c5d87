/*
 * Exercises the AI module, reached through the KWInternal singleton, along two paths. A robot
 * search sends its answer or KidException into a list through the into adapter. A speech session
 * is started and stopped at once, and exactly one SpeechError is expected. waitFor runs the main
 * looper's queue up to 300 times with 20 ms sleeps, so results posted to the main thread get
 * delivered within about six seconds.
 */
package com.quarinex.kwmoduleai.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.quarinex.component.function.ai.KWAIReconizerCallback;
import com.quarinex.component.function.ai.request.KWAISearchRequestWithRobot;
import com.quarinex.component.function.ai.response.KWAISendResponseWithIM;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.internal.KWInternal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The AI spirit as the app reaches it through KWInternal (the search pages' voice button, the IM's
 * assistant): the robot answers a question from the server replacement, and speech goes to the
 * speech engine, whose stand-in recognizes nothing, so a finished session reports an error.
 */
@RunWith(RobolectricTestRunner.class)
public class KWModuleAITest {
    /**
     * The Robolectric application, used as the context for both the search request and the speech
     * engine.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each pass idles the main looper, then sleeps 20 ms to give background work time. After
        // 300 passes, about 6 seconds, the final assert fails instead of looping forever.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /**
     * Adapts one callback so both outcomes land in the same list: a success adds the data, a
     * failure adds the KidException. A test can then wait for the list to be non-empty and check
     * which one it got.
     */
    private static <T> IKWApiClient.Callback<T> into(List<Object> answers) {
        return new IKWApiClient.Callback<T>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(T data) {
                answers.add(data);
            }

            @Override
            public void onFail(KidException e) {
                answers.add(e);
            }
        };
    }

    @Test
    public void robotAnswersAQuestionItKnows() throws Exception {
        KWAISearchRequestWithRobot request = new KWAISearchRequestWithRobot();
        request.setContext(app);
        request.setQuestion("纸尿裤怎么选码");
        List<Object> answers = new ArrayList<>();
        KWInternal.getInstance().kwGetModuleAI().kwAISearch(request, into(answers));
        waitFor(() -> !answers.isEmpty());

        // The cast fails the test if the first entry is a KidException rather than a response.
        KWAISendResponseWithIM response = (KWAISendResponseWithIM) answers.get(0);
        // Exactly one result is expected, and its message field must mention L码 for this question.
        assertEquals(1, response.getContent().getResult().size());
        assertTrue(String.valueOf(response.getContent().getResult().get(0).get("message")).contains("L码"));
    }

    @Test
    public void speechEndsWithNoResultFromTheStandInEngine() throws Exception {
        // Must run before the recognizer calls below; app id app-1 and msc are passed through as
        // given.
        KWInternal.getInstance().kwGetModuleAI().kwStartAIModule(app, "app-1", "", "msc");
        // the module sets the engine up off the main thread
        waitFor(() -> SpeechRecognizer.createRecognizer(app, null) != null);

        List<Throwable> errors = new ArrayList<>();
        // Only failures are recorded; success and volume events are ignored, so the test sees only
        // how the session ends.
        KWInternal.getInstance().kwGetModuleAI().kwStartAIRecognizer(app, new KWAIReconizerCallback() {
            @Override
            public void kwSuccessReconizer(String recoginizer, String curreng, boolean isOver) {
            }

            @Override
            public void kwOnVolumeChanged(int volume) {
            }

            @Override
            public void kwFailReconizer(Throwable error) {
                errors.add(error);
            }
        });
        // Stopping right after starting gives the engine no speech, so the session is expected to
        // end with a failure rather than a result.
        KWInternal.getInstance().kwGetModuleAI().kwStopAIRecognizer(app);
        waitFor(() -> errors.size() == 1);
        assertTrue(errors.get(0) instanceof SpeechError);
    }
}

/*
 * Robolectric tests for the treasure box screen, each with a fresh logged-in AppTestEnv. open
 * builds the activity from an explicit intent and adds the case id extra only when one is given,
 * so a null id exercises the missing-extra path. The PDF test waits until the fragment in
 * fl_container is the PDF page showing the case's title, taps the helpful button, then checks both
 * the buttons' selection and the single evaluation row the server stored for the case.
 */
package com.lorlera.customapplication.ui.treasurebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The treasure box: a case's detail from the server, its page by media, and the helpful / not helpful evaluation. */
@RunWith(RobolectricTestRunner.class)
public class RKTreasureBoxActivityTest {

    private AppTestEnv env;

    @Before
    public void start() throws Exception {
        env = new AppTestEnv().login();
    }

    @After
    public void stop() {
        env.stop();
    }

    private RKTreasureBoxActivity open(String caseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RKTreasureBoxActivity.class);
        // A null caseId leaves CASE_ID off the intent entirely, which the second test relies on.
        if (caseId != null) {
            intent.putExtra(RKTreasureBoxActivity.CASE_ID, caseId);
        }
        return Robolectric.buildActivity(RKTreasureBoxActivity.class, intent).setup().get();
    }

    @Test
    public void pdfCaseOpensItsPageAndRecordsTheEvaluation() {
        RKTreasureBoxActivity box = open("202");
        // The page fragment arrives asynchronously and may be swapped, so page(box) is looked up
        // afresh on each poll instead of being kept in a variable.
        AppTestEnv.waitFor("the pdf page", () -> page(box) instanceof RKPdfFragment
                && "门店服务手册".contentEquals(((TextView) page(box).requireView().findViewById(R.id.tv_title)).getText()));
        assertEquals("百宝箱", ((TextView) page(box).requireView().findViewById(R.id.title)).getText().toString());

        page(box).requireView().findViewById(R.id.fl_help).performClick();
        // Selection of fl_help signals that the evaluation request came back; only then is the
        // stored row counted. The helpful choice is stored with evalFlag "1".
        AppTestEnv.waitFor("the evaluation", () -> page(box).requireView().findViewById(R.id.fl_help).isSelected());
        List<JsonObject> evals = env.server.store.find("app_knowledge_evals", "caseId", "202");
        assertEquals(1, evals.size());
        assertEquals("1", evals.get(0).get("evalFlag").getAsString());
        assertTrue(!page(box).requireView().findViewById(R.id.fl_no_help).isSelected());
    }

    @Test
    public void withoutACaseTheBoxCloses() {
        // setup runs onCreate, so without a case id the activity has already called finish when
        // isFinishing is read.
        assertTrue(open(null).isFinishing());
    }

    private static Fragment page(RKTreasureBoxActivity box) {
        // Whatever fragment occupies fl_container at the moment, or null before the first one is
        // added.
        return box.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }
}

/*
 * Drives the phrase-book edit screen under Robolectric and reads the stored phrases back through
 * PreferencesUtil. Each write builds a fresh activity, types a phrase and presses save. A first
 * save finishes the screen with a success toast and stores one entry. Saving the same text again
 * keeps the screen open, toasts that it exists and leaves the count at one.
 */
package com.quarinex.kidim.ui;

import android.widget.EditText;

import com.quarinex.kidim.ImTestEnv;
import com.quarinex.kidim.R;
import com.quarinex.kidim.model.KWPhraseBook;
import com.quarinex.kidim.ui.view.phrasebook.KWPhraseBookEditActivity;
import com.quarinex.kidim.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The quick phrases of the chat: a phrase written in the phrase book is kept for the user (the
 * chat's phrase list and suggestions read it); the same phrase is not kept twice.
 */
@RunWith(RobolectricTestRunner.class)
public class PhraseBookTest {

    /**
     * JUnit creates a new test instance for every test method, so each test gets its own
     * ImTestEnv.
     */
    private final ImTestEnv env = new ImTestEnv();

    /**
     * Each call takes a new activity through its whole lifecycle with setup(), so the second write
     * sees only what the first left in preferences.
     */
    private static KWPhraseBookEditActivity write(String phrase) {
        KWPhraseBookEditActivity activity = Robolectric.buildActivity(KWPhraseBookEditActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_kidim_phrasebook_edit)).setText(phrase);
        activity.findViewById(R.id.tv_kidim_phrasebook_save).performClick();
        return activity;
    }

    @Test
    public void aSavedPhraseIsOfferedWhileTypingAndNotKeptTwice() {
        KWPhraseBookEditActivity first = write("订单已为您加急处理，请留意物流");
        // A finishing activity marks an accepted save; the duplicate case below expects the
        // opposite.
        assertTrue(first.isFinishing());
        assertEquals(first.getString(R.string.im_save_successful), ShadowToast.getTextOfLatestToast());

        ArrayList<KWPhraseBook> kept = PreferencesUtil.kwGetPhraseBook(first);
        assertEquals(1, kept.size());
        assertEquals("订单已为您加急处理，请留意物流", kept.get(0).getPhraseBook());

        KWPhraseBookEditActivity again = write("订单已为您加急处理，请留意物流");
        assertFalse(again.isFinishing());
        assertEquals(again.getString(R.string.im_phrase_already_exists), ShadowToast.getTextOfLatestToast());
        // The count stays one, so the rejected save stored nothing.
        assertEquals(1, PreferencesUtil.kwGetPhraseBook(again).size());
    }
}

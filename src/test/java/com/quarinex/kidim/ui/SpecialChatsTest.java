/*
 * Checks two special chats. Each activity is built either from a hand-made intent or from the
 * intent that a router link or a start helper recorded on a host. The butler tests look at which
 * input areas show for an ended and for a running question, and at a quick reply filling the input
 * bar. The pregnancy test finds its end action in the title bar by text, confirms the AlertDialog
 * fragment, and then checks the server store and the title. clickableWithText and findTitle both
 * walk a view tree depth-first, matching text exactly.
 */
package com.quarinex.kidim.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.quarinex.component.internal.KWInternal;
import com.quarinex.kidim.ImTestEnv;
import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.buttlerask.ButtlerAskChatActivity;
import com.quarinex.kidim.ui.pregnant.PregnantAskChatActivity;
import com.quarinex.kidim.ui.view.TitleBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.quarinex.kidim.ImTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The butler's questions (cmd imdidiconversation) and the pregnancy consultation
 * (impregnantconsultantconversation).
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialChatsTest {

    private final ImTestEnv env = new ImTestEnv();

    /**
     * From a TextView whose text matches exactly, this climbs parents to the first clickable one
     * and returns it; a match with no clickable ancestor gives null, and the search then goes on
     * to later siblings.
     */
    private static View clickableWithText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View v = view;
            while (v != null && !v.isClickable()) {
                // The climb ends at the root, whose parent is not a View.
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            return v;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anEndedButlerQuestionCannotBeAnsweredAnyMore() {
        Intent ended = new Intent(RuntimeEnvironment.getApplication(), ButtlerAskChatActivity.class)
                .putExtra("businesskey", "bkb1").putExtra("userid", "u2001").putExtra("status", "0");
        ButtlerAskChatActivity activity = Robolectric.buildActivity(ButtlerAskChatActivity.class, ended).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.kw_im_input_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.buttlerQuickActionRl).getVisibility());

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ButtlerAskChatActivity.class)
                .putExtra("businesskey", "bkb2").putExtra("userid", "u2001");
        ButtlerAskChatActivity running = Robolectric.buildActivity(ButtlerAskChatActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, running.findViewById(R.id.kw_im_input_bar).getVisibility());
        assertEquals(View.VISIBLE, running.findViewById(R.id.buttlerQuickActionRl).getVisibility());
    }

    @Test
    public void theButlersQuickRepliesAreOfferedAndOneFillsTheInput() {
        Activity host = ImTestEnv.host();
        // The router must accept the link and start the chat; the next line builds the activity
        // from the intent it recorded on the host.
        assertTrue(KWInternal.getInstance().getRouter().kwOpenRouter(host, "https://api.router.example?cmd=imdidiconversation&businesskey=bkb3&userid=u2001"));
        ButtlerAskChatActivity chat = Robolectric.buildActivity(ButtlerAskChatActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View tip = chat.findViewById(R.id.overTipTv);
        assertTrue(tip.isShown());
        tip.performClick();
        // Running the pending transactions makes the dialog fragment added by the click exist
        // before it is looked up.
        chat.getSupportFragmentManager().executePendingTransactions();
        // The dialog fragment is found under an empty tag, and its root view is the list of
        // replies.
        ListView replies = (ListView) ((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("")).getView();
        // Position 1 with a null view picks the second reply, whose text must land in the input.
        replies.performItemClick(null, 1, 0);
        assertEquals("退换货", chat.getKWInputBar().getEditView().getText().toString());
    }

    @Test
    public void aPregnancyConsultationShowsTheMotherAndCanBeEnded() {
        Activity host = ImTestEnv.host();
        PregnantAskChatActivity.Companion.startInChat(host, "bkp1", "u2001", "11", null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        PregnantAskChatActivity activity = Robolectric.buildActivity(PregnantAskChatActivity.class, intent).setup().get();
        TitleBarLayout title = activity.findViewById(R.id.layout_titlebar);
        String talking = activity.getString(R.string.chat_pregnant_conversation_ing);

        // The consultation counts as loaded only once the info section is visible and the title
        // shows the in-progress text.
        waitFor("consultation", () -> activity.findViewById(R.id.pregnant_ask_info).getVisibility() == View.VISIBLE
                && findTitle(title, talking));

        // The end action is found by its string resource's text, since the search works on text,
        // not ids.
        View end = clickableWithText(title, activity.getString(R.string.im_buttler_end_chat));
        assertNotNull("end action", end);
        end.performClick();
        // The confirmation is a DialogFragment holding an AlertDialog; its positive button ends
        // the chat.
        waitFor("confirm", () -> confirmDialog(activity) != null);
        ((AlertDialog) confirmDialog(activity).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor("ended", activity::isFinishing);
        // After confirming, the stored consultation must have chatStatus 2.
        assertEquals("2", env.server.store.first("im_pregnant_chats", "businessKey", "bkp1").get("chatStatus").getAsString());
        // The activity object still holds its views after finishing, so the title can be checked
        // for the ended text.
        assertTrue(findTitle(title, activity.getString(R.string.chat_pregnant_conversation_end)));
    }

    /**
     * Returns true on the first TextView in depth-first order whose text equals the given text
     * exactly.
     */
    private static boolean findTitle(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findTitle(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first fragment that is a DialogFragment showing an AlertDialog, or null; the
     * test polls it until one appears.
     */
    private static DialogFragment confirmDialog(PregnantAskChatActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() instanceof AlertDialog) {
                return (DialogFragment) f;
            }
        }
        return null;
    }
}

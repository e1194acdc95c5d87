/*
 * Shared setup and polling for the live tests. signIn and grantLiveDevice prepare the session and
 * the device; the other helpers find things on screen. Every lookup goes through waitFor, which
 * idles the main looper and sleeps until a condition holds or 15 seconds pass, because server
 * answers come on other threads. row and find locate a RecyclerView child by the text of one of
 * its views after forcing a layout, and fragment and clickPositive locate dialogs in a given
 * FragmentManager.
 */
package com.quarinex.live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.function.BooleanSupplier;

/** The server replacement's records and the device bits (permissions, a back camera) the live screens use. */
public final class LiveTestSupport {
    private LiveTestSupport() {
    }

    /**
     * The anchor, staff member 1001, signed in as the login screen leaves it (AppTestEnv.login()), with the live
     * rooms' numeric uid: the room's socket joins with it as a number.
     */
    public static StubServer signIn() {
        AppTestEnv env = new AppTestEnv().login();
        new SharePreferenceUtil(env.app).setUid("1001");
        return env.server;
    }

    public static JsonObject record(StubServer server, String collection, String field, String value) {
        // Looks the record up on every call, so callers read the store's current state.
        return server.store.first(collection, field, value);
    }

    public static void grantLiveDevice() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants at once every permission the live screens ask for, so no permission request is
        // left pending in a test.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Registers camera id 0 with default characteristics, so the camera service lists one
        // device.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
    }

    public static <T extends Fragment> T fragment(FragmentManager manager, String tag) {
        // A fragment counts as ready only once it has a view, because callers call requireView on
        // it right away.
        waitFor(tag, () -> manager.findFragmentByTag(tag) != null && manager.findFragmentByTag(tag).getView() != null);
        // The cast is unchecked, so a wrong T fails only where the caller uses the result.
        @SuppressWarnings("unchecked")
        T found = (T) manager.findFragmentByTag(tag);
        return found;
    }

    /** The list row (laid out) whose view with id textId shows text. */
    public static View row(RecyclerView list, int textId, String text) {
        waitFor("row " + text, () -> {
            // The width is exactly 1080 and the height at most 1920, so at most a screen's worth
            // of rows is laid out; rows beyond that get no child view and are never found.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            return find(list, textId, text) != null;
        });
        // Looks again after the wait, which returned early only when a match existed.
        return find(list, textId, text);
    }

    private static View find(RecyclerView list, int textId, String text) {
        // Only attached children are searched, and when several rows show the same text the first
        // one wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (view != null && text.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Confirms the confirm dialog that the fragment manager shows. */
    public static void clickPositive(FragmentManager manager) {
        // Waits for the dialog to be added, because its AlertDialog exists only after that.
        waitFor("confirm dialog", () -> confirmDialog(manager) != null);
        ((AlertDialog) confirmDialog(manager).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the looper so the click's effects run before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ConfirmDialog confirmDialog(FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            // isAdded skips a dialog that is still listed but no longer added.
            if (f instanceof ConfirmDialog && f.isAdded()) {
                return (ConfirmDialog) f;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (answers come from the server on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is 15 seconds of wall-clock time.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // A 20 ms sleep gives server threads time to post their answers.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Checks once more after the deadline, so a condition met at the last moment still passes;
        // otherwise the failure message names what was awaited.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }
}

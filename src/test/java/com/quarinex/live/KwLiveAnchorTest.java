/*
 * Drives the anchor's live screen under Robolectric against the stub server. Each test signs in
 * staff member 1001, grants the camera, audio and storage permissions, adds a back camera, then
 * builds KwLiveHomeActivity for room 101 and works its KwLiveTxFragment. open() must run before
 * the waits in the first two tests, because it fills the activity, room and view fields they read
 * and confirms the open dialog. Room state is checked in the stub server's live_rooms record,
 * which a test may also change beforehand to steer what the screen does.
 */
package com.quarinex.live;

import static com.quarinex.live.LiveTestSupport.fragment;
import static com.quarinex.live.LiveTestSupport.record;
import static com.quarinex.live.LiveTestSupport.row;
import static com.quarinex.live.LiveTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonObject;
import com.quarinex.live.activity.KwLiveHomeActivity;
import com.quarinex.live.fragment.KwLiveTxFragment;
import com.quarinex.live.viewmodel.KwLiveViewModel;
import com.quarinex.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The anchor goes live in the room: preview, open, countdown, push; beauty and quality. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.tencent.rtmp", "com.tencent.liteav"})
public class KwLiveAnchorTest {
    private StubServer server;
    private KwLiveHomeActivity activity;
    // The room fragment found in the activity's container; tests read its push progress, push
    // address and quality level through its getters.
    private KwLiveTxFragment room;
    private View view;

    @Before
    public void setUp() {
        // signIn returns the stub server whose store room101() reads, and grantLiveDevice gives
        // the screen the permissions and the camera it asks for.
        server = LiveTestSupport.signIn();
        LiveTestSupport.grantLiveDevice();
    }

    // Looks room 101 up in the stub store on each call, so a polling condition re-reads it every
    // time it is checked.
    private JsonObject room101() {
        return record(server, "live_rooms", "id", "101");
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KwLiveHomeActivity.class).putExtra("liveId", "101");
        activity = Robolectric.buildActivity(KwLiveHomeActivity.class, intent).setup().get();
        room = (KwLiveTxFragment) activity.getSupportFragmentManager().findFragmentById(R.id.live_fragment_container);
        view = room.requireView();
        // The open button must show before it is clicked, so the test fails here if the preview
        // came up in another state.
        assertEquals(View.VISIBLE, view.findViewById(R.id.live_open).getVisibility());
        view.findViewById(R.id.live_open).performClick();
        // Opening asks for confirmation in a ConfirmDialog under the fragment's child manager;
        // clickPositive waits for that dialog and confirms it.
        LiveTestSupport.clickPositive(room.getChildFragmentManager());
    }

    @Test
    public void opensTheRoomCountsDownAndStartsThePush() {
        open();
        // Status 2 in the stored room means the open request reached the server.
        waitFor("room open", () -> room101().get("status").getAsInt() == 2);
        waitFor("countdown", () -> view.findViewById(R.id.live_count).getVisibility() == View.VISIBLE);
        assertEquals("3", ((TextView) view.findViewById(R.id.live_count)).getText().toString());
        // Four one-second advances of the main looper clock carry the countdown from 3 past its
        // end, so the push is attempted.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        }
        // the push is started with the room's address; LiteAV refuses it without a licence (-5),
        // so the anchor is back at the preview
        waitFor("preview again", () -> view.findViewById(R.id.live_count).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, view.findViewById(R.id.live_open).getVisibility());
        assertEquals(0, room.getProgress());
        // The push address ends with the room id, 101.
        assertEquals("rtmp://push.live.example/live/101", room.getRtmpURL());
    }

    @Test
    public void closedRoomIsNotOpened() {
        // The stored record is changed before open(), so the server reports the room with status
        // 4, which the screen refuses.
        room101().addProperty("status", 4);
        open();
        waitFor("closed tip", () -> "直播已关闭".equals(ShadowToast.getTextOfLatestToast()));
        // The stored status stays 4, so the closed room was not reopened.
        assertEquals(4, room101().get("status").getAsInt());
    }

    @Test
    public void beautyAndQualityGoToThePusherAndAreKept() {
        // The screen is built without open(), so beauty and quality are changed from the preview,
        // before any push.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KwLiveHomeActivity.class).putExtra("liveId", "101");
        activity = Robolectric.buildActivity(KwLiveHomeActivity.class, intent).setup().get();
        room = (KwLiveTxFragment) activity.getSupportFragmentManager().findFragmentById(R.id.live_fragment_container);
        room.requireView().findViewById(R.id.live_more).performClick();
        // The more panel carries the tag TAG_QUALITY and the quality panel carries TAG_MORE; the
        // tags are used here as the app sets them.
        View more = fragment(room.getChildFragmentManager(), "TAG_QUALITY").requireView();
        row(more.findViewById(R.id.live_more_rv), R.id.live_tv_function, "美颜").performClick();
        View beauty = fragment(room.getChildFragmentManager(), "TAG_BEAUTY").requireView();
        ((SeekBar) beauty.findViewById(R.id.live_seek_bar)).setProgress(6);
        // Taken from the activity's ViewModelStore, so it is the same instance that any other
        // activity-scoped lookup gets.
        KwLiveViewModel model = new ViewModelProvider(activity).get(KwLiveViewModel.class);
        assertEquals(6, model.getBeauty());
        beauty.findViewById(R.id.live_reset).performClick();
        // Reset brings the beauty level back to 3 from the 6 set above.
        assertEquals(3, model.getBeauty());

        room.requireView().findViewById(R.id.live_more).performClick();
        more = fragment(room.getChildFragmentManager(), "TAG_QUALITY").requireView();
        row(more.findViewById(R.id.live_more_rv), R.id.live_tv_function, "清晰度").performClick();
        View quality = fragment(room.getChildFragmentManager(), "TAG_MORE").requireView();
        quality.findViewById(R.id.qualityQuickBtn).performClick();
        // The quick quality button sets level 1 on the room fragment.
        assertEquals(Integer.valueOf(1), room.getMQualityLevel());
    }
}

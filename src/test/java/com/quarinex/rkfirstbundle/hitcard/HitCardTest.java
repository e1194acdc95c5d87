/*
 * Drives HitCardActivity as opened through the punchCard cmd, against records kept in the test
 * server's store. setUp logs in and grants fine location, and tearDown stops the environment.
 * Positions are injected by pulling the activity's private mLocationListener through reflection
 * and calling onLocationChanged, so no location client runs. The clock-in tests click hitCard and
 * then deliver another fix. They then poll with AppTestEnv.waitFor for a punch record, dialog or
 * on-screen text.
 */
package com.quarinex.rkfirstbundle.hitcard;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.AMapLocationQualityReport;
import com.google.gson.JsonObject;
import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.dialog.ConfirmDialog;
import com.quarinex.rkfirstbundle.hitcard.activity.HitCardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Clocking in (cmd punchCard opens the bundle's HitCardActivity by class name): the distance to the
 * nearest store comes from the server for the location the phone reports (a device: handed to the
 * screen's location listener as the location client would), a clock-in within the store's radius
 * is recorded and shows in the day's records, one outside is refused with the server's message; last month's
 * attendance exceptions not yet confirmed are told on opening.
 */
@RunWith(RobolectricTestRunner.class)
public class HitCardTest {
    private AppTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new AppTestEnv().login();
        shadowOf(env.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private HitCardActivity open() {
        return screen().setup().get();
    }

    /**
     * Routes "cmd=punchCard" through RkhyIntercepterHelper on a host activity and takes the intent
     * it started. After checking that the intent targets HitCardActivity, it returns an unstarted
     * controller, so every test reaches the screen through the same cmd routing.
     */
    private ActivityController<HitCardActivity> screen() {
        Activity host = AppTestEnv.host();
        RkhyIntercepterHelper.interrupt(host, "cmd=punchCard");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(HitCardActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HitCardActivity.class, intent);
    }

    /** Opens the screen once its own load of the day's record is back (an answer arriving later would overwrite it). */
    private HitCardActivity openWithItsRecord() {
        ActivityController<HitCardActivity> screen = screen().create().start().postCreate(null);
        TextView morning = screen.get().findViewById(R.id.morningCardTv);
        // The "-" marker can only vanish when the screen writes the field itself. So the wait for
        // an empty text below shows that the screen's record answer has already landed.
        morning.setText("-");
        screen.resume().visible().topActivityResumed(true);
        AppTestEnv.waitFor("the screen's record", () -> morning.getText().length() == 0);
        return screen.get();
    }

    /** The phone reports its position (as the location client hands it to the screen). */
    private static void locate(HitCardActivity activity, double lng, double lat) throws Exception {
        Location location = new Location("gps");
        location.setLongitude(lng);
        location.setLatitude(lat);
        // A 20 m accuracy is set on the fix before it is wrapped in an AMapLocation.
        location.setAccuracy(20);
        locate(activity, new AMapLocation(location));
    }

    private static void locate(HitCardActivity activity, AMapLocation fix) throws Exception {
        // The field is looked up by its exact private name, so renaming it in HitCardActivity
        // makes these tests fail with NoSuchFieldException.
        Field f = HitCardActivity.class.getDeclaredField("mLocationListener");
        f.setAccessible(true);
        ((AMapLocationListener) f.get(activity)).onLocationChanged(fix);
    }

    /** Whether the view takes room on the laid-out screen. */
    private static boolean shownOn(Activity page, View view) {
        View root = page.getWindow().getDecorView();
        // The decor view is measured and laid out at a fixed 720×1280, so the width and height
        // checks read real sizes.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    @Test
    public void lastMonthsExceptionsToConfirmAreTold() {
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        JsonObject month = new JsonObject();
        month.addProperty("uid", AppTestEnv.USER);
        month.addProperty("year", String.valueOf(lastMonth.get(Calendar.YEAR)));
        // Calendar months count from zero, hence the +1 and the padding to two digits. In January,
        // add(MONTH, -1) rolls back to December of the previous year and gives "12", while in
        // March it gives "02".
        month.addProperty("month", String.format("%02d", lastMonth.get(Calendar.MONTH) + 1));
        month.addProperty("abnormalDays", 3);
        month.addProperty("confirmed", false);
        // The store now holds one unconfirmed month with three abnormal days for the logged-in
        // user, which the screen is expected to tell about on opening.
        env.server.store.add("app_core_confirms", month);

        HitCardActivity activity = open();
        String tip = activity.getString(R.string.check_attendance_previous_month);
        // The dialog is matched by the component package's ConfirmDialog class, not the imported
        // customapplication one, and by its message text equalling the string.
        AppTestEnv.waitFor("the tip", () -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.quarinex.component.dialog.ConfirmDialog && ((DialogFragment) f).getDialog() != null
                        && tip.equals(((TextView) ((DialogFragment) f).getDialog().findViewById(android.R.id.message)).getText().toString())));
    }

    @Test
    public void aClockInAtTheStoreIsRecorded() throws Exception {
        HitCardActivity activity = openWithItsRecord();
        locate(activity, 118.7841, 32.0411);
        TextView dis = activity.findViewById(R.id.disTv);
        AppTestEnv.waitFor("the distance", () -> dis.getText().length() > 0);
        // These coordinates are expected to fall inside the store's radius, so the distance line
        // shows the in-scope string.
        assertEquals(activity.getString(R.string.in_hit_card_scope), dis.getText().toString());

        View hitCard = activity.findViewById(R.id.hitCard);
        TextView refresh = activity.findViewById(R.id.refreshTv);
        // Both views must be laid out and visible, with refresh carrying text, before the click.
        assertTrue(shownOn(activity, hitCard) && shownOn(activity, refresh) && refresh.getText().length() > 0);
        hitCard.performClick();
        // The fix is delivered again after the click, since the punch is made on a fix that
        // follows it.
        locate(activity, 118.7841, 32.0411);

        AppTestEnv.waitFor("the clock-in", () -> !env.server.store.find("app_core_punches", "uid", AppTestEnv.USER).isEmpty());
        List<JsonObject> punches = env.server.store.find("app_core_punches", "uid", AppTestEnv.USER);
        assertEquals("南京新街口店", punches.get(0).get("store").getAsString());
        TextView morning = activity.findViewById(R.id.morningCardTv);
        AppTestEnv.waitFor("the day's record", () -> morning.getText().length() > 0);
        // The morning field is expected to show exactly the time the server stored for the punch.
        assertEquals(punches.get(0).get("time").getAsString(), morning.getText().toString());
    }

    @Test
    public void aClockInAwayFromTheStoresIsRefused() throws Exception {
        HitCardActivity activity = open();
        locate(activity, 118.90, 32.10);
        TextView dis = activity.findViewById(R.id.disTv);
        AppTestEnv.waitFor("the distance", () -> dis.getText().length() > 0);
        // Out of range, the distance text begins with the screen's distance prefix instead of the
        // in-scope string.
        assertTrue(dis.getText().toString().startsWith("距门店"));

        activity.findViewById(R.id.hitCard).performClick();
        locate(activity, 118.90, 32.10);

        // The refusal is a customapplication ConfirmDialog under the tag "dialog_event", and no
        // punch may be stored.
        AppTestEnv.waitFor("the refusal", () -> activity.getSupportFragmentManager().findFragmentByTag("dialog_event") instanceof ConfirmDialog);
        assertEquals(0, env.server.store.find("app_core_punches", "uid", AppTestEnv.USER).size());
    }

    @Test
    public void aPunchOnABaseStationFixWithoutGpsIsToldAndNotMadeByTheNextFix() throws Exception {
        HitCardActivity activity = open();
        activity.findViewById(R.id.hitCard).performClick();
        AMapLocation cell = new AMapLocation("lbs");
        cell.setLongitude(118.7841);
        cell.setLatitude(32.0411);
        // The fix is a cell fix with the GPS status reported off, which the screen is expected to
        // refuse with a toast.
        cell.setLocationType(AMapLocation.LOCATION_TYPE_CELL);
        AMapLocationQualityReport report = new AMapLocationQualityReport();
        report.setGpsStatus(AMapLocationQualityReport.GPS_STATUS_OFF);
        cell.setLocationQualityReport(report);
        locate(activity, cell);
        assertEquals(activity.getString(R.string.hit_cart_location_base_station), ShadowToast.getTextOfLatestToast());

        locate(activity, 118.7841, 32.0411);
        TextView dis = activity.findViewById(R.id.disTv);
        AppTestEnv.waitFor("the distance", () -> dis.getText().length() > 0);
        // A later good fix updates the distance but must not make the punch from the earlier
        // click.
        assertEquals(0, env.server.store.find("app_core_punches", "uid", AppTestEnv.USER).size());
    }
}

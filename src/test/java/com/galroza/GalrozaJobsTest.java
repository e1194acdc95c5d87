/*
 * Drives each job of the shelf-label tool through its real screens under GalrozaTestRunner, with
 * the real tag classes as shadows. A label job hands FakeLabel's intent to the activity through
 * newIntent, then decodes the first request the label accepted. The upgrade job serves a version
 * file and an APK from a loopback HttpServer. It uses await to pump the main looper while
 * background threads fetch.
 */
package com.galroza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.flyco.dialog.widget.NormalDialog;
import com.galroza.base.BaseMyApplication;
import com.galroza.model.xmodem.XModem;
import com.galroza.ui.AboutActy;
import com.galroza.ui.BindActy;
import com.galroza.ui.EslValueActy;
import com.galroza.ui.FaqActy;
import com.galroza.ui.LightActy;
import com.galroza.ui.UnBindActy;
import com.galroza.ui.UpgradeActy;
import com.galroza.upgrade.DownLoadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.function.Supplier;

/** One test per job of the shelf-label tool, each through its screens and a FakeLabel, run as its own program. */
@RunWith(GalrozaTestRunner.class)
@Config(application = BaseMyApplication.class, shadows = {FakeLabel.RealTagTechnology.class, FakeLabel.RealIsoDep.class})
public class GalrozaJobsTest {

    @Test
    public void bindSendsTheGoodsCodeWithItsDigitCount() {
        FakeLabel label = new FakeLabel();
        // setup() takes the activity through create, start and resume, so its views exist before
        // the code is typed in.
        ActivityController<BindActy> c = Robolectric.buildActivity(BindActy.class).setup();
        ((EditText) c.get().findViewById(R.id.goodsCodes)).setText("00123");
        // Delivering the tag intent runs the whole exchange with the label before newIntent
        // returns.
        c.newIntent(label.intent());
        byte[] request = label.requests.get(0);
        assertEquals(XModem.REQ_BIND, request[0]);
        // The digit count includes leading zeros: "00123" gives 5, while the value in bytes 2 to 9
        // is 123.
        assertEquals(5, request[1]);
        assertEquals(123L, ByteBuffer.wrap(request, 2, 8).getLong());
    }

    @Test
    public void homeOpensUnbindAndUnbindClearsTheLabel() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // The click only records the started intent, which getNextStartedActivity then reads.
        home.findViewById(R.id.lin_2).performClick();
        assertEquals(UnBindActy.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        FakeLabel label = new FakeLabel();
        Robolectric.buildActivity(UnBindActy.class).setup().newIntent(label.intent());
        assertEquals(XModem.REQ_UNBIND, label.requests.get(0)[0]);
    }

    @Test
    public void lightSendsTheChosenColourAndCount() {
        FakeLabel label = new FakeLabel();
        ActivityController<LightActy> c = Robolectric.buildActivity(LightActy.class).setup();
        // Choosing green and the second count button should give colour byte 0x04 and a big-endian
        // count of 20.
        c.get().findViewById(R.id.radio_greenBtn).performClick();
        c.get().findViewById(R.id.radio_Btn_2).performClick();
        c.newIntent(label.intent());
        byte[] request = label.requests.get(0);
        assertEquals(XModem.REQ_LIGHT, request[0]);
        assertEquals(0x04, request[1]);
        assertEquals(20, ByteBuffer.wrap(request, 2, 2).getShort());
    }

    @Test
    public void eslValueListsTheLabelsPrivateValues() throws Exception {
        FakeLabel label = new FakeLabel();
        // Two records: code 3 holds a float and code 2 holds the string "Milk". The list shows
        // them in this order, so row 1 is the goods name.
        label.privateArea = PrivateArea.of(PrivateArea.record(3, 0x06, 12.5f), PrivateArea.record(2, 0x01, "Milk"));
        ActivityController<EslValueActy> c = Robolectric.buildActivity(EslValueActy.class).setup();
        c.newIntent(label.intent());
        ListView lv = c.get().findViewById(R.id.esl_value_lv);
        assertEquals(2, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("Goods name", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        assertEquals("Milk", ((TextView) row.findViewById(R.id.item_value)).getText().toString());
    }

    @Test
    public void faqPagesMoveTheDotAndAboutShowsTheVersion() throws Exception {
        FaqActy faq = Robolectric.setupActivity(FaqActy.class);
        ViewPager vp = faq.findViewById(R.id.viewp_01);
        assertEquals(3, vp.getAdapter().getCount());
        vp.setCurrentItem(2);
        // setCurrentItem(2) is the third page, so the third dot takes the focused drawable.
        assertEquals(R.drawable.dot_focused, shadowOf(faq.findViewById(R.id.dot_3).getBackground()).getCreatedFromResId());
        // galroza's own label and version (its manifest), not the app's
        assertEquals(faq.getString(R.string.galroza_app_name), ((Toolbar) faq.findViewById(R.id.toolbar)).getTitle().toString());
        AboutActy about = Robolectric.setupActivity(AboutActy.class);
        // "1.0" comes from galroza's manifest, which GalrozaTestRunner loads.
        assertEquals("1.0", ((TextView) about.findViewById(R.id.version_tv)).getText().toString());
    }

    @Test
    public void upgradeFetchesTheVersionThenDownloadsAndInstallsTheApk() throws Exception {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The version file points the download back at the same server.
        server.createContext("/version.json", ex -> send(ex, ("{\"versionCode\":99,\"address\":\"" + base + "/app.apk\"}").getBytes()));
        server.createContext("/app.apk", ex -> send(ex, new byte[20000]));
        server.start();
        try {
            UpgradeActy a = Robolectric.setupActivity(UpgradeActy.class);
            ((EditText) a.findViewById(R.id.ed_upgread_address)).setText(base + "/version.json");
            a.findViewById(R.id.save_btn).performClick();
            // The version fetch runs off the main thread, so await pumps the looper until its
            // confirm dialog appears.
            Dialog dialog = await(() -> ShadowDialog.getLatestDialog() instanceof NormalDialog ? ShadowDialog.getLatestDialog() : null);
            // The button is found by its text inside the dialog's view tree.
            findByText(dialog.getWindow().getDecorView(), a.getString(R.string.determine)).performClick();
            Intent service = shadowOf(a).getNextStartedService();
            assertEquals(base + "/app.apk", service.getStringExtra("downloadurl"));

            DownLoadService s = Robolectric.buildService(DownLoadService.class, service).create().get();
            // buildService(...).create() does not call onStartCommand, so the test calls it to
            // start the download.
            s.onStartCommand(service, 0, 1);
            Intent install = await(() -> shadowOf(s).getNextStartedActivity());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The saved file must match the 20000 bytes served, which shows the download ran to
            // the end before the install intent.
            assertEquals(20000, new File(s.getExternalFilesDir(null), DownLoadService.APK_NAME).length());
        } finally {
            // stop(0) closes the server right away, even when the test fails.
            server.stop(0);
        }
    }

    private static void send(com.sun.net.httpserver.HttpExchange ex, byte[] body) throws java.io.IOException {
        // The exact body length is sent, so the client reads a fixed-length body.
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the main looper until the answer of a background thread is there (at most 10 s). */
    static <T> T await(Supplier<T> what) throws InterruptedException {
        // 500 rounds of a 20 ms sleep bound the wait at about 10 seconds, and then an
        // AssertionError ends the test.
        for (int i = 0; i < 500; i++) {
            // idle() runs the tasks background threads posted to the main thread, and their
            // results are checked next.
            shadowOf(Looper.getMainLooper()).idle();
            T t = what.get();
            if (t != null) {
                return t;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no answer");
    }

    // Searches depth first in child order and returns the first TextView whose text matches, or
    // null if none does.
    private static View findByText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findByText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

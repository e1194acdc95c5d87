/*
 * Exercises the personal centre and the screens it opens, against the stub server that AppTestEnv
 * logs into before each test and stops after it. open() routes a command from the host activity,
 * checks which activity was started and builds it from the recorded intent. Tests then tap rows,
 * drive child screens built from the intents their parents recorded, and read the outcome from the
 * server's stored profile through empInfo(). Certificates are also written and removed directly
 * through InfoService, whose asynchronous answers callback() puts into an AtomicReference that the
 * tests poll. pick() and shownIn() check that a text lies inside its row's visible box before
 * returning it.
 */
package com.lorlera.customapplication.modle.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseResponse;
import com.lorlera.customapplication.modle.info.activity.BindAppActivity;
import com.lorlera.customapplication.modle.info.activity.CertAddActivity;
import com.lorlera.customapplication.modle.info.activity.CertManagerActivity;
import com.lorlera.customapplication.modle.info.activity.EditEmailActivity;
import com.lorlera.customapplication.modle.info.activity.EditNickActivity;
import com.lorlera.customapplication.modle.info.activity.InfoActivity;
import com.lorlera.customapplication.modle.info.activity.MyPhotoShowActivity;
import com.lorlera.customapplication.modle.info.adapter.MyPhotoShowAdapter;
import com.lorlera.customapplication.modle.info.model.CertRequest;
import com.lorlera.customapplication.modle.info.service.InfoService;
import com.lorlera.customapplication.uppic.album.AlbumActivity;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.internal.KWInternal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The personal centre (cmd personCenter): the profile from the server, its edits, the certificates with their
 * uploaded pictures, binding a phone.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    private AppTestEnv env;

    @Before
    public void start() throws Exception {
        env = new AppTestEnv().login();
    }

    @After
    public void stop() {
        env.stop();
    }

    /**
     * Routes with no extras. The started intent's class name must equal the requested screen's, so
     * a wrong route fails here rather than later as a missing view.
     */
    private <T extends Activity> T open(String cmd, Class<T> screen) {
        Activity host = AppTestEnv.host();
        assertTrue(KWInternal.getInstance().getRouter().kwOpenRouter(host, cmd, null));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private JsonObject empInfo() {
        // Reads the logged-in user's stored profile on every call, so it sees writes the app made
        // since the test began.
        return env.server.store.first("app_modle1_profiles", "uid", AppTestEnv.USER).getAsJsonObject("empInfo");
    }

    @Test
    public void profileIsShownAndANewNickIsSavedAndShown() {
        InfoActivity info = open("personCenter", InfoActivity.class);
        TextView nick = info.findViewById(R.id.tv_name);
        // The profile arrives asynchronously. The email and the lableNumTv count are asserted
        // without waiting once the nick has shown.
        AppTestEnv.waitFor("the profile", () -> "小王".equals(nick.getText().toString()));
        assertEquals("wang@store.example", ((TextView) info.findViewById(R.id.emailTv)).getText().toString());
        assertEquals("1", ((TextView) info.findViewById(R.id.lableNumTv)).getText().toString());

        // the nick's row is on screen to be tapped
        assertTrue(info.findViewById(R.id.nickRL).isShown() && info.findViewById(R.id.nickRL).getHeight() > 0);
        info.findViewById(R.id.nickRL).performClick();
        Intent started = shadowOf(info).getNextStartedActivity();
        assertEquals(EditNickActivity.class.getName(), started.getComponent().getClassName());
        EditNickActivity edit = Robolectric.buildActivity(EditNickActivity.class, started).setup().get();
        assertEquals("小王", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_name)).setText("王老师");
        // rightTv is the title-bar control that saves the edit.
        edit.findViewById(R.id.rightTv).performClick();

        // Once the edit screen finishes, both the stored profile and the nick view on the
        // still-open info screen must hold the new value, so the info screen refreshes without
        // being rebuilt.
        AppTestEnv.waitFor("the save", edit::isFinishing);
        assertEquals("王老师", empInfo().get("nickName").getAsString());
        assertEquals("王老师", nick.getText().toString());
    }

    @Test
    public void myPhotosOpenUnderTheirTitleWithTheAddTile() {
        InfoActivity info = open("personCenter", InfoActivity.class);
        info.findViewById(R.id.iphotoLL).performClick();
        Intent started = shadowOf(info).getNextStartedActivity();
        MyPhotoShowActivity photos = Robolectric.buildActivity(MyPhotoShowActivity.class, started).setup().get();
        assertEquals("我的照片", ((TextView) photos.findViewById(R.id.title)).getText().toString());
        RecyclerView grid = photos.findViewById(R.id.recyclerView_myphoto);
        grid.measure(0, 0);
        // Laid out 400 high so the grid binds at least its first holder; position 0 is expected to
        // be the add tile, which opens the album.
        grid.layout(0, 0, 1080, 400);
        View tile = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.phoneItemRL);
        // The tile must have a measured size, not just a click listener, so a collapsed tile fails
        // here.
        assertTrue(tile.getWidth() > 0 && tile.getHeight() > 0);
        tile.performClick();
        assertEquals(AlbumActivity.class.getName(), shadowOf(photos).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongEmailIsRefusedAndTheScreenStays() {
        // The screen is built directly, with the nick_name extra given the current email.
        Intent intent = new Intent(env.app, EditEmailActivity.class).putExtra("nick_name", "wang@store.example");
        EditEmailActivity edit = Robolectric.buildActivity(EditEmailActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_name)).setText("wang.store.example");
        edit.findViewById(R.id.rightTv).performClick();

        AppTestEnv.waitFor("the refusal", () -> "wrong email address".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        // The stored email keeps its old value.
        assertEquals("wang@store.example", empInfo().get("email").getAsString());
    }

    @Test
    public void certificatesAreAddedReplacedAndRemoved() throws Exception {
        // the personal centre's 证书 row opens the certificates, whose 添加 opens the new certificate
        InfoActivity info = open("personCenter", InfoActivity.class);
        AppTestEnv.waitFor("the profile", () -> "小王".equals(((TextView) info.findViewById(R.id.tv_name)).getText().toString()));
        info.findViewById(R.id.certificate_rl).performClick();
        // Each child screen is built from the intent its parent recorded, so extras pass along
        // exactly as the app set them.
        Activity certs = Robolectric.buildActivity(CertManagerActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        // the held certificate's row shows its type and its grade side by side, and 添加 shows in the title bar
        View row = ((ListView) certs.findViewById(R.id.certManagerListView)).getChildAt(0);
        assertEquals("育婴师", shownIn(row, R.id.certTypeTv));
        assertEquals("中级", shownIn(row, R.id.certGradeTv));
        // Type sits to the left of grade: its right edge is at most the grade's left edge.
        assertTrue(row.findViewById(R.id.certTypeTv).getRight() <= row.findViewById(R.id.certGradeTv).getLeft());
        assertEquals("添加", shownIn((View) certs.findViewById(R.id.title).getParent(), R.id.rightTv));
        certs.findViewById(R.id.rightTv).performClick();
        CertAddActivity add = Robolectric.buildActivity(CertAddActivity.class, shadowOf(certs).getNextStartedActivity()).setup().get();
        // a certificate needs its type first
        add.findViewById(R.id.rightTv).performClick();
        // Asserted without waiting, so the empty-type check happens on the click itself.
        assertEquals(add.getString(R.string.cert_type_empty), ShadowToast.getTextOfLatestToast());
        // its picture: the add tile opens the album; the picture chosen is uploaded and shown before the tile
        RecyclerView photos = add.findViewById(R.id.recyclerView_myphoto);
        photos.measure(0, 0);
        photos.layout(0, 0, 1080, 400);
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.phoneItemRL).performClick();
        // The album is not run. Its recorded intent is answered with RESULT_OK and a path extra
        // naming a small file written to the cache directory, which the screen then uploads.
        File picture = new File(env.app.getCacheDir(), "cert1.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', '%', 0, (byte) 0xff});
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("path", picture.getPath()));
        List<String> shown = ((MyPhotoShowAdapter) photos.getAdapter()).getUrlList();
        // Two entries once the upload answers: the uploaded picture inserted before the add tile.
        AppTestEnv.waitFor("the upload", () -> shown.size() == 2);
        assertEquals("https://img.shop.example/dynamicpic/cert1.png", shown.get(0));
        // The upload record on the server is found by file name and must sit in the dynamicpic
        // bucket, the same segment seen in the shown url.
        assertEquals("dynamicpic", env.server.store.first("app_modle1_pics", "fileName", "cert1.png").get("bucket").getAsString());

        // its type and grade are picked in their rows, each row holding its label, name and arrow; 保存 saves them
        assertEquals("营养师", pick(add, R.id.certTypeRL, R.id.certTypeNameTv));
        assertEquals("三级", pick(add, R.id.certGradeRL, R.id.certGradeNameTv));
        add.findViewById(R.id.rightTv).performClick();
        AppTestEnv.waitFor("the save", add::isFinishing);
        // Type C1 is already held, so saving it with grade G3 replaces that entry instead of
        // adding one. Two entries remain: the first now with the new grade, the second the one
        // added on screen.
        save(cert("C1", "G3"));
        JsonArray held = empInfo().getAsJsonArray("credentialsRefs");
        assertEquals(2, held.size());
        assertEquals("高级", held.get(0).getAsJsonObject().get("gradeName").getAsString());
        assertEquals("营养师", held.get(1).getAsJsonObject().get("typeName").getAsString());

        AtomicReference<BaseResponse> answer = new AtomicReference<>();
        // Removing C1 leaves only the certificate added on screen.
        new InfoService().delteCert("C1", callback(answer));
        AppTestEnv.waitFor("the removal", () -> answer.get() != null);
        assertEquals(1, empInfo().getAsJsonArray("credentialsRefs").size());

        // a grade of another type is refused
        answer.set(null);
        // C3 paired with G2, a grade of another type. The server's refusal still arrives through
        // onSuccess, carrying the message, which is why the wait ends.
        new InfoService().updateOrAddCertInfo(cert("C3", "G2"), callback(answer));
        AppTestEnv.waitFor("the refusal", () -> answer.get() != null);
        assertEquals("no such certificate grade", answer.get().getMsg());
    }

    @Test
    public void aPhoneIsBoundWithTheCodeSentToIt() {
        // an employee whose phone is not bound yet
        JsonObject employee = env.server.store.first("employees", "empCode", AppTestEnv.EMP_NO).getAsJsonObject("employee");
        employee.addProperty("bind", false);
        BindAppActivity bind = open("rkBindApp", BindAppActivity.class);
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13900002002");
        bind.findViewById(R.id.tv_get_valid_code).performClick();
        // The expected toast is the resource string formatted with the phone number.
        String sent = bind.getString(R.string.code_send_success, "13900002002");
        AppTestEnv.waitFor("the code", () -> sent.equals(ShadowToast.getTextOfLatestToast()));
        String code = env.server.store.first("app_modle1_sms", "mobile", "13900002002").get("smsCode").getAsString();

        ((EditText) bind.findViewById(R.id.et_valid_code)).setText(code.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.tv_bind).performClick();
        AppTestEnv.waitFor("the refusal", () -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) bind.findViewById(R.id.et_valid_code)).setText(code);
        bind.findViewById(R.id.tv_bind).performClick();
        AppTestEnv.waitFor("the bind", () -> bind.getString(R.string.bindAppSuccess).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13900002002", empInfo().get("mobile").getAsString());
        // the next login says the phone is bound
        assertTrue(employee.get("bind").getAsBoolean());
    }

    /** Taps the row where it shows and picks the first choice of the sheet it opens: the choice's name shows in the row. */
    private static String pick(CertAddActivity add, int row, int name) {
        View tapped = add.findViewById(row);
        // Visible and laid out with a height, so a hidden or collapsed row fails before the tap.
        assertTrue(tapped.isShown() && tapped.getHeight() > 0);
        tapped.performClick();
        // Runs the click's queued work so the sheet's dialog fragment is added.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = add.getSupportFragmentManager().getFragments();
        // The sheet is taken as the last fragment listed; its dialog holds the list of choices.
        ListView choices = ((DialogFragment) shown.get(shown.size() - 1)).requireDialog().findViewById(R.id.zzListView);
        // Fires the list's item listener as a tap on position 0 with id 0, with no view passed.
        choices.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        TextView chosen = add.findViewById(name);
        Rect rowBox = new Rect();
        Rect nameBox = new Rect();
        // The name's on-screen visible rectangle must lie inside the row's, so the chosen name is
        // drawn within the tapped row.
        assertTrue(tapped.getGlobalVisibleRect(rowBox) && chosen.getGlobalVisibleRect(nameBox) && rowBox.contains(nameBox));
        return chosen.getText().toString();
    }

    /** The text of the view, shown inside the box (its row, its bar). */
    private static String shownIn(View box, int id) {
        TextView text = box.findViewById(id);
        Rect boxRect = new Rect();
        Rect textRect = new Rect();
        // A zero width, or a box whose visible rectangle does not contain the text's, fails the
        // assert, so text clipped out of its row or bar is caught.
        assertTrue(text.getWidth() > 0 && box.getGlobalVisibleRect(boxRect) && text.getGlobalVisibleRect(textRect) && boxRect.contains(textRect));
        return text.getText().toString();
    }

    /**
     * Builds a request with only the type, the grade and one picture url ending in the type id
     * plus .png.
     */
    private static CertRequest cert(String type, String grade) {
        CertRequest request = new CertRequest();
        CertRequest.CertificateObj certificate = new CertRequest.CertificateObj();
        certificate.setTypeId(type);
        certificate.setGradeId(grade);
        certificate.setPicUrls(Collections.singletonList("https://img.example/cert/" + type + ".png"));
        request.setCertificate(certificate);
        return request;
    }

    private void save(CertRequest request) {
        AtomicReference<BaseResponse> answer = new AtomicReference<>();
        new InfoService().updateOrAddCertInfo(request, callback(answer));
        AppTestEnv.waitFor("the save", () -> answer.get() != null);
        // 10000 is the answer code the tests treat as a successful save.
        assertEquals(10000, answer.get().getCode());
    }

    /**
     * Only onSuccess is overridden, so a failure never sets the reference and the waiting test
     * never sees an answer from it.
     */
    private static SimpleCallback<BaseResponse> callback(AtomicReference<BaseResponse> answer) {
        return new SimpleCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                answer.set(response);
            }
        };
    }
}

/*
 * Tests logging in through the router command login against the employee records held by the stub
 * server; unlike the other test classes, the environment starts with no one logged in. openLogin()
 * routes from the host activity, checks that LoginActivity was started and builds it. submit()
 * fills the code and password fields and taps submit. Tests then check the started home, the
 * session saved in SharePreferenceUtil, the bind prompt the home shows an unbound employee, the
 * server's refusal toast, the shape of the login request, and the local checks for empty fields.
 */
package com.lorlera.customapplication.modle.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.concurrent.atomic.AtomicReference;

import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.modle.info.activity.BindAppActivity;
import com.lorlera.customapplication.modle.login.login.LoginActivity;
import com.lorlera.customapplication.modle.main.activity.HomeActivity;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.stubserver.Store;
import com.quarinex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Logging in with employee code and password (cmd login) against the server's employees; the home asks an employee
 * who is not bound to bind a phone.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private AppTestEnv env;

    @Before
    public void start() throws Exception {
        // No login() here, since each test logs in itself through the screen.
        env = new AppTestEnv();
    }

    @After
    public void stop() {
        env.stop();
    }

    private LoginActivity openLogin() {
        Activity host = AppTestEnv.host();
        assertTrue(KWInternal.getInstance().getRouter().kwOpenRouter(host, "login", null));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, started).setup().get();
    }

    private void submit(LoginActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.name)).setText(name);
        ((EditText) login.findViewById(R.id.pwd)).setText(password);
        login.findViewById(R.id.submit_btn).performClick();
    }

    @Test
    public void rightPasswordKeepsTheSessionAndOpensTheHome() {
        LoginActivity login = openLogin();
        submit(login, "1001", "123456");

        // The login answer is asynchronous; peek waits for the start without consuming the intent
        // checked next.
        AppTestEnv.waitFor("the home", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        SharePreferenceUtil prefs = new SharePreferenceUtil(env.app);
        // The saved session must be the server's answer for employee 1001: its ck, its uid and the
        // employee number.
        assertEquals("ck-1001", prefs.getCk());
        assertEquals("u1001", prefs.getUid());
        assertEquals("1001", prefs.getEmpleeNo());
        // a bound employee is not asked to bind at the home
        AlertDialog before = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void anUnboundEmployeeIsAskedAtTheHomeToBindAPhone() {
        // Setting bind to false on the stored record before the login makes the server report this
        // employee as unbound.
        env.server.store.first("employees", "empCode", "1001").getAsJsonObject("employee").addProperty("bind", false);
        LoginActivity login = openLogin();
        submit(login, "1001", "123456");
        AppTestEnv.waitFor("the home", () -> shadowOf(login).peekNextStartedActivity() != null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();

        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // Tapping the iv view inside the prompt must open the bind screen and dismiss the prompt.
        prompt.getWindow().findViewById(R.id.iv).performClick();
        assertEquals(BindAppActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prompt.isShowing());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        LoginActivity login = openLogin();
        submit(login, "1001", "654321");

        AppTestEnv.waitFor("the refusal", () -> "wrong employee code or password".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing was started, the login screen stays, and no ck was saved, so a refusal leaves
        // the session empty.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertTrue(TextUtils.isEmpty(new SharePreferenceUtil(env.app).getCk()));
    }

    @Test
    public void thePasswordGoesInTheRequestBodyNotInItsUrl() {
        AtomicReference<StubServer.Request> sent = new AtomicReference<>();
        // Replacing the login route captures the raw request. It answers with a refusal so no home
        // is started afterwards.
        env.server.route("member-service.example/rkhy/login/login.do", request -> {
            sent.set(request);
            return Store.result("20001", "wrong employee code or password", null);
        });
        submit(openLogin(), "1001", "123456");

        AppTestEnv.waitFor("the login request", () -> sent.get() != null);
        assertEquals("POST", sent.get().method);
        // The raw request text must hold the password as a form field; if it does not, the
        // assert's failure message is the raw request itself.
        assertTrue(sent.get().raw, sent.get().raw.contains("userPassword=123456"));
    }

    @Test
    public void emptyFieldsAreAskedForBeforeAnyRequest() {
        LoginActivity login = openLogin();
        submit(login, "", "123456");
        // Asserted without waiting, because empty fields are caught on the click, before any
        // request, and nothing is started.
        assertEquals("请输入您的工号/手机号", ShadowToast.getTextOfLatestToast());
        submit(login, "1001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}

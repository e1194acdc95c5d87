/*
 * Shows the login screen. It reads an employee number or phone and a password, optionally
 * remembers the password in SharePreferenceUtil, and calls LoginService.login. When the request
 * starts, the keyboard hides and a progress dialog shows. On success, preformAfterLoginSuccess
 * checks the response code, lets LoginHelper store the session and opens HomeActivity. Every
 * resume detaches the IM and push clients from the user and clears the local IM database and tab
 * CMS cache. Back sends the app to the launcher instead of closing this screen.
 */
package com.lorlera.customapplication.modle.login.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseActivity;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.modle.im.provider.RkhyDBOpenHelper;
import com.lorlera.customapplication.modle.login.model.LoginResponse;
import com.lorlera.customapplication.modle.login.service.LoginService;
import com.lorlera.customapplication.modle.main.activity.HomeActivity;
import com.lorlera.customapplication.report.api.ReportClient;
import com.lorlera.customapplication.util.CookieUtil;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.framework.log.LogUtils;
import com.quarinex.kidim.im.open.KidIm;
import com.quarinex.kidpush.internal.KidPushInternal;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private EditText name;
    private ImageView nameDel;
    private EditText pwd;
    private ImageView pwdDel;
    private Button submitBtn;

    /**
     * Created in the login callback's onStart, so it is null before the first attempt. dismiss
     * catches the error a null dialog would raise.
     */
    ProgressDialog dialog;

    private CheckBox remember_ck;

    private TextView versionTv;
    private TextView forgetPwdTv;
    /**
     * Bound to this activity; it holds the saved employee number and the remembered password.
     */
    private SharePreferenceUtil share;

    LoginService loginSearvice;

    Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lastCheckTime = 0l;
        setContentView(R.layout.activity_login);
        share = new SharePreferenceUtil(this);
        loginSearvice = new LoginService();
        initView();
    }

    private void initView() {
        name = (EditText) findViewById(R.id.name);
        nameDel = (ImageView) findViewById(R.id.name_del);
        pwd = (EditText) findViewById(R.id.pwd);
        pwdDel = (ImageView) findViewById(R.id.pwd_del);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        remember_ck = (CheckBox) findViewById(R.id.remember_ck);
        versionTv = (TextView) findViewById(R.id.versionTv);
        forgetPwdTv = (TextView) findViewById(R.id.forgetPwdTv);
        // Fills the version placeholder in R.string.version with CookieUtil.getVersion().
        versionTv.setText(String.format(getApplicationContext().getString(R.string.version), CookieUtil.getVersion()));
        mHandler = new Handler();

        nameDel.setOnClickListener(this);
        pwdDel.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        name.addTextChangedListener(this);
        pwd.addTextChangedListener(this);
        remember_ck.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);
        // Prefills the employee number that LoginHelper stored after the last successful login.
        name.setText(share.getEmpleeNo());

        // A non-empty saved password means remember was checked last time, because checkEdit
        // stores "" otherwise, so the box is ticked to match.
        if (!TextUtils.isEmpty(share.getUserPassword())) {
            pwd.setText(share.getUserPassword());
            remember_ck.setChecked(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The null checks cover clients that are not set up. The empty ids replace the uid and
            // empId that LoginHelper set at the last login.
            if (KidIm.instance != null && KidIm.instance.getInstrument() != null) {
                KidIm.instance.getInstrument().refreshUid("");
            }
            if (KidPushInternal.instance != null) {
                KidPushInternal.instance.updateUser("");
            }
            // Any failure here, including the database clear, is caught and ignored, so the screen
            // still shows.
            RkhyDBOpenHelper.clearDb();
        } catch (Throwable e) {
        }
        // Sits outside the try, so the tab CMS cache is reset on every resume even when the
        // clearing above fails.
        new SharePreferenceUtil(this.getApplicationContext()).setTabCmsData("");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void del(EditText editText) {
        editText.setText("");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.name_del) {
            del(name);
        } else if (id == R.id.pwd_del) {
            del(pwd);
        } else if (id == R.id.forgetPwdTv) {//忘记密码
            // The forgot-password page URL comes from the CMS cache in preferences and is opened
            // through RkhyIntercepterHelper.
            RkhyIntercepterHelper.interrupt(this, new SharePreferenceUtil(this.getApplicationContext()).getForgetPwdUrlCMSInfo());
            ReportClient.reportEvent("20002");
        } else if (id == R.id.submit_btn) {//提交
            // The event is reported before validation, so every tap counts, including ones that
            // checkEdit rejects.
            ReportClient.reportEvent("20001");
            login();
        }
    }


    /**
     * 检查用户输入是否完整
     */
    private Boolean checkEdit() {
        // The name is checked first, so with both fields empty only the name toast shows. Input of
        // only whitespace passes both checks.
        if (name.getText().toString().equals("")) {
            Toast.makeText(LoginActivity.this, "请输入您的工号/手机号", Toast.LENGTH_SHORT)
                    .show();
            return false;
        } else if (pwd.getText().toString().equals("")) {
            Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // The password is saved or cleared here, before the request is sent, so it is stored
            // even if the login then fails.
            if (remember_ck.isChecked()) {
                share.setUserPassword(pwd.getText().toString());
            } else {
                share.setUserPassword("");
            }
            return true;
        }
    }

    private void login() {
        if (checkEdit()) {
            final String empId = name.getText().toString();
            final String pass = pwd.getText().toString();

            loginSearvice.login(empId, pass, new SimpleCallback<LoginResponse>() {
                @Override
                public void onStart() {
                    // Errors while hiding the keyboard or showing the dialog are logged and not
                    // rethrown.
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(submitBtn.getWindowToken(), 0);

                        dialog = ProgressDialog.show(LoginActivity.this,
                                null, "登陆中...", true);
                        // Back can cancel the dialog, but a touch outside cannot.
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(false);
                    }catch (Throwable e) {
                        LogUtils.e("login 异常" , e);
                    }
                }

                @Override
                public void onSuccess(LoginResponse loginResponse) {
                    try {
                        // An exception while handling the response, such as a null code, goes to
                        // onFail so the user sees the failure toast. onFail dismisses too, and the
                        // second dismiss is absorbed by dismiss's catch.
                        preformAfterLoginSuccess(loginResponse);
                    } catch (Exception e) {
                        onFail(new KidException(e));
                    } finally {
                        dismiss();
                    }
                }

                @Override
                public void onFail(KidException e) {
                    // Every failure shows the same R.string.loginfail text; the exception's detail
                    // is not shown.
                    Toast.makeText(LoginActivity.this, R.string.loginfail, Toast.LENGTH_LONG).show();
                    dismiss();
                }
            });
        }
    }

    private void dismiss() {
        try {
            dialog.dismiss();
        } catch (Throwable it) {
        }
    }

    public void preformAfterLoginSuccess(LoginResponse mine) {
        // Only the code "10000" counts as success. Any other code toasts the server's msg and
        // keeps the user on this screen.
        if (mine.getCode().equals("10000")) {
            new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).setMineCMSInfo("");
            // Records the login time in AppContextWrapper after the mine CMS cache is cleared.
            AppContextWrapper.getAppContextWrapper().setLastLogintime(System.currentTimeMillis());
            // LoginHelper as shown always returns false, so this branch always opens HomeActivity.
            // finish removes the login screen so Back does not return to it.
            if (!LoginHelper.resetCookieInfoOnLoginSuccess(LoginActivity.this,mine)) {
                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                startActivity(intent);
                Toast.makeText(this, "登陆成功", Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            Toast.makeText(this, mine.getMsg(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields share this watcher, so any edit rechecks both clear icons; each icon shows
        // only while its field has text.
        if (name.getText().toString().length() > 0) {
            nameDel.setVisibility(View.VISIBLE);
        } else {
            nameDel.setVisibility(View.GONE);
        }
        if (pwd.getText().toString().length() > 0) {
            pwdDel.setVisibility(View.VISIBLE);
        } else {
            pwdDel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        lastCheckTime = 0l;
        // A HOME intent moves the app to the background, leaving this activity in place instead of
        // finishing it.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        this.startActivity(intent);
    }
}

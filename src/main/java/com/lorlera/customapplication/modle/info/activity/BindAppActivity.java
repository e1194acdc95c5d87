/*
 * Binds the app to a phone number through an SMS code. The user types a phone number and asks for
 * a code: getValidCode validates it and sendSmsInfo requests it, then runs a 60-second countdown
 * on the code button. bindApp then submits the phone and code. A code can also arrive as an
 * SmsEvent, which onEventMainThread writes into the code field. An observer on the SMS content URI
 * is registered in onCreate and removed in onDestroy. The bindSuccess flag is set only by a
 * successful bind, and onBackPressed uses it to decide whether leaving goes on to the password or
 * login step or just closes the screen.
 */
package com.lorlera.customapplication.modle.info.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseActivity;
import com.lorlera.customapplication.base.BaseResponse;
import com.lorlera.customapplication.base.ReponseCode;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.eventbus.SmsEvent;
import com.lorlera.customapplication.listener.SmsContent;
import com.lorlera.customapplication.modle.info.service.InfoService;
import com.lorlera.customapplication.modle.login.login.LoginHelper;
import com.lorlera.customapplication.modle.mine.model.MineInfoResponse;
import com.lorlera.customapplication.util.StringUtils;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;

public class BindAppActivity extends BaseActivity implements View.OnClickListener {


    private EditText mEtPhone;
    private EditText mEtCode;
    private TextView mTvCode;
    private TextView mTvBind;
    private Handler mHandler;

    /**
     * Seconds already counted in the current countdown; mCountRunnable resets it to 0 when it
     * reaches INTERVAL.
     */
    private int mCount;
    private int INTERVAL = 60;
    /**
     * Phone number that passed validation when the code was requested; the sent-code toast shows
     * it.
     */
    private String mValidPhone;

    private TextWatcher mPhoneTextWatcher;
    private TextWatcher mCodeTextWatcher;

    InfoService mineService;

    private SharePreferenceUtil sharePreferenceUtil;

    SmsContent smsContent;

    /**
     * Set only when the server answers with BIND_SUCCESS_CODE; onBackPressed reads it to pick the
     * next screen.
     */
    private boolean  bindSuccess=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky registration lets an SmsEvent posted before this point still reach
        // onEventMainThread.
        Events.registerSticky(this);
        smsContent = new SmsContent(new Handler(), this);
        // The second argument makes the observer also watch descendants of the SMS URI; onDestroy
        // must unregister it or it outlives the activity.
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsContent);
        setContentView(R.layout.bind_app);
        buildTextWatcher();
        sharePreferenceUtil=new SharePreferenceUtil(getApplicationContext());
        mHandler = new Handler();
        mineService=new InfoService();
        initView();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Events.removeStickyEvent(this);
        Events.unregister(this);
        getContentResolver().unregisterContentObserver(smsContent);
    }
    public void onEventMainThread(SmsEvent event) {
        // Puts the received code into the code field; removing the sticky event afterwards keeps
        // the same event from filling the field again.
        mEtCode.setText(event.getSms());
        Events.removeStickyEvent(event);
    }
    private void initView() {
        loadTitleBar(R.string.title_bind_app);

        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtPhone.requestFocus();
        mEtCode = (EditText) findViewById(R.id.et_valid_code);
        mTvCode = (TextView) findViewById(R.id.tv_get_valid_code);
        mTvBind = (TextView) findViewById(R.id.tv_bind);

        mEtPhone.addTextChangedListener(mPhoneTextWatcher);
        mEtCode.addTextChangedListener(mCodeTextWatcher);

        mTvCode.setOnClickListener(this);
        mTvBind.setOnClickListener(this);

    }

    private void buildTextWatcher() {
        mPhoneTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        mCodeTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The bind button is enabled only when both trimmed fields are non-empty; this
                // check runs on edits of the code field.
                mTvBind.setEnabled(!TextUtils.isEmpty(mEtPhone.getText().toString().trim()) &&
                        !TextUtils.isEmpty(mEtCode.getText().toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_valid_code: {
                getValidCode();
            }
            break;
            case R.id.tv_bind: {
                bindApp();
            }
            break;
        }
    }

    /**
     * Checks in order for an empty phone, then a bad format via StringUtils.validPhone; only a
     * number that passes both is remembered and sent.
     */
    private void getValidCode() {
        String phone = String.valueOf(mEtPhone.getText()).trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, R.string.login_phone_input, Toast.LENGTH_LONG).show();
        } else if (!StringUtils.validPhone(phone)) {
            Toast.makeText(this, R.string.phone_wrong, Toast.LENGTH_LONG).show();
        } else {
            mValidPhone = phone;
            sendSmsInfo(phone);
        }
    }


    /**
     * Checks for an empty phone, a bad phone format and an empty code in that order, shows the
     * first failing message, and only then submits both values.
     */
    private void bindApp(){
        String phone = String.valueOf(mEtPhone.getText()).trim();
        String code = String.valueOf(mEtCode.getText()).trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, R.string.login_phone_input, Toast.LENGTH_LONG).show();
        } else if (!StringUtils.validPhone(phone)) {
            Toast.makeText(this, R.string.phone_wrong, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, R.string.enter_valid_code, Toast.LENGTH_LONG).show();
        } else {
            mineService.bindApp(phone, code, new SimpleCallback<BaseResponse>() {
                @Override
                public void onStart() {
                    showLoadingDialog();
                }

                @Override
                public void onSuccess(BaseResponse res) {
                    try {
                        // Only BIND_SUCCESS_CODE counts as bound; any other code shows the
                        // server's message and leaves the screen open.
                        if (res.getCode() == ReponseCode.BIND_SUCCESS_CODE) {
                            // Must be set before onBackPressed runs, because that method reads it
                            // to choose between the password, login and plain-close paths.
                            bindSuccess=true;
                            Toast.makeText(BindAppActivity.this, R.string.bindAppSuccess, Toast.LENGTH_SHORT).show();
                            sharePreferenceUtil.setIsBind(true);
                            onBackPressed();
                        } else {
                            Toast.makeText(BindAppActivity.this, res.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        hideLoadingDialog();
                    } catch (Exception e) {
                        // An exception while handling the response is reported through onFail,
                        // which hides the dialog and shows the network error.
                        onFail(new KidException(e));
                    }
                }

                @Override
                public void onFail(KidException ex) {
                    hideLoadingDialog();
                    // Uses the application context, so the toast does not depend on this activity.
                    Toast.makeText(AppContextWrapper.getAppContextWrapper().getmAppContext(), R.string.networkerr, Toast.LENGTH_SHORT).show();
                }
            });

        }
    }


    private void sendSmsInfo(String mobile) {
        mineService.sendSms(mobile, new SimpleCallback<MineInfoResponse>() {
            @Override
            public void onStart() {
                // Disabled while the request is in flight so repeated taps do not request several
                // codes.
                mTvCode.setEnabled(false);
            }

            @Override
            public void onSuccess(MineInfoResponse mineInfoResponse) {
                boolean counting = false;
                try {
                    if (mineInfoResponse.getCode() == ReponseCode.SUCCESS_CODE) {
                        Toast.makeText(BindAppActivity.this, String.format(getString(R.string.code_send_success), mValidPhone), Toast.LENGTH_SHORT).show();
                        // Starts the countdown; the runnable re-posts itself every second and
                        // re-enables the button when it ends.
                        mHandler.post(mCountRunnable);
                        counting = true;
                    } else {
                        Toast.makeText(BindAppActivity.this, mineInfoResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    onFail(new KidException(e));
                } finally {
                    // Runs on every outcome; while the countdown runs, the button stays disabled
                    // and the countdown enables it again when it ends.
                    if (!counting) {
                        mTvCode.setEnabled(true);
                    }
                }
            }

            @Override
            public void onFail(KidException ex) {
                mTvCode.setEnabled(true);
                // Restores the idle label along with re-enabling, so the button is ready for
                // another request.
                mTvCode.setText(R.string.get_validate_code);
                Toast.makeText(BindAppActivity.this, R.string.networkerr, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
            // Replaces the default back handling. After a bind, the init-password flag from
            // SharePreferenceUtil picks either the password update followed by closing, or the
            // login screen. Without a bind the screen just closes.
            if (bindSuccess) {
                if (sharePreferenceUtil.getIsInitPwd()) {
                    LoginHelper.updatePwd(this);
                    finish();
                } else {
                    openLogin(-1);
                }
            } else {
                finish();
            }
    }

    private Runnable mCountRunnable = new Runnable() {
        @Override
        public void run() {
            // mCount starts at 0, so the label shows 60, 59 … 1 on successive seconds. On the 61st
            // run, about 60 s in, mCount is 60, so the count resets and the button works again.
            if (mCount >= INTERVAL) {
                mCount = 0;
                mTvCode.setEnabled(true);
                mTvCode.setText(R.string.get_validate_code);
            } else {
                // Shows INTERVAL - mCount, then increments; e.g. mCount 0 shows 60 and becomes 1,
                // and the next run is posted one second later.
                mTvCode.setText(String.format(getString(R.string.valicode_sent_format), INTERVAL - mCount++));
                mHandler.postDelayed(this, 1000);
            }
        }
    };
}

/*
 * Lets the user change their phone number, starting from the current value passed in through
 * startActivity. The screen fills the shared edit layout with a phone keyboard, and Save sends the
 * field's text through InfoService. The request callback shows a loading dialog while the request
 * runs. On a success code it posts a PhoneEvent with the sent number and closes the screen; a
 * login code opens login, any other code shows the server's message, and a failure shows a
 * network-error toast. A clear button is shown only while the field holds text.
 */
package com.lorlera.customapplication.modle.info.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseActivity;
import com.lorlera.customapplication.base.BaseResponse;
import com.lorlera.customapplication.base.ReponseCode;
import com.lorlera.customapplication.eventbus.mine.PhoneEvent;
import com.lorlera.customapplication.modle.info.service.InfoService;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;

public class EditPhoneActivity extends BaseActivity implements View.OnClickListener {

    EditText et_name;
    RelativeLayout closeEditRL;
    InfoService mineService;

    /**
     * Although it carries a phone number, the value travels under the "nick_name" extra, and
     * initData reads the same key.
     */
    public static void startActivity(Activity activity, String nickName) {
        Intent intent = new Intent(activity, EditPhoneActivity.class);
        intent.putExtra("nick_name",nickName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The edit screens share this layout, so initView turns on the field this screen needs.
        setContentView(R.layout.activity_edit_info);
        mineService = new InfoService();
        initView();
        initData();
    }

    private void initView() {
        loadTitleBar(R.string.mobileUpdate);
        setRightTv(R.string.save,this);
        et_name = (EditText) findViewById(R.id.et_name);
        et_name.setVisibility(View.VISIBLE);
        et_name.setHint(R.string.input_phone);
        // Shows the phone keypad; the number's format is not checked before sending.
        et_name.setInputType(InputType.TYPE_CLASS_PHONE);
        closeEditRL = (RelativeLayout) findViewById(R.id.closeEditRL);
        closeEditRL.setOnClickListener(this);
        et_name.setOnClickListener(this);
    }

    private void initData() {
        String nickName = getIntent().getStringExtra("nick_name");
        // Because the watcher is added after setText, the prefilled number does not trigger it, so
        // the clear button's first state is decided here.
        if(!TextUtils.isEmpty(nickName)) {
            closeEditRL.setVisibility(View.VISIBLE);
        }
        et_name.setText(nickName);
        // The cursor appears only after the user taps the field or the clear button.
        et_name.setCursorVisible(false);
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // TextUtils.isEmpty is true for null or zero-length text, so emptying the field
                // hides the clear button.
                if(TextUtils.isEmpty(editable)) {
                    closeEditRL.setVisibility(View.GONE);
                } else {
                    closeEditRL.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightTv:
                // The number is read once at click time and kept final, so the PhoneEvent carries
                // the exact value sent to the service.
                final String phone = et_name.getText().toString();
                mineService.updatePhone(phone, new SimpleCallback<BaseResponse>() {

                    @Override
                    public void onStart() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BaseResponse bean) {
                        try {
                            if(bean.getCode() == ReponseCode.SUCCESS_CODE) {
                                Events.post(new PhoneEvent(phone));
                                // Only a success code closes the screen; the login and error
                                // branches keep it open so the user can retry.
                                EditPhoneActivity.this.finish();
                            } else if (bean.getCode() == ReponseCode.LOGIN_CODE) {
                                openLogin(-1);
                            } else {
                                Toast.makeText(EditPhoneActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch(Exception e) {
                            // An exception while handling the response is shown as a network
                            // error; hideLoadingDialog runs in onFail and again in the finally
                            // block.
                            onFail(new KidException(e));
                        } finally {
                            hideLoadingDialog();
                        }
                    }

                    @Override
                    public void onFail(KidException ex) {
                        hideLoadingDialog();
                        Toast.makeText(EditPhoneActivity.this, R.string.networkerr, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.closeEditRL:
                et_name.setCursorVisible(true);
                // Emptying the text also fires afterTextChanged, which hides the button as well.
                et_name.setText("");
                closeEditRL.setVisibility(View.GONE);
                break;
            case R.id.et_name:
                et_name.setCursorVisible(true);
                break;
        }
    }
}

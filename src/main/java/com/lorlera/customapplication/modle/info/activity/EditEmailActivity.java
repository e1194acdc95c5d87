/*
 * Lets the user change their email address, starting from the current value passed in through
 * startActivity. The screen fills a shared edit layout with that value, and Save sends the field's
 * text through InfoService. The request callback shows a loading dialog while the request runs. On
 * a success code it posts an EmailEvent with the sent address and closes the screen; a login code
 * opens login, any other code shows the server's message, and a failure shows a network-error
 * toast. A clear button beside the field is shown only while the field holds text.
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
import com.lorlera.customapplication.eventbus.mine.EmailEvent;
import com.lorlera.customapplication.modle.info.service.InfoService;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;

public class EditEmailActivity extends BaseActivity implements View.OnClickListener {

    EditText et_name;
    RelativeLayout closeEditRL;
    InfoService mineService;

    /**
     * Passes the current address under the "nick_name" extra, the same key initData reads back; if
     * the two keys differ, the field opens empty.
     */
    public static void startActivity(Activity activity, String nickName) {
        Intent intent = new Intent(activity, EditEmailActivity.class);
        intent.putExtra("nick_name",nickName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All the edit screens use this layout, so each one makes its own input view visible in
        // initView.
        setContentView(R.layout.activity_edit_info);
        mineService = new InfoService();
        initView();
        initData();
    }

    private void initView() {
        loadTitleBar(R.string.emailUpdate);
        setRightTv(R.string.save,this);
        et_name = (EditText) findViewById(R.id.et_name);
        et_name.setVisibility(View.VISIBLE);
        et_name.setHint(R.string.input_email);
        // Sets the email keyboard variation; the text is not checked before it is sent.
        et_name.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        closeEditRL = (RelativeLayout) findViewById(R.id.closeEditRL);
        closeEditRL.setOnClickListener(this);
        et_name.setOnClickListener(this);
    }

    private void initData() {
        String nickName = getIntent().getStringExtra("nick_name");
        // The watcher below is added after setText, so it never sees the initial text; the clear
        // button's first visibility has to be set here instead.
        if(!TextUtils.isEmpty(nickName)) {
            closeEditRL.setVisibility(View.VISIBLE);
        }
        et_name.setText(nickName);
        // The cursor stays hidden until the user taps the field or the clear button, as handled in
        // onClick.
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
                // TextUtils.isEmpty treats both null and zero-length text as empty, so deleting
                // the last character hides the clear button.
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
                // The text is read once at click time and kept final, so the event posted on
                // success carries exactly the address that was sent, even if the field changes
                // meanwhile.
                final String email = et_name.getText().toString();
                mineService.updateEmail(email, new SimpleCallback<BaseResponse>() {

                    @Override
                    public void onStart() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BaseResponse bean) {
                        try {
                            if(bean.getCode() == ReponseCode.SUCCESS_CODE) {
                                Events.post(new EmailEvent(email));
                                // The screen closes only on a success code; every other outcome
                                // leaves it open so the user can edit and save again.
                                EditEmailActivity.this.finish();
                            } else if (bean.getCode() == ReponseCode.LOGIN_CODE) {
                                openLogin(-1);
                            } else {
                                Toast.makeText(EditEmailActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch(Exception e) {
                            // An exception while handling the response is reported like a network
                            // failure: onFail hides the dialog and shows the error, then the
                            // finally block calls hideLoadingDialog a second time.
                            onFail(new KidException(e));
                        } finally {
                            hideLoadingDialog();
                        }
                    }

                    @Override
                    public void onFail(KidException ex) {
                        hideLoadingDialog();
                        Toast.makeText(EditEmailActivity.this, R.string.networkerr, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.closeEditRL:
                et_name.setCursorVisible(true);
                // Setting empty text also fires afterTextChanged, which hides the button as well.
                et_name.setText("");
                closeEditRL.setVisibility(View.GONE);
                break;
            case R.id.et_name:
                et_name.setCursorVisible(true);
                break;
        }
    }
}

/*
 * Lets the user change their nickname, starting from the current value passed in through
 * startActivity. The screen fills the shared edit layout, caps the input length and sends the text
 * through InfoService when Save is tapped. The request callback shows a loading dialog while the
 * request runs. On a success code it posts a NickEvent with the sent name and closes the screen; a
 * login code opens login, any other code shows the server's message, and a failure shows a
 * network-error toast. A clear button next to the field is shown only while the field is
 * non-empty.
 */
package com.lorlera.customapplication.modle.info.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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
import com.lorlera.customapplication.eventbus.mine.NickEvent;
import com.lorlera.customapplication.modle.info.service.InfoService;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;

public class EditNickActivity extends BaseActivity implements View.OnClickListener {

    EditText et_name;
    RelativeLayout closeEditRL;
    InfoService mineService;

    /**
     * The current nickname goes under "nick_name", the key initData reads; both places must use
     * the same key.
     */
    public static void startActivity(Activity activity, String nickName) {
        Intent intent = new Intent(activity, EditNickActivity.class);
        intent.putExtra("nick_name",nickName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with the other edit screens, so the nickname field is made visible
        // explicitly in initView.
        setContentView(R.layout.activity_edit_info);
        mineService = new InfoService();
        initView();
        initData();
    }

    private void initView() {
        loadTitleBar(R.string.nickUpdate);
        setRightTv(R.string.save,this);
        et_name = (EditText) findViewById(R.id.et_name);
        // Caps the nickname at 20 characters; longer typed or pasted text is cut to fit.
        et_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        et_name.setVisibility(View.VISIBLE);
        closeEditRL = (RelativeLayout) findViewById(R.id.closeEditRL);
        closeEditRL.setOnClickListener(this);
        et_name.setOnClickListener(this);
    }

    private void initData() {
        String nickName = getIntent().getStringExtra("nick_name");
        // The watcher is attached only after setText, so it misses the prefilled text; the clear
        // button's starting visibility is set here instead.
        if(!TextUtils.isEmpty(nickName)) {
            closeEditRL.setVisibility(View.VISIBLE);
        }
        et_name.setText(nickName);
        // The cursor is hidden until the field or the clear button is tapped.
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
                // Null or zero-length text counts as empty, so the button disappears as soon as
                // the field is emptied.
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
                // The nickname is read once when Save is tapped and kept final, so the posted
                // NickEvent matches what was sent. An empty field is sent as an empty string.
                final String nick = et_name.getText().toString();
                mineService.updateMineNick(nick, new SimpleCallback<BaseResponse>() {

                    @Override
                    public void onStart() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BaseResponse bean) {
                        try {
                            if(bean.getCode() == ReponseCode.SUCCESS_CODE) {
                                Events.post(new NickEvent(nick));
                                // The screen finishes only on the success code; a login code or an
                                // error message keeps it open for another try.
                                EditNickActivity.this.finish();
                            } else if (bean.getCode() == ReponseCode.LOGIN_CODE) {
                                openLogin(-1);
                            } else {
                                Toast.makeText(EditNickActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch(Exception e) {
                            // An exception while handling the response is routed to the
                            // network-error path; the dialog is then hidden both in onFail and in
                            // the finally block.
                            onFail(new KidException(e));
                        } finally {
                            hideLoadingDialog();
                        }
                    }

                    @Override
                    public void onFail(KidException ex) {
                        hideLoadingDialog();
                        Toast.makeText(EditNickActivity.this, R.string.networkerr, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.closeEditRL:
                et_name.setCursorVisible(true);
                // Clearing the text also triggers afterTextChanged, which hides the button too.
                et_name.setText("");
                closeEditRL.setVisibility(View.GONE);
                break;
            case R.id.et_name:
                et_name.setCursorVisible(true);
                break;
        }
    }
}

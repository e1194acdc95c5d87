/*
 * Lets the user change their profile text, starting from the current value passed in through
 * startActivity. The screen fills the profile field of the shared edit layout, and Save sends the
 * text through InfoService. On a success code it posts a ProfileEvent with the sent text and
 * closes the screen; a login code opens login, any other code shows the server's message, and a
 * failure shows a network-error toast. Unlike the other edit screens, it has no clear button and
 * no text watcher.
 */
package com.lorlera.customapplication.modle.info.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseActivity;
import com.lorlera.customapplication.base.BaseResponse;
import com.lorlera.customapplication.base.ReponseCode;
import com.lorlera.customapplication.eventbus.mine.ProfileEvent;
import com.lorlera.customapplication.modle.info.service.InfoService;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;

public class EditProfileActivity extends BaseActivity implements View.OnClickListener {

    EditText et_profile;
    InfoService mineService;

    /**
     * The profile text travels under the "profile" extra, which initData reads back; the two keys
     * must match.
     */
    public static void startActivity(Activity activity, String profile) {
        Intent intent = new Intent(activity, EditProfileActivity.class);
        intent.putExtra("profile",profile);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The edit screens share this layout, so this screen turns on et_profile rather than the
        // et_name field the others use.
        setContentView(R.layout.activity_edit_info);
        mineService = new InfoService();
        initView();
        initData();
    }

    private void initView() {
        loadTitleBar(R.string.updateProfile);
        setRightTv(R.string.save,this);
        et_profile = (EditText) findViewById(R.id.et_profile);
        et_profile.setVisibility(View.VISIBLE);
        et_profile.setOnClickListener(this);
    }

    private void initData() {
        String profile = getIntent().getStringExtra("profile");
        et_profile.setText(profile);
        // The cursor stays hidden until the user taps the field, as handled in onClick.
        et_profile.setCursorVisible(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightTv:
                // The text is read once when Save is tapped and kept final, so the posted
                // ProfileEvent matches what the service received.
                final String profile = et_profile.getText().toString();
                mineService.updateProfile(profile, new SimpleCallback<BaseResponse>() {

                    @Override
                    public void onStart() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BaseResponse bean) {
                        try {
                            if(bean.getCode() == ReponseCode.SUCCESS_CODE) {
                                Events.post(new ProfileEvent(profile));
                                // The screen closes only on the success code; a login prompt or an
                                // error message leaves it open for another save.
                                EditProfileActivity.this.finish();
                            } else if (bean.getCode() == ReponseCode.LOGIN_CODE) {
                                openLogin(-1);
                            } else {
                                Toast.makeText(EditProfileActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch(Exception e) {
                            // An exception while handling the response falls back to the
                            // network-error toast; hideLoadingDialog then runs in both onFail and
                            // the finally block.
                            onFail(new KidException(e));
                        } finally {
                            hideLoadingDialog();
                        }
                    }

                    @Override
                    public void onFail(KidException ex) {
                        hideLoadingDialog();
                        Toast.makeText(EditProfileActivity.this, R.string.networkerr, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.et_profile:
                et_profile.setCursorVisible(true);
                break;
        }
    }
}

/*
 * Lets the user edit the consultation time as free text and saves it through the info service. The
 * current value arrives as an intent extra and fills the multi-line field. Tapping the title bar's
 * save text sends the field's text; on success the screen posts an event carrying the new value
 * and closes, and a login-required code opens the login screen. The cursor stays hidden until the
 * field is tapped.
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
import com.lorlera.customapplication.eventbus.mine.ConsultatimeTimeEvent;
import com.lorlera.customapplication.modle.info.service.InfoService;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;

public class EditConsultationTimeActivity extends BaseActivity implements View.OnClickListener {

    EditText et_multiple;
    InfoService mineService;


    /**
     * The passed time is stored under consultation_time, the key initData reads back.
     */
    public static void startActivity(Activity act, String consultationTime) {
        Intent intent = new Intent(act, EditConsultationTimeActivity.class);
        intent.putExtra("consultation_time", consultationTime);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        mineService = new InfoService();
        initView();
        initData();
    }

    private void initView() {
        loadTitleBar(R.string.consultationTime);
        setRightTv(R.string.save, this);
        et_multiple = (EditText) findViewById(R.id.et_multiple);
        et_multiple.setVisibility(View.VISIBLE);
        // The cursor starts hidden and is shown by onClick once the field is tapped.
        et_multiple.setCursorVisible(false);
        et_multiple.setOnClickListener(this);
    }

    private void initData() {
        String consultationTime = getIntent().getStringExtra("consultation_time");
        et_multiple.setText(consultationTime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightTv:
                // The text is read once when save is tapped and captured as final, so the event
                // posts exactly the value that was sent.
                final String consultationTime = et_multiple.getText().toString();
                mineService.updateConsultationTime(consultationTime, new SimpleCallback<BaseResponse>() {

                    @Override
                    public void onStart() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        try {
                            if (baseResponse.getCode() == ReponseCode.SUCCESS_CODE) {
                                // Other screens learn the new value from this event rather than
                                // from a cache, so it is posted before the screen closes.
                                Events.post(new ConsultatimeTimeEvent(consultationTime));
                                EditConsultationTimeActivity.this.finish();
                            } else if (baseResponse.getCode() == ReponseCode.LOGIN_CODE) {
                                openLogin(-1);
                            } else {
                                Toast.makeText(EditConsultationTimeActivity.this, baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // An exception while handling the reply is shown as a network error,
                            // and the dialog is hidden by both onFail and finally.
                            onFail(new KidException(e));
                        } finally {
                            hideLoadingDialog();
                        }
                    }

                    @Override
                    public void onFail(KidException ex) {
                        hideLoadingDialog();
                        Toast.makeText(EditConsultationTimeActivity.this, R.string.networkerr, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.et_multiple:
                // The first tap on the field makes its cursor visible; later taps set it again
                // with no further effect.
                et_multiple.setCursorVisible(true);
                break;
        }
    }

}

/*
 * The check runs once, when the screen is created, against one fixed address. The text view first
 * shows that it is running, and the callback later overwrites it with the outcome.
 */
package com.lorlera.customapplication.modle.check.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseActivity;
import com.lorlera.customapplication.common.UrlUtil;
import com.lorlera.customapplication.modle.check.service.KidRkCheckService;
import com.lorlera.customapplication.modle.upgrade.api.KidServiceGenerator;
import com.lorlera.customapplication.modle.upgrade.model.KidKeepRespModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The network check (cmd netTest): requests the app's service address and shows whether it
 * answered, with the HTTP status and the time it took.
 */
public class CheckActivity extends BaseActivity {

    private TextView resultTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);
        loadTitleBar(R.string.check_title);
        // resultTv has to be found before check() runs, because check() writes to it at once.
        resultTv = (TextView) findViewById(R.id.check_result_tv);
        check(UrlUtil.URL_VERSION_INFO);
    }

    private void check(final String url) {
        resultTv.setText(getString(R.string.check_running, url));
        // The clock starts before the call is queued, so the time shown covers waiting as well as
        // the round trip; e.g. a start at 1000 and a reply at 1350 shows 350 ms.
        final long start = System.currentTimeMillis();
        KidServiceGenerator.createService(KidRkCheckService.class).check(url).enqueue(new Callback<KidKeepRespModel>() {
            @Override
            public void onResponse(Call<KidKeepRespModel> call, Response<KidKeepRespModel> response) {
                // Only the status and the time are shown, so the body the model holds is closed at
                // once; both null checks keep a missing body from throwing.
                if (response.body() != null && response.body().getBody() != null) {
                    response.body().getBody().close();
                }
                long ms = System.currentTimeMillis() - start;
                resultTv.setText(getString(response.isSuccessful() ? R.string.check_ok : R.string.check_fail_status,
                        url, response.code(), ms));
            }

            @Override
            public void onFailure(Call<KidKeepRespModel> call, Throwable t) {
                // No time is shown on failure; String.valueOf turns a null message into the text
                // "null".
                resultTv.setText(getString(R.string.check_fail, url, String.valueOf(t.getMessage())));
            }
        });
    }
}

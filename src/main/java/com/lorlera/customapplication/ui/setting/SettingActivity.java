/*
 * Builds the main settings screen and handles every tap on it in a single onClick that branches on
 * view id. initView finds the rows, shows or hides the monitor and group-test rows by the stored
 * employee number, registers the activity as listener on each row, and fills in the version label.
 * Most taps report an analytics event and then navigate in one of three ways: AppRouterHelper with
 * a route name, RkhyIntercepterHelper with a command string, or an implicit Intent action. Logout
 * calls the server first and, whatever the result, clears the session locally and routes to login,
 * while the upgrade check is throttled by clickTime.
 */
package com.lorlera.customapplication.ui.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseActivity;
import com.lorlera.customapplication.base.BaseResponse;
import com.lorlera.customapplication.common.AppRouterHelper;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.modle.main.service.AppService;
import com.lorlera.customapplication.report.api.ReportClient;
import com.lorlera.customapplication.router.command.CommandRouter;
import com.lorlera.customapplication.util.CookieManager;
import com.lorlera.customapplication.util.PreferencesUtil;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.kidgroupchat.SimulatorGroupActivity;

public class SettingActivity extends BaseActivity implements View.OnClickListener{
    TextView title,netCheckTv,clearCacheTv,versionTv,monitorHrbirdTv,monitorImTv,monitorPushTv,kidGroupTest, flutterGps;
    Button logout_btn;
    private TextView tvNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    void initView(){

        loadTitleBar(R.string.setting);
        title = (TextView)findViewById(R.id.title);
        // Overrides the title's text color with a fixed dark grey parsed from a hex string.
        title.setTextColor(Color.parseColor("#333333"));
        netCheckTv = (TextView)findViewById(R.id.netCheckTv);
        clearCacheTv = (TextView)findViewById(R.id.clearCacheTv);
        flutterGps = findViewById(R.id.fluttergps);
        versionTv = (TextView)findViewById(R.id.versionTv);
        monitorHrbirdTv = (TextView)findViewById(R.id.monitorHrbirdTv);
        monitorImTv = (TextView)findViewById(R.id.monitorImTv);
        monitorPushTv = (TextView)findViewById(R.id.monitorPushTv);
        kidGroupTest = (TextView) findViewById(R.id.kidGroupTest);
        tvNotification = findViewById(R.id.tv_setting_notification);

        findViewById(R.id.tv_version_upgrade).setOnClickListener(this);

        monitorHrbirdTv.setText("监控H5缓存(RELEASE模式1.7.0)");
        monitorImTv.setText("监控IM(RELEASE模式1.7.0)");
        monitorPushTv.setText("监控PUSH(RELEASE模式)");

        // Only an employee number that equals an entry of the fixed list shows the monitor and
        // group test entries.
        if (isListedEmployee("10000001,10000002(小明)", new SharePreferenceUtil(getApplicationContext()).getEmpleeNo())) {//测试用
            monitorHrbirdTv.setVisibility(View.VISIBLE);
            monitorImTv.setVisibility(View.VISIBLE);
            monitorPushTv.setVisibility(View.VISIBLE);
            kidGroupTest.setVisibility(View.VISIBLE);
        } else {
            monitorHrbirdTv.setVisibility(View.GONE);
            monitorImTv.setVisibility(View.GONE);
            monitorPushTv.setVisibility(View.GONE);
            kidGroupTest.setVisibility(View.GONE);
        }
        // The location row is shown to every user, unlike the employee-only rows above.
        flutterGps.setVisibility(View.VISIBLE);
        logout_btn = (Button)findViewById(R.id.logout_btn);
        kidGroupTest.setOnClickListener(this);
        netCheckTv.setOnClickListener(this);
        clearCacheTv.setOnClickListener(this);
        logout_btn.setOnClickListener(this);
        monitorHrbirdTv.setOnClickListener(this);
        monitorImTv.setOnClickListener(this);
        monitorPushTv.setOnClickListener(this);
        tvNotification.setOnClickListener(this);
        flutterGps.setOnClickListener(this);
        // The sound assistant row gets a listener here without being kept in a field.
        findViewById(R.id.tv_sound_assistant).setOnClickListener(this);


        // The version_name string resource is a format template, and the version name from
        // CookieManager fills its placeholder.
        String versionName = String.format(getApplicationContext().getString(R.string.version_name), CookieManager.INSTANCE.getVersionName());
        versionTv.setText(versionName);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() ==R.id.netCheckTv){
            // Each branch that reports an event sends its own fixed event code before acting.
            ReportClient.reportEvent("20001");
            AppRouterHelper.startActivity(SettingActivity.this, CommandRouter.COMMAND_NET_TEST,null);

        }else if(v.getId() == R.id.clearCacheTv){
            // Empty strings are passed to cacheUserChooseStore before the clear-cache command is
            // sent as a "cmd=" string through RkhyIntercepterHelper.
            PreferencesUtil.cacheUserChooseStore("","");
            ReportClient.reportEvent("20002");
            RkhyIntercepterHelper.interrupt(this,"cmd="+CommandRouter.COMMAND_RK_CLEAR_CACHE);
        }else if(v.getId() == R.id.monitorHrbirdTv){
            ReportClient.reportEvent("20003");

            Intent intent = new Intent();
            // The monitor rows start screens by implicit action only and name no component, so any
            // installed activity that declares the action handles it; if none does, startActivity
            // throws ActivityNotFoundException.
            intent.setAction("com.quarinex.kidweb.monitor");
            startActivity(intent);

        }else if(v.getId() == R.id.monitorImTv){

            Intent intent = new Intent();
            intent.setAction("com.quarinex.kidsocket.monitor");
            startActivity(intent);

        }else if(v.getId() == R.id.monitorPushTv){

            Intent intent = new Intent();
            intent.setAction("com.quarinex.kidsocket.monitor_push");
            startActivity(intent);

        }else if(v.getId() == R.id.kidGroupTest){
            // Opens the group simulator for the uid read from shared preferences.
            SimulatorGroupActivity.startActivity(SettingActivity.this,new SharePreferenceUtil(getApplicationContext()).getUid());
        }else if(v.getId()  ==R.id.logout_btn){
            ReportClient.reportEvent("20004");
            AppService service = new AppService();
            // The server call comes before any local state is cleared, and onSuccess and onFail
            // run the same three steps, so a failed or unreachable server still logs the user out
            // locally.
            service.offlinePregnantState(new IKWApiClient.Callback<BaseResponse>() {
                @Override
                public void onStart() {
                    showLoadingDialog();
                }

                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    CookieManager.INSTANCE.clearCookie();
                    sharePreferenceUtil.setUserPassword("");
                    AppRouterHelper.startActivity(SettingActivity.this, CommandRouter.COMMAND_LOGIN, null);

                }

                @Override
                public void onFail(KidException e) {
                    CookieManager.INSTANCE.clearCookie();
                    sharePreferenceUtil.setUserPassword("");
                    AppRouterHelper.startActivity(SettingActivity.this, CommandRouter.COMMAND_LOGIN, null);

                }
            });

        } else if(v.getId() ==R.id.tv_setting_notification){
            AppRouterHelper.startActivity(SettingActivity.this, "imnoticesetting", null);

        }else if(v.getId() ==R.id.tv_version_upgrade){
            // A tap counts only if at least 2000 ms have passed since the last counted tap.
            // clickTime starts at 0, so the first tap always passes. After a counted tap at time
            // t, a tap at t+1500 is ignored and leaves clickTime unchanged, while a tap at t+2500
            // runs the check and sets clickTime to t+2500.
            long nowTime = System.currentTimeMillis();
            if (nowTime - clickTime >= 2000) {
                clickTime = nowTime;
                rkSettingCheckUpdate();
            }

        } else if (v.getId() == R.id.fluttergps) {
            AppRouterHelper.startActivity(this,"location_info",null);
        } else if (v.getId() == R.id.tv_sound_assistant){
            AppRouterHelper.startActivity(this,"sound_assistant",null);
        }
    }

    /**
     * Epoch milliseconds of the last tap that started an update check; only the upgrade branch of
     * onClick reads or writes it.
     */
    private long clickTime;
}

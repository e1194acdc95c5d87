/*
 * Checks a user-entered address for a newer app version and offers to download it. The save button
 * checks the network, then upgrade fetches the address with HttpUtils.get. The JSON reply goes to
 * initData, which compares its versionCode with the installed package's versionCode. Only a
 * strictly greater value opens the dialog in initUpgreade, whose confirm button starts
 * DownLoadService with the reply's address.
 */
package com.galroza.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.galroza.R;
import com.galroza.http.HttpUtils;
import com.galroza.upgrade.DownLoadService;
import com.galroza.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 应用升级
 * */
public class UpgradeActy extends AppCompatActivity {
    private Toolbar toolbar;
    private EditText ed_upgread_address;
    private Button save_btn;

    private String TAG = "UpgradeActy";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_upgrade);
        initView();
    }

    private void initView() {
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle(getResources().getString(R.string.upgrade));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        ed_upgread_address = (EditText) this.findViewById(R.id.ed_upgread_address);
        save_btn = (Button) this.findViewById(R.id.save_btn);
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check runs before the address is read, so with no connection the
                // user gets the check_http toast even if the field is empty.
                if (!HttpUtils.isNetworkConnected(UpgradeActy.this)) {
                    ToastUtil.makeShortText(UpgradeActy.this
                            ,getResources().getString(R.string.check_http));
                    return;
                }
                upgrade();
            }
        });
    }
    private void upgrade() {
        // Trimming means an address of only spaces counts as empty and is rejected.
        String upgrade_address = ed_upgread_address.getText().toString().trim();
        if (upgrade_address.isEmpty()) {
            ToastUtil.makeShortText(this
                    ,getResources().getString(R.string.input_address));
            return;
        }
        // The result arrives through the callback: onSuccess hands the raw response body to
        // initData, and onError shows the check_url toast.
        HttpUtils.get(this, upgrade_address, new HttpUtils.HttpCallback() {
            public void onSuccess(String result) {
                Log.i(TAG,"成功的返回"+result);
                initData(result);
            }
            public void onError(Context context, String message) {
                Log.i(TAG,"失败");
                ToastUtil.makeShortText(UpgradeActy.this
                        ,getResources().getString(R.string.check_url));
            }
        });
    }
    private void initData(String data) {
        try {
            // For a reply with versionCode 5 and an installed versionCode of 4, the dialog opens;
            // if the installed versionCode is 5 or higher, the no_upgrade toast shows instead.
            JSONObject json = new JSONObject(data);
            int versionCode =json.getInt( "versionCode" );
            if (versionCode>getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
                // The address key is read only when the version is newer, so a reply without it
                // still gives the plain no_upgrade toast when no update applies.
                String upgreade_address =json.getString( "address" );
                initUpgreade(upgreade_address);
            } else {
                ToastUtil.makeShortText(this
                        ,getResources().getString(R.string.no_upgrade));
            }
        } catch (Exception exception) {
            ToastUtil.makeShortText(this
                    ,getResources().getString(R.string.no_upgrade));
            exception.printStackTrace();
        }
    }
    /**
     * The address is final so the confirm listener below can capture it.
     */
    private void initUpgreade(final String  upgreade_address) {
        BounceTopEnter bas_in = new BounceTopEnter();
        SlideBottomExit bas_out = new SlideBottomExit();
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content(getResources().getString(R.string.have_new_version)).style(NormalDialog.STYLE_TWO)
                .titleTextSize(23)//
                .showAnim(bas_in)//
                .btnText(getResources().getString(R.string.cancel), getResources().getString(R.string.determine))//
                .dismissAnim(bas_out).show();
        // The listeners follow the order of the btnText labels: the first belongs to the cancel
        // button and only closes the dialog.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                // The download address is passed to the service in the downloadurl extra.
                Intent intent = new Intent(UpgradeActy.this, DownLoadService.class);
                intent.putExtra("downloadurl",upgreade_address);
                Toast.makeText(UpgradeActy.this, getResources().getString(R.string.update_download_progressing),Toast.LENGTH_SHORT).show();
                startService(intent);
            }
        });
    }
}

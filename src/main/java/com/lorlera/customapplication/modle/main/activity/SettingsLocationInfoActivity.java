/*
 * Screen that shows a longitude and latitude supplied by SettingsLocationInfoViewModel's LiveData,
 * and lets the user copy both to the clipboard or ask for a refresh. Each time the activity
 * resumes it checks fine-location permission: when granted, it dismisses any permission dialog and
 * refreshes; otherwise it shows NoLocatePermissionDialog. The observer is registered before the
 * TextViews are looked up, but LiveData only delivers values once the activity is started, so both
 * fields are set by then.
 */
package com.lorlera.customapplication.modle.main.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseActivity;
import com.lorlera.customapplication.modle.main.view.NoLocatePermissionDialog;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.Utils;
import com.quarinex.component.util.gaode.KidLocation;

import java.text.DecimalFormat;

public class SettingsLocationInfoActivity extends BaseActivity{

    private TextView mTvLng;
    private TextView mTvlat;
    private SettingsLocationInfoViewModel mViewModel;
    private NoLocatePermissionDialog mLocatePermissionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadTitleBar(R.string.flutter_locate_info_title);
        mViewModel = ViewModelProviders.of(this).get(SettingsLocationInfoViewModel.class);
        mViewModel.locateLiveDate.observe(this, new Observer<KidLocation>() {
            @Override
            public void onChanged(KidLocation kidLocation) {
                // A null value shows an error toast and leaves the shown coordinates unchanged.
                if(kidLocation == null ){
                    KWInternal.getInstance().getToast().kwMakeToast(SettingsLocationInfoActivity.this, "定位出错");
                }else{
                    mTvlat.setText(formatLocation(kidLocation.getLatitude()));
                    mTvLng.setText(formatLocation(kidLocation.getLongitude()));
                }
            }
        });
        mTvLng = (TextView) findViewById(R.id.tv_jd_value);
        mTvlat = (TextView) findViewById(R.id.tv_wd_value);
        findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copy text is built from whatever the TextViews show now, so copying before
                // any location arrives copies the layout's initial text.
                String copyText = "经度:" + mTvLng.getText() + ",纬度:" + mTvlat.getText();
                try {
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(copyText, copyText));
                    Utils.kwMakeToast(mContext, "复制成功");
                } catch (Throwable e) {
                    Utils.kwMakeToast(mContext, "复制失败");
                }
            }
        });
        findViewById(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewModel.refresh(true);
                // This toast appears right after the request, before any new location is
                // delivered.
                Utils.kwMakeToast(mContext, "刷新成功");
            }
        });
    }

    /**
     * Parses the value as a double and formats it with at most six decimals, dropping trailing
     * zeros and using the default locale's symbols. For example, "116.4073972" becomes
     * "116.407397" and "39.90" becomes "39.9". Null or unparseable input throws inside the try
     * block and is returned unchanged.
     */
    private String formatLocation(String data) {
        try {
            double value = Double.parseDouble(data);
            DecimalFormat decimalFormat = new DecimalFormat("#.######");
            data = decimalFormat.format(value);
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Returns true only when ACCESS_FINE_LOCATION itself is granted, so coarse permission alone
     * counts as missing.
     */
    private boolean hasLocatePermission() {
        //组件定位权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show and on every return to the screen, so granting permission
        // elsewhere and coming back triggers a refresh.
        if (hasLocatePermission()) {
            if (mLocatePermissionDialog != null) {
                mLocatePermissionDialog.dismiss();
                // Clearing the reference makes the next missing-permission resume create a new
                // dialog.
                mLocatePermissionDialog = null;
            }
            mViewModel.refresh(false);
        } else {
            showCloseDialog();
        }
    }

    private void showCloseDialog() {
        // One dialog instance is reused, and on each resume without permission it is shown only
        // if the fragment is not already added.
        if (mLocatePermissionDialog == null) {
            mLocatePermissionDialog = new NoLocatePermissionDialog();
        }
        if (!mLocatePermissionDialog.isAdded()) {
            mLocatePermissionDialog.show(getSupportFragmentManager(), "");
        }
    }

    @Override
    public int getLayoutId() {
        // The layout must contain tv_jd_value, tv_wd_value, tv_copy and tv_refresh, because
        // onCreate uses each of them without a null check.
        return R.layout.activity_settings_locate_info;
    }

}

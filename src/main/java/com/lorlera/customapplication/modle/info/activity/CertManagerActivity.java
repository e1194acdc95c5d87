/*
 * Lists the employee's certificates and lets the user edit one with a tap, delete one with a long
 * press, or add one from the title bar. The adapter's refreshCertData fills the list. It runs on
 * creation and again whenever a certificate add or update event arrives over the event bus, so the
 * activity registers with the bus in onCreate and unregisters in onDestroy. Deletion calls the
 * info service. On success it removes the same position from the employee info cached in shared
 * preferences, writes it back, refreshes the list and posts a delete event carrying the removed
 * type name.
 */
package com.lorlera.customapplication.modle.info.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseActivity;
import com.lorlera.customapplication.base.BaseResponse;
import com.lorlera.customapplication.base.ReponseCode;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.dialog.ConfirmDialog;
import com.lorlera.customapplication.eventbus.mine.CertAddSuccessEvent;
import com.lorlera.customapplication.eventbus.mine.CertDeleteSuccessEvent;
import com.lorlera.customapplication.eventbus.mine.CertUpdateSuccessEvent;
import com.lorlera.customapplication.modle.info.adapter.CertManagerAdapter;
import com.lorlera.customapplication.modle.info.model.EmpInfoResponse;
import com.lorlera.customapplication.modle.info.service.InfoService;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;

import java.util.List;

public class CertManagerActivity extends BaseActivity implements View.OnClickListener {

    ListView certManagerListView;
    CertManagerAdapter certManagerAdapter;
    InfoService mineService;

    /**
     * Launches the screen with no extras, so everything it shows comes from the adapter's refresh.
     */
    public static void startActivity(Activity act) {
        Intent intent = new Intent(act, CertManagerActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before initData so that add and update events posted while this
        // screen lives reach the onEventMainThread handlers.
        Events.register(this);
        setContentView(R.layout.manager_cert_activity);
        mineService = new InfoService();
        initView();
        initData();
    }

    void initView() {
        loadTitleBar(R.string.managerCert);
        // The title bar's right text acts as the add button; its clicks reach onClick with the id
        // rightTv.
        setRightTv(R.string.add, this);
        certManagerListView = (ListView) findViewById(R.id.certManagerListView);
        certManagerAdapter = new CertManagerAdapter();
        certManagerListView.setAdapter(certManagerAdapter);
        //设置短按item事件
        certManagerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the adapter's certificate list directly, so rows and
                // getCredentialsRefs share one order; the chosen model goes to the editor as an
                // intent extra.
                CertUpdateActivity.startActivity(CertManagerActivity.this, certManagerAdapter.getCredentialsRefs().get(i));
            }
        });
        //设置长按删除事件
        certManagerListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Deletion starts only after the user confirms; the cancel button has no listener
                // and just dismisses the dialog.
                ConfirmDialog.getInstance(R.string.removeCert, R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteCert(i);
                    }
                }, R.string.cancel, null).show(getSupportFragmentManager(), null);
                // Returning true consumes the long press so the short-click handler does not also
                // open the editor.
                return true;
            }
        });
    }

    void initData() {
        certManagerAdapter.refreshCertData();
    }

    /**
     * Runs on the main thread after a certificate is added on another screen, and reloads the
     * list.
     */
    public void onEventMainThread(CertAddSuccessEvent certAddSuccessEvent) {
        initData();
    }

    /**
     * CertUpdateActivity posts this event after writing its change to the cached employee info, so
     * reloading here picks up the edit.
     */
    public void onEventMainThread(CertUpdateSuccessEvent certUpdateSuccessEvent) {
        initData();
    }

    /**
     * The server deletes by type id, while the position is kept for the callback to drop the
     * matching entry from the cached employee info.
     */
    public void deleteCert(final int position) {
        List<EmpInfoResponse.CertModel> certModelList = certManagerAdapter.getCredentialsRefs();
        final EmpInfoResponse.CertModel certModel = certModelList.get(position);
        String typeId = certModel.getTypeId();
        mineService.delteCert(typeId, new SimpleCallback<BaseResponse>() {

            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                try {
                    if (baseResponse.getCode() == ReponseCode.SUCCESS_CODE) {
                        String empInfoStr = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).getEmpInfo();
                        EmpInfoResponse empInfoResponse = JSON.parseObject(empInfoStr, EmpInfoResponse.class);
                        List<EmpInfoResponse.CertModel> certModels = empInfoResponse.getData().getEmpInfo().getCredentialsRefs();
                        // Removal is by index rather than by type id, with position taken from the
                        // adapter's list, so the cached list is treated as having the same order.
                        certModels.remove(position);
                        SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(CertManagerActivity.this.getApplicationContext());
                        sharePreferenceUtil.setEmpInfo(JSON.toJSONString(empInfoResponse));
                        // The refresh runs after the preferences are written, so the list shows
                        // the removal.
                        certManagerAdapter.refreshCertData();
                        Events.post(new CertDeleteSuccessEvent(certModel.getTypeName()));
                    } else if (baseResponse.getCode() == ReponseCode.LOGIN_CODE) {
                        // A login-required code sends the user to the login screen instead of
                        // showing the server message.
                        openLogin(-1);
                    } else {
                        Toast.makeText(CertManagerActivity.this, baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A parse or null error while updating the cache is reported as a network
                    // error; onFail hides the dialog and the finally block hides it again.
                    onFail(new KidException(e));
                } finally {
                    hideLoadingDialog();
                }
            }

            @Override
            public void onFail(KidException ex) {
                hideLoadingDialog();
                Toast.makeText(CertManagerActivity.this, R.string.networkerr, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This is the only click handled. It opens the add screen, whose success event later
            // refreshes this list.
            case R.id.rightTv:
                CertAddActivity.startActivity(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops this destroyed activity from receiving further add and update
        // events.
        Events.unregister(this);
    }
}

/*
 * Browses an organisation tree one level per screen. Each instance is opened with a department's
 * display name and key, fetches that node's children through ChatService and lists them. Tapping
 * an item of type 1 opens an information page by URL; any other item opens another instance of
 * this activity for that child, so the back stack follows the path taken. The close button posts
 * KWCloseOrganPageEvent to the registered instances, each of which finishes in onEventMainThread.
 * The EmptyLayout reflects the request outcome and retries the request when tapped.
 */
package com.lorlera.customapplication.modle.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseActivity;
import com.lorlera.customapplication.base.ReponseCode;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.modle.chat.adapter.KWOrganizationStructureAdapter;
import com.lorlera.customapplication.modle.chat.bean.KWDepartmentOrEmployee;
import com.lorlera.customapplication.modle.chat.bean.KWOrganizationStructureResponse;
import com.lorlera.customapplication.modle.chat.event.KWCloseOrganPageEvent;
import com.lorlera.customapplication.modle.chat.service.ChatService;
import com.lorlera.customapplication.modle.chat.util.KWOrganizationStructureDataConvertUtil;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.ui.view.EmptyLayout;

import java.util.ArrayList;

public class KWOrganizationStructureActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mLeftAction;
    private TextView mTvTitle;
    private RecyclerView mRcvDeptEmp;
    private KWOrganizationStructureAdapter mAdapter;
    private EmptyLayout mElEmpty;
    private ArrayList<KWDepartmentOrEmployee> mDeptOrEmps;
    private String fatherOrgName, pkNewdeptdoc;
    private TextView mTvRight;

    /**
     * Either extra may be null; a null or empty name leaves the title as laid out, and
     * pkNewdeptdoc is passed unchanged to getOrgInfo.
     */
    public static void startActivity(Context context,String fatherOrgName, String pkNewdeptdoc) {
        Intent intent = new Intent(context, KWOrganizationStructureActivity.class);
        intent.putExtra("fatherOrgName",fatherOrgName);
        intent.putExtra("pkNewdeptdoc", pkNewdeptdoc);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_organization_structure;
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking pairs this resume call with the pause call below.
        KWIMStatistics.kwTrackPageOnResume("100027");
    }

    @Override
    protected void onPause() {
        super.onPause();
        KWIMStatistics.kwTrackPageOnOnPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fatherOrgName = getIntent().getStringExtra("fatherOrgName");
        pkNewdeptdoc = getIntent().getStringExtra("pkNewdeptdoc");
        // initView must run before doLogic, which dereferences the views it finds; registration
        // happens before the first request is sent.
        initView();
        Events.register(this);
        doLogic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops a destroyed instance from receiving further close events.
        Events.unregister(this);
    }

    private void doLogic() {
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mTvTitle.setTextColor(getResources().getColor(R.color.blank_121212));
        mTvRight.setTextColor(getResources().getColor(R.color.red_ff3971));
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        mLeftAction.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mElEmpty.setOnClickListener(this);
        if (!TextUtils.isEmpty(fatherOrgName)){
            mTvTitle.setText(fatherOrgName);
        }
        mTvRight.setText(getString(R.string.plugin1_close));
        mTvRight.setVisibility(View.VISIBLE);
        mRcvDeptEmp.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new KWOrganizationStructureAdapter(this);
        mAdapter.setOnItemClickListener(new KWOrganizationStructureAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(KWDepartmentOrEmployee depOrEmp, int pos) {
                // Type 1 opens the information page with the item's id as the uid value; any other
                // type pushes a nested page titled with the item's name and keyed by its id.
                if (1 == depOrEmp.getType()){
                    String url = String.format("https://rkhy.example/toolBox/messDetail/information.html?uid=%s",depOrEmp.getId());
                    RkhyIntercepterHelper.interrupt(KWOrganizationStructureActivity.this, url);
                } else {
                    KWOrganizationStructureActivity.startActivity(KWOrganizationStructureActivity.this,depOrEmp.getName(),depOrEmp.getId());
                }

            }
        });
        mRcvDeptEmp.setAdapter(mAdapter);
        requestData();
    }

    private void requestData() {
        // A new ChatService per call and no caching, so each retry fetches again.
        ChatService chatService = new ChatService();
        chatService.getOrgInfo(pkNewdeptdoc, new SimpleCallback<KWOrganizationStructureResponse>() {
            @Override
            public void onSuccess(KWOrganizationStructureResponse response) {
                int code = response.getCode();
                // Outcomes: a non-empty list sets the adapter data and error type 4; an empty or
                // null list shows the no-organization text with type 3; the login code sets 4 and
                // calls openLogin(0); any other code shows the server message with type 3; a
                // failed call sets 1.
                if (code == ReponseCode.SUCCESS_CODE){
                    mDeptOrEmps = KWOrganizationStructureDataConvertUtil.convertToDepOrEmpl(response);
                    // For example, a response that converts to 3 items fills the list, while one
                    // that converts to 0 items or null shows the empty message instead.
                    if (mDeptOrEmps != null && mDeptOrEmps.size() > 0){
                        mAdapter.setData(mDeptOrEmps);
                        mElEmpty.setErrorType(4);
                    } else {
                        mElEmpty.setNoDataContent(getString(R.string.errortip_no_organization));
                        mElEmpty.setErrorType(3);
                    }
                } else if (code == ReponseCode.LOGIN_CODE ){
                    mElEmpty.setErrorType(4);
                    openLogin(0);
                }  else {
                    String msg = response.getMsg();
                    mElEmpty.setNoDataContent(msg);
                    mElEmpty.setErrorType(3);
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                mElEmpty.setErrorType(1);
            }
        });
    }

    /**
     * Invoked on the main thread by the event bus for each close event while this instance is
     * registered.
     */
    public void onEventMainThread(KWCloseOrganPageEvent event) {
        finish();
    }

    private void initView() {
        mTvTitle = findViewById(R.id.title);
        mTvRight = findViewById(R.id.rightTv);
        mLeftAction = findViewById(R.id.title_left_action);
        mRcvDeptEmp = findViewById(R.id.rcv_dept_emp);
        mElEmpty = findViewById(R.id.el_empty);
    }

    @Override
    public void onClick(View v) {
        if (R.id.title_left_action == v.getId()){
            onBackPressed();
        } else if (R.id.rightTv == v.getId()){
            // Posting first lets the earlier pages in the chain, which are registered too, finish;
            // finish() then closes this one directly.
            Events.post(new KWCloseOrganPageEvent(999));
            finish();
        } else if (R.id.el_empty == v.getId()){
            // Tapping the empty or error layout retries; the adapter keeps any earlier data until
            // a later success replaces it.
            requestData();
        }
    }
}

/*
 * Shows the staff-guide home page as a CMS-template list. StaffService returns the page as a raw
 * string, which Cms4Adapter renders in a RecyclerView. onCreate calls initTitle, which creates the
 * service, before initView and requestData. The first load, swipe-to-refresh and a tap on the
 * error panel all go through requestData. The listener given to the adapter decides how images
 * load and where taps lead.
 */
package com.lorlera.customapplication.modle.staff;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseActivity;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.modle.staff.service.StaffService;
import com.lorlera.customapplication.util.DeviceUtil;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.glide.GlideLoader;
import com.quarinex.router.Router;
import com.quarinex.template.adapter.Cms4Adapter;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.CmsViewListener;
import com.quarinex.template.view.ImageSizeType;

public class StaffHomeActivity extends BaseActivity {

    private RelativeLayout titleBar;
    private StaffService staffService;

    private SwipeRefreshLayout mSrl;
    private RelativeLayout error_view_rl;
    private RelativeLayout rootView;

    private RecyclerView recyclerView;
    private Cms4Adapter adapter;
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initTitle must run first because it creates staffService, which requestData needs.
        initTitle();
        initView();
        requestData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_staff_category_details;
    }

    public void initTitle() {
        staffService = new StaffService();

        titleBar = (RelativeLayout) findViewById(R.id.title_bar);

        ImageView leftActionIv = titleBar.findViewById(R.id.title_left_action);
        leftActionIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleTv = titleBar.findViewById(R.id.title);
        titleTv.setText("员工指引");
    }

    public void initView() {
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        initLoadView(R.id.loading_view);

        error_view_rl = findViewById(R.id.error_view_rl);
        // Retry shows the loading view, hides the error panel and repeats the request.
        error_view_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingView.setVisibility(View.VISIBLE);
                error_view_rl.setVisibility(View.GONE);
                requestData();
            }
        });

        mSrl = findViewById(R.id.srf_layout);
        mSrl.setColorSchemeResources(R.color.rose_pink);
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only hits the network when DeviceUtil.hasInternet reports a connection;
                // otherwise it just stops the spinner so it does not keep spinning.
                if (DeviceUtil.hasInternet()) {
                    requestData();
                } else {
                    mSrl.setRefreshing(false);
                }
            }
        });

        // Cms4Adapter calls back into this listener for each image and click; rootView is passed
        // to the adapter as well.
        adapter = new Cms4Adapter(StaffHomeActivity.this, new CmsViewListener() {
            @Override
            public void onCmsViewDisplayImage(ImageView imageView, String iconUrl, ImageSizeType sizeType, int errorDefalt) {
                // An empty URL applies errorDefalt as the visibility value, so the adapter's
                // argument decides whether the image hides or stays.
                if (TextUtils.isEmpty(iconUrl)) {
                    imageView.setVisibility(errorDefalt);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    GlideLoader.INSTANCE.displayWithGlide(StaffHomeActivity.this, iconUrl, imageView,
                            0, 0, 0, R.color._F9F9F9);
                }
            }

            @Override
            public void onCmsViewClickListener(CmsModel cmsModel, String targetUrl, boolean isDeposit) {
                // URLs containing the employee-guide channel command go straight to the router;
                // every other URL is passed to RkhyIntercepterHelper.interrupt.
                if (targetUrl.contains("cmd=employeeguidechannel")) {
                    Router.getInstance().build(targetUrl).navigation(StaffHomeActivity.this);
                } else {
                    RkhyIntercepterHelper.interrupt(StaffHomeActivity.this, targetUrl);
                }
            }

            // Report events are ignored.
            @Override
            public void onCmsReportEvent(Object o, int i, String s, String s1) {

            }
        }, rootView);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void requestData() {
        staffService.getStaffHomeCms(new IKWApiClient.Callback<String>() {
            @Override
            public void onStart() {
                // Shows the full loading view only when the adapter has nothing to display yet. On
                // a refresh over existing content, the swipe spinner is the only indicator.
                if (adapter.getCmsData() == null ||
                        adapter.getCmsData().getList() == null ||
                        adapter.getCmsData().getList().isEmpty()) {
                    mLoadingView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(String obj) {
                // An empty body is treated as a failure, so the error panel and a toast appear.
                if (TextUtils.isEmpty(obj)) {
                    onFail(new KidException("暂无数据"));
                } else {
                    // Hands the raw response string to the adapter.
                    adapter.setResponseData(obj);
                    mLoadingView.setVisibility(View.GONE);
                    error_view_rl.setVisibility(View.GONE);
                    // The swipe spinner is stopped on both outcomes: here on success and in onFail
                    // on failure.
                    mSrl.setRefreshing(false);
                }
            }

            @Override
            public void onFail(KidException error) {
                mLoadingView.setVisibility(View.GONE);
                // The error panel covers both failed requests and empty responses, and tapping it
                // retries.
                error_view_rl.setVisibility(View.VISIBLE);
                mSrl.setRefreshing(false);
                if (error != null && !error.getMessage().isEmpty()) {
                    Toast.makeText(StaffHomeActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

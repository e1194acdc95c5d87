/*
 * Base fragment that turns visibility changes into page enter and leave reports. The isOnResume
 * flag pairs these reports. setUserVisibleHint reports when a pager shows or hides the fragment,
 * and onResume and onPause report when the host resumes or pauses. Each acts only when the flag
 * shows the page is not already in that state, so one visible period gives one enter and one leave
 * report. The class also binds optional loading and error views and can send the user to
 * LoginActivity.
 */
package com.lorlera.customapplication.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.quarinex.component.base.KidBaseFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.modle.login.login.LoginActivity;
import com.lorlera.customapplication.report.api.ReportClient;
import com.lorlera.customapplication.report.util.ReportUtil;
import com.lorlera.customapplication.view.LoadingView;
import com.quarinex.component.function.statistic.ReportPoint;

public class BaseFragment extends KidBaseFragment {

    protected RelativeLayout error_view_rl;
    public LayoutInflater mInflater;
    protected Context mContext = null;
    /**
     * True between an enter report and its leave report; the hint and lifecycle callbacks share
     * it.
     */
    public boolean isOnResume = false;

    protected LoadingView mLoadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is read here for both fields, so they hold the host activity attached at
        // creation.
        mContext = getActivity();
        mInflater = LayoutInflater.from(getActivity());
    }

    protected Boolean hasSuccessLoadData = false;

    /**
     * Mirrors the latest setUserVisibleHint value.
     */
    protected Boolean mIsVisibale = false;

    protected Boolean mIsInitView = false;

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        mIsVisibale = isVisibleToUser;

        // Example: a pager shows the fragment, so an enter report is sent and the flag is set. The
        // host then pauses and onPause sends the leave report. On return, onResume sends a new
        // enter report because the hint is still true.
        if (isVisibleToUser) {
            if (!isOnResume) {
                ReportPoint reportPoint = getReportPoint();
                ReportClient.reportOnResume(reportPoint);
                isOnResume = true;
            }
        } else {
            if (isOnResume) {
                isOnResume = false;
                ReportPoint reportPoint = getReportPoint();
                ReportClient.reportPageOnPause(reportPoint);
            }

        }
    }

    protected void initLoadView(View view, int Id) {
        // No null checks: the view must contain Id, and setLoadViewVisibility does nothing until
        // this runs.
        mLoadingView = (LoadingView) view.findViewById(Id);
    }

    protected void initErrorView(View view, View.OnClickListener onClickListener) {
        // The view must contain R.id.error_view_rl; the listener fires on a click anywhere inside
        // it.
        error_view_rl = (RelativeLayout) view.findViewById(R.id.error_view_rl);
        error_view_rl.setOnClickListener(onClickListener);
    }

    protected void setLoadViewVisibility(int visibilit) {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(visibilit);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isOnResume) {
            isOnResume = true;
            ReportPoint reportPoint = getReportPoint();
            ReportClient.reportOnResume(reportPoint);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isOnResume) {
            isOnResume = false;
            ReportPoint reportPoint = getReportPoint();
            ReportClient.reportPageOnPause(reportPoint);

        }
    }

    public void openLogin(int code) {
        Activity mActivity = getActivity();
        // Does nothing when the fragment is detached; otherwise it opens login and finishes the
        // host.
        if (mActivity != null) {
            Intent mIntent = new Intent(mActivity, LoginActivity.class);
            mActivity.startActivity(mIntent);
            mActivity.finish();
        }
    }

    protected ReportPoint getReportPoint() {
        // Unlike the activity version, no intent extra can override this point.
        return ReportUtil.getReportPoint(getClass().getName());
    }

}

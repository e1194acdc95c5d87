/*
 * Base screen that loads one CMS page into a recycler list. initView takes the request URL from
 * intent extras and sets up the title bar. The base list class then calls sendRequestData, which
 * fetches the page through KidImHttpService and parses it with CmsDataParser2. The parsed models
 * go to the adapter as a single load, followed by a finish signal.
 */
package com.quarinex.kidim.base.bridge.kidlib.cmstemp;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quarinex.component.base.adapter.KWRecyclerLoadMoreAdapter;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.kidim.R;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidim.ui.ktailnoticemsg.ui.RecyclerBaseActivity;
import com.quarinex.template.CmsDataParser2;
import com.quarinex.template.CmsViewFactoryImpl2;
import com.quarinex.template.model.CmsModel;

import java.util.ArrayList;

/**
 * <p> 注意：title统一采用RecyclerBaseActivity的titleBar</P>
 */
public abstract class KWIMCmsActivity extends RecyclerBaseActivity<CmsModel> {

    /**
     * Assigned in initView and read in sendRequestData, so initView has to run before the first
     * request.
     */
    private String mRequestUrl;
    private KidImHttpService mKidImHttpService;

    public KWIMCmsActivity() {
        // Each activity instance creates its own HTTP service in the constructor.
        mKidImHttpService = new KidImHttpService();
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_common_recycler;
    }

    @Override
    protected KWRecyclerLoadMoreAdapter getListAdapter() {
        // Row views come from CmsViewFactoryImpl2 through the adapter.
        return new KWIMCmsRecyclerAdapter(this, new CmsViewFactoryImpl2());
    }

    @Override
    protected boolean isLogin() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view) {
        // Resolved before the title and the base view setup run.
        mRequestUrl = getRequestUrl();
        if (TextUtils.isEmpty(mRequestUrl)) {
            // finish() only asks for the activity to close, so the title and base setup below
            // still run during this call.
            finish();
        }
        initTitle(view);
        super.initView(view);
    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        super.bindData(savedInstanceState);
    }

    protected void initTitle(View view) {
        loadTitleBar(R.id.layout_titlebar);
        // The title bar is shown with both right-hand actions hidden, and its text comes from the
        // "sqtitle" extra, which may be null.
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.setRightActionVisibility(View.GONE);
        mTitleBar.setRightTvVisibility(View.GONE);
        mTitleBar.setTitleStr(getTitleStr());
    }

    @Override
    protected void sendRequestData() {
        // Both callbacks end with executeOnLoadFinish, so the loading state clears on success and
        // on failure alike.
        mKidImHttpService.kwGetCmsData(mRequestUrl, new IKWApiClient.Callback<String>() {
            @Override
            public void onSuccess(String response) {
                // The parser's second argument is null, and its list becomes the complete data set
                // for the screen.
                ArrayList<CmsModel> datas = CmsDataParser2.parse(response, null).getList();
                executeOnLoadDataSuccess(datas);
                executeOnLoadFinish();
            }

            @Override
            public void onFail(KidException error) {
                executeOnLoadDataError(null);
                executeOnLoadFinish();
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 请求地址去掉查询参数和片段
     */
    protected String getRequestUrl() {
        // The first extra key is tried first, and key_web_url is the fallback when it is empty.
        String requestUrl = getIntent().getStringExtra("UkFXX1BBVEg");
        // the app's link interceptor opens the cmd with the url under key_web_url (as the group zone reads it)
        if (TextUtils.isEmpty(requestUrl)) {
            requestUrl = getIntent().getStringExtra("key_web_url");
        }
        if (!TextUtils.isEmpty(requestUrl)) {
            try {
                Uri requestUri = Uri.parse(requestUrl);
                String prefix = requestUri.getHost();
                return requestUri.getScheme() + "://" + prefix + requestUri.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return requestUrl;
    }

    protected String getTitleStr() {
        return getIntent().getStringExtra("sqtitle");
    }

}

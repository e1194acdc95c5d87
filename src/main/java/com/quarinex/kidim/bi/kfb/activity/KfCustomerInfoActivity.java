/*
 * Shows a customer's details. startActivity puts the chat id, customer id and pre-service URL into
 * the intent, and initData reads them back and attaches a KfPresenter. initView binds the views
 * and shows the pre-service entry only when a URL was given. bindData starts a local database
 * read, then a server fetch through the presenter. Both results go through showCustomer, so
 * whichever arrives later overwrites the display. onDestroy detaches the presenter.
 */
package com.quarinex.kidim.bi.kfb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.bi.kfb.db.KfDbCustomerManager;
import com.quarinex.kidim.bi.kfb.db.KfDbManager;
import com.quarinex.kidim.bi.kfb.module.ChatCustomerInfoResponse;
import com.quarinex.kidim.bi.kfb.mvp.KfCustomerViews;
import com.quarinex.kidim.bi.kfb.mvp.KfPresenter;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.ui.base.BaseActivity;
import com.quarinex.kidim.util.KWImToast;

/**
 * A service-desk customer's details (cmd imkfscustomer, or the customer's avatar in a desk chat):
 * the stored details at once, then the server's; the pre-service record opens when the chat has one.
 */
public class KfCustomerInfoActivity extends BaseActivity implements KfCustomerViews {
    public static final String INTENT_CHATID = "chatid";
    /**
     * The key reads "businesskey" but carries the customer id; startActivity and initData both use
     * this constant, so the two stay matched.
     */
    public static final String INTENT_THREAD = "businesskey";
    public static final String INTENT_PRE_SERVICE_URL = "preServiceUrl";

    private String mChatId;
    private String mCustomerId;
    private String mPreServiceUrl;
    private KfPresenter mKfPresenter;

    private ImageView mAvatar;
    private TextView mName;
    private TextView mLevel;
    private TextView mPhone;
    private TextView mSource;
    private TextView mRemark;
    private View mPreService;

    /**
     * Any of the three strings may be null; a null or empty preServiceUrl hides the pre-service
     * entry.
     */
    public static void startActivity(Context context, String chatId, String customerId, String preServiceUrl) {
        Intent intent = new Intent(context, KfCustomerInfoActivity.class);
        intent.putExtra(INTENT_CHATID, chatId);
        intent.putExtra(INTENT_THREAD, customerId);
        intent.putExtra(INTENT_PRE_SERVICE_URL, preServiceUrl);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_kf_customer_info;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mChatId = intent.getStringExtra(INTENT_CHATID);
        mCustomerId = intent.getStringExtra(INTENT_THREAD);
        mPreServiceUrl = intent.getStringExtra(INTENT_PRE_SERVICE_URL);
        mKfPresenter = new KfPresenter();
        // The activity is passed in both arguments; callbacks from the presenter arrive through
        // the KfCustomerViews methods below.
        mKfPresenter.attach(this, this);
    }

    @Override
    public void initView(View rootView) {
        mAvatar = (ImageView) rootView.findViewById(R.id.iv_kf_customer_avatar);
        mName = (TextView) rootView.findViewById(R.id.tv_kf_customer_name);
        mLevel = (TextView) rootView.findViewById(R.id.tv_kf_customer_level);
        mPhone = (TextView) rootView.findViewById(R.id.tv_kf_customer_phone);
        mSource = (TextView) rootView.findViewById(R.id.tv_kf_customer_source);
        mRemark = (TextView) rootView.findViewById(R.id.tv_kf_customer_remark);
        mPreService = rootView.findViewById(R.id.tv_kf_customer_pre_service);
        rootView.findViewById(R.id.iv_kf_customer_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // TextUtils.isEmpty is true for both null and "", so either hides the entry, and its click
        // handler can then never run.
        mPreService.setVisibility(TextUtils.isEmpty(mPreServiceUrl) ? View.GONE : View.VISIBLE);
        mPreService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL goes through ChatManager's router rather than being opened here; the two
                // nulls are passed as given.
                ChatManager.getInstance().chatRouter(KfCustomerInfoActivity.this, null, mPreServiceUrl, null);
            }
        });
    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        // The stored details are read asynchronously. The result is posted with runOnUiThread
        // before any view is touched, because the callback's thread is not tied to the UI here.
        KfDbManager.getInstance().getKfDBCustomerManager().asyncQueryCustomerInfo(mCustomerId,
                new KfDbCustomerManager.CustomerInfoDbCallBack() {
                    @Override
                    public void onQueryCustomeInfoFromDB(final ChatCustomerInfoResponse.CustomerInfo customerInfo) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showCustomer(customerInfo);
                            }
                        });
                    }
                });
        // Started right away without waiting for the database read. The two results race, so
        // server data that lands first can be replaced by older stored data that lands later.
        mKfPresenter.fetchCustomerInfo(mChatId, mCustomerId, null);
    }

    private void showCustomer(ChatCustomerInfoResponse.CustomerInfo info) {
        // Nothing stored, or nothing returned, leaves the current text in place. A closing page is
        // skipped so its views are not updated.
        if (info == null || isFinishing()) {
            return;
        }
        // Falls back to the id when the name is null or empty; for example, an empty name with id
        // "c123" shows "c123".
        mName.setText(TextUtils.isEmpty(info.getCustomerName()) ? info.getCustomerId() : info.getCustomerName());
        mLevel.setText(info.getCustomerLevel());
        mPhone.setText(info.getPhone());
        mSource.setText(info.getSource());
        mRemark.setText(info.getRemark());
        KWIMImageLoadUtils.displayImage(mAvatar, info.getCustomerAvatar());
    }

    /**
     * The extra argument is ignored; only the customer info is shown.
     */
    @Override
    public void OnCustomerInfoSuccess(ChatCustomerInfoResponse.CustomerInfo info, Object extra) {
        showCustomer(info);
    }

    @Override
    public void OnCustomerInfoFail(String msg) {
        // With an empty message no toast appears, and the page keeps whatever the database read
        // showed.
        if (!TextUtils.isEmpty(msg)) {
            KWImToast.toast(this, msg);
        }
    }

    /**
     * Left empty, since this page never invites a customer.
     */
    @Override
    public void onInviteCustomerFail(String msg) {
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached after the activity's own teardown, so no later presenter
        // callback reaches this page.
        super.onDestroy();
        mKfPresenter.detach();
    }
}

/*
 * Lets the user pick one company from a list handed in through a static field before the screen
 * starts. initData keeps that list in mOriginKwCompanies, while mKwCompanies holds what is shown.
 * The search button filters the original list through the presenter and feeds the result to the
 * adapter and to the empty-state check. Tapping a row posts a KWCompanyListEvent with code 100,
 * the row position and the company, then closes the screen. onDestroy keeps or clears the static
 * list depending on whether the activity is being recreated.
 */
package com.quarinex.kidim.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.eventbus.Events;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.kidim.R;
import com.quarinex.kidim.model.KWCompany;
import com.quarinex.kidim.ui.base.BaseActivity;
import com.quarinex.kidim.ui.event.KWCompanyListEvent;
import com.quarinex.kidim.ui.mvp.KWCompanySelectPresenter;
import com.quarinex.kidim.ui.view.EmptyLayout;
import com.quarinex.kidim.ui.view.TitleBarLayout;
import com.quarinex.kidim.util.SimpleTextWatcher;

import java.util.ArrayList;

public class KWCompanySelectActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRcvKidimCompany;
    private KWCompanySelectAdapter mKwCompanySelectAdapter;
    private EmptyLayout mElKidimEmpty;
    /**
     * Static, so it is shared by the starter call and every instance; after a search it holds the
     * filtered list, not the one passed in.
     */
    private static ArrayList<KWCompany> mKwCompanies;
    private ArrayList<KWCompany> mOriginKwCompanies;
    private EditText mEtKidimSearch;
    private Button mBtnKidimSearch;

    private TitleBarLayout mTitleBar;
    private KWCompanySelectPresenter mKWCompanySelectPresenter = new KWCompanySelectPresenter();
    private TitleBarLayout mTblKidimTop;

    /**
     * Each call replaces the list that any later instance will read, and the intent itself carries
     * no data.
     */
    public static void startKWTransferChatActivity(Context context, ArrayList<KWCompany> argKwCompanies) {
        Intent intent = new Intent(context, KWCompanySelectActivity.class);
        // 公司列表通过静态字段传递，在 onDestroy 中释放
        mKwCompanies = argKwCompanies;
        context.startActivity(intent);
    }

    @Override
    public MvpBasePresenter createPresenter() {
        return mKWCompanySelectPresenter;
    }


    @Override
    public int getLayoutId() {
        return R.layout.kidim_activity_company_select;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // Keeps the unfiltered reference so each search starts from the full list rather than from
        // the previous result.
        mOriginKwCompanies = mKwCompanies;
    }

    @Override
    public void initView(View view) {
        initTitle();
        mRcvKidimCompany = (RecyclerView) findViewById(R.id.rcv_kidim_company);
        mElKidimEmpty = (EmptyLayout) findViewById(R.id.el_kidim_empty);
        mEtKidimSearch = (EditText) findViewById(R.id.et_kidim_search);
        mBtnKidimSearch = (Button) findViewById(R.id.btn_kidim_search);
        mEtKidimSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the button's background changes, grey for an empty box and red otherwise;
                // the button stays clickable and onClick does not check for an empty key.
                if (TextUtils.isEmpty(mEtKidimSearch.getEditableText().toString())) {
                    mBtnKidimSearch.setBackgroundResource(R.drawable.im_shape_cccgreytwen_rect_conner);
                } else {
                    mBtnKidimSearch.setBackgroundResource(R.drawable.im_shape_redtwen_rect_conner);
                }
            }
        });
        findViewById(R.id.btn_kidim_search).setOnClickListener(this);
    }

    private void initTitle() {
        mTitleBar = (TitleBarLayout) findViewById(R.id.tbl_kidim_top);
        mTitleBar.setTitle(getString(R.string.im_select_company));
        mTitleBar.setLeftImage(R.drawable.icon_back);
        mTitleBar.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setBottomDivideView(R.color.title_bar_divide);
    }


    @Override
    public void bindData(Bundle savedInstanceState) {
        mRcvKidimCompany.setLayoutManager(new LinearLayoutManager(this));
        mKwCompanySelectAdapter = new KWCompanySelectAdapter(this);
        mKwCompanySelectAdapter.setData(mKwCompanies);
        mKwCompanySelectAdapter.setOnItemClickListener(new KWCompanySelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(KWCompany kwCompany, int position) {
                // Clearing the display name makes the adapter fall back to the plain name if this
                // same object is shown again. The position sent is in the list currently shown,
                // which after a search is the filtered one, not the original.
                kwCompany.setDisplayName("");
                Events.post(new KWCompanyListEvent(100, position, kwCompany));
                finish();
            }
        });
        mRcvKidimCompany.setAdapter(mKwCompanySelectAdapter);
        handleEmptyLayout();
    }

    private void handleEmptyLayout() {
        // Runs after every data change: null or empty shows the no-company message, while a
        // non-empty list changes the empty layout only if it is still visible.
        if (mKwCompanies != null && mKwCompanies.size() > 0) {
            if (!mElKidimEmpty.isHide()) {
                mElKidimEmpty.setErrorType(4);
            }
        } else {
            mElKidimEmpty.setNoDataContent(getString(R.string.im_tip_no_key_company));
            mElKidimEmpty.setErrorType(3);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the list is not kept after the screen goes away; a
        // recreation (e.g. rotation) keeps the full list for the new instance to copy.
        mKwCompanies = isChangingConfigurations() ? mOriginKwCompanies : null;
    }

    @Override
    public void onClick(View v) {
        if (R.id.btn_kidim_search == v.getId()) {
            String key = mEtKidimSearch.getEditableText().toString();
            mKwCompanies = mKWCompanySelectPresenter.searchKWCompanyByKey(mOriginKwCompanies, key);
            mKwCompanySelectAdapter.setData(mKwCompanies);
            handleEmptyLayout();
        }
    }

}

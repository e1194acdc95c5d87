/*
 * Shows a read-only list of products from an order. Both the title and the list arrive as intent
 * extras, with the list encoded as a JSON array string. initData reads the extras, and initView
 * finds the title bar and sets up the RecyclerView. bindData uses both of those, so it must run
 * after them. It then sets the title and parses the list into a non-selectable adapter.
 */
package com.quarinex.kidim.bi.productorder.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidim.R;
import com.quarinex.kidim.bi.productorder.adapter.KWIMCommonOrderListAdapter;
import com.quarinex.kidim.bi.productorder.model.KWIMProductOrderModel;
import com.quarinex.kidim.ui.base.BaseActivity;
import com.quarinex.kidim.ui.view.TitleBarLayout;

import java.util.List;

public class KWIMProductListActivity extends BaseActivity {

    private RecyclerView mRvProductOrderList;
    private TitleBarLayout mTitleBar;
    /**
     * This holds the raw JSON string, which is parsed only in bindData.
     */
    private String mOrderList;
    private String mOrderTitle;


    @Override
    public int getLayoutId() {
        return R.layout.kidim_activity_product_order_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            mOrderTitle = getIntent().getStringExtra("orderTitle");
            mOrderList = getIntent().getStringExtra("orderList");
        }
    }

    @Override
    public void initView(View view) {
        kwInitTitle();
        mRvProductOrderList = findViewById(R.id.rv_kidim_order_list);
        mRvProductOrderList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        // Without a title extra the title bar keeps whatever title it already has, since
        // kwInitTitle sets none.
        if (!TextUtils.isEmpty(mOrderTitle)) {
            mTitleBar.setTitle(mOrderTitle);
        }
        // A missing or empty list extra leaves the RecyclerView without an adapter.
        if (!TextUtils.isEmpty(mOrderList)) {
            try {
                // If the JSON cannot be parsed into KWIMProductOrderModel items, the exception is
                // caught and the screen shows no list.
                List<KWIMProductOrderModel> productOrderModels = JSON.parseArray(mOrderList, KWIMProductOrderModel.class);
                // The null check guards against a parse that returns no list, and the adapter is
                // then never set.
                if (productOrderModels != null) {
                    // 0: single (non-selectable) list mode
                    KWIMCommonOrderListAdapter adapter = new KWIMCommonOrderListAdapter(this, 0);
                    adapter.addItems(productOrderModels);
                    mRvProductOrderList.setAdapter(adapter);
                }
            } catch (Exception e) {
            }

        }
    }

    private void kwInitTitle() {
        mTitleBar = findViewById(R.id.layout_titlebar);
        mTitleBar.setLeftImage(R.drawable.icon_back);
        mTitleBar.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleBar.setBottomDivideView(R.color.title_bar_divide);
    }
}

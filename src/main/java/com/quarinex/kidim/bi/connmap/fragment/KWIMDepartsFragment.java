/*
 * Shows a two-pane department browser in which a ListView of departments drives a RecyclerView of
 * the selected department's detail rows. Each list is first filled from a JSON copy saved in
 * preferences and then refreshed over the network through one shared KWIMConnMapService, and each
 * successful response is saved back as the new cache. The hasCache flag is carried from the cache
 * step into each network callback. It decides whether the loading overlay appears and whether a
 * failure clears the list and shows a toast. Startup loads the department list, whose success
 * loads details for the first department; later taps load details for the tapped one.
 */
package com.quarinex.kidim.bi.connmap.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.connmap.adapter.KWIMDepartDetailAdapter;
import com.quarinex.kidim.bi.connmap.adapter.KWIMDepartNavAdapter;
import com.quarinex.kidim.bi.connmap.module.KWIMtDepartmentDetailResponse;
import com.quarinex.kidim.bi.connmap.module.KWIMtDepartmentsResponse;
import com.quarinex.kidim.bi.connmap.service.KWIMConnMapService;
import com.quarinex.kidim.util.KWImToast;
import com.quarinex.kidim.util.PreferencesUtil;

import java.util.List;

public class KWIMDepartsFragment extends KidBaseFragment implements View.OnClickListener {
    /**
     * Kept across view recreation so onCreateView returns the same inflated view instead of
     * inflating again.
     */
    View mFragmentView = null;

    KWIMDepartNavAdapter categoryAdapter;
    KWIMDepartDetailAdapter subCategoryAdapter;
    RecyclerView recyclerView_sub_category;
    ListView list_view_category;
    /**
     * Created in initView and used for both the department-list and detail requests; cancel() is
     * called on it before each post and in onDestroy.
     */
    KWIMConnMapService mKwimConnMapService;
    /**
     * Loading overlay, shown only while a request runs with no cached rows on screen.
     */
    private RelativeLayout mInfoLoading;

    @Override
    public void onResume() {
        super.onResume();
        // Page statistics are paired: the resume is reported here and the pause in onPause.
        KWIMStatistics.kwTrackPageOnResume("100053");
    }

    @Override
    public void onPause() {
        super.onPause();
        KWIMStatistics.kwTrackPageOnOnPause();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once; attachToRoot is false because the returned view is added to
        // container by the fragment manager.
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.im_connmap_fragment_departments, container, false);
        }
        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because the cache step in initData writes into the adapters
        // that initView creates.
        initView(view);
        initData();
    }

    private void initView(View view) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView_sub_category = view.findViewById(R.id.recyclerView_sub_category);
        mKwimConnMapService = new KWIMConnMapService();
        recyclerView_sub_category.setLayoutManager(linearLayoutManager);
        list_view_category = view.findViewById(R.id.list_view_category);
        mInfoLoading = view.findViewById(R.id.info_loading);

        final KWIMDepartNavAdapter departNavAdapter = new KWIMDepartNavAdapter(getActivity());
        categoryAdapter = departNavAdapter;
        list_view_category.setAdapter(departNavAdapter);
        list_view_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Resets the detail list to the top so the new department's rows start from the
                // first item.
                recyclerView_sub_category.scrollToPosition(0);
                categoryAdapter.setItemSelColor(position);
                // Scrolls the tapped row to the top edge over 500 ms.
                list_view_category.smoothScrollToPositionFromTop(position, 0, 500);
                // The adapter is filled through setItems with DepartmentNavObj lists, so getItem
                // is cast back to that type; its code keys both the cache and the request.
                KWIMtDepartmentsResponse.DepartmentNavObj departmentNavObj = (KWIMtDepartmentsResponse.DepartmentNavObj) departNavAdapter.getItem(position);
                subCategoryList(departmentNavObj.getDepartmentsCode());
                KWIMStatistics.kwTrackPageOnClick("200162", departmentNavObj.getDepartmentsName());
            }
        });

        final KWIMDepartDetailAdapter subCategoryAdapter = new KWIMDepartDetailAdapter(getActivity());
        this.subCategoryAdapter = subCategoryAdapter;
        recyclerView_sub_category.setAdapter(subCategoryAdapter);
    }

    private void subCategoryList(final String departmentCode) {
        // Cached rows are shown at once. The network request always follows, and with hasCache
        // true it runs without the overlay and without clearing the list on failure.
        boolean hasCache = subCategoryListFromCache(departmentCode);
        subCategoryListFromNetWork(departmentCode, hasCache);

    }

    /**
     * Returns true only when the stored JSON parses into a ContentObj whose result has at least
     * one row, and those rows are then already in the adapter. An empty string, a parse error, or
     * a null result or rows list (thrown and caught) all return false and leave the adapter as it
     * was.
     */
    private boolean subCategoryListFromCache(String departmentCode) {
        String ret = PreferencesUtil.kwGetDepartDetail(getContext(), departmentCode);
        boolean hasCache = false;
        if (!TextUtils.isEmpty(ret)) {
            try {
                KWIMtDepartmentDetailResponse.ContentObj contentObj = JSON.parseObject(ret, KWIMtDepartmentDetailResponse.ContentObj.class);
                if (contentObj != null && contentObj.getResult() != null && contentObj.getResult().getRows().size() > 0) {
                    subCategoryAdapter.setItems(contentObj.getResult().getRows());
                    hasCache = true;
                } else {
                    hasCache = false;
                }
            } catch (Exception e) {
            }
        }
        return hasCache;
    }

    private void subCategoryListFromNetWork(final String departCode, final boolean hasCache) {

        IKWApiClient.Callback<KWIMtDepartmentDetailResponse> callback = new IKWApiClient.Callback<KWIMtDepartmentDetailResponse>() {
            @Override
            public void onStart() {
                if (!hasCache) {
                    mInfoLoading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(KWIMtDepartmentDetailResponse response) {
                try {
                    // A null content, result or rows throws here, which skips the cache write and
                    // routes to onFail with an empty-message KidException; finally still hides the
                    // overlay.
                    subCategoryAdapter.setItems(response.getContent().getResult().getRows());
                    // Saves only the content part, the same shape subCategoryListFromCache parses
                    // back, keyed by department code.
                    PreferencesUtil.kwSetDepartDetail(getContext(), departCode, JSON.toJSONString(response.getContent()));
                } catch (Exception e) {
                    onFail(new KidException(""));
                } finally {
                    mInfoLoading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(KidException e) {
                e.printStackTrace();
                // With cached rows on screen the failure is silent; otherwise the list is emptied
                // and the error is toasted.
                if (!hasCache) {
                    subCategoryAdapter.setItems(null);
                    KWImToast.toast(getContext(), e);
                }
                mInfoLoading.setVisibility(View.GONE);
            }
        };
        // Called before every post on the shared service instance, so a tap that starts a new
        // detail request first runs cancel() on whatever that instance had started.
        mKwimConnMapService.cancel();
        mKwimConnMapService.kwGetExperList(departCode, callback);
    }

    @Override
    public void onClick(View view) {

    }


    private void initData() {
        categoryList();
    }

    /**
     * Example: a cached department list with no cached detail for its first entry fills the left
     * pane but leaves hasCache false. The network load then shows the overlay, and a failure
     * toasts and clears the department list.
     */
    private void categoryList() {
        List<KWIMtDepartmentsResponse.DepartmentNavObj> items = categoryListFromCache();
        boolean hasCache = false;
        if (items != null && items.size() > 0) {
            // Only the first department's detail cache is tried, matching the first row that the
            // network success path loads.
            hasCache = subCategoryListFromCache(items.get(0).getDepartmentsCode());
        }
        categoryListFromNetWork(hasCache);
    }

    private void categoryListFromNetWork(final boolean hasCache) {

        IKWApiClient.Callback<KWIMtDepartmentsResponse> callback = new IKWApiClient.Callback<KWIMtDepartmentsResponse>() {
            @Override
            public void onStart() {
                if (!hasCache) {
                    mInfoLoading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(KWIMtDepartmentsResponse response) {
                try {
                    // The cache is written before the rows are read, so a response with null or
                    // empty rows is still saved and then reaches onFail through the exception from
                    // get(0).
                    PreferencesUtil.kwSetDepartList(getContext(), JSON.toJSONString(response.getContent()));
                    categoryAdapter.setItems(response.getContent().getResult().getRows());
                    // Each successful list load starts details for the first department, with its
                    // own cache-then-network pass.
                    subCategoryList(response.getContent().getResult().getRows().get(0).getDepartmentsCode());
                } catch (Exception e) {
                    onFail(new KidException(""));
                } finally {
                    mInfoLoading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(KidException e) {
                e.printStackTrace();
                // Follows the same rule as the detail callback: only without cache is the
                // department list cleared and the error toasted.
                if (!hasCache) {
                    categoryAdapter.setItems(null);
                    KWImToast.toast(getContext(), e);
                }
                mInfoLoading.setVisibility(View.GONE);
            }
        };
        mKwimConnMapService.cancel();
        mKwimConnMapService.kwGetDepartmentsList(callback);
    }

    private List<KWIMtDepartmentsResponse.DepartmentNavObj> categoryListFromCache() {
        // Parses the saved ContentObj. A null result throws and is caught, returning null, while a
        // parsed empty list is returned without touching the adapter.
        String ret = PreferencesUtil.kwGetDepartList(getContext());
        List<KWIMtDepartmentsResponse.DepartmentNavObj> list = null;
        if (!TextUtils.isEmpty(ret)) {
            try {
                KWIMtDepartmentsResponse.ContentObj obj = JSON.parseObject(ret, KWIMtDepartmentsResponse.ContentObj.class);
                list = obj.getResult().getRows();
                if (list != null && list.size() > 0) {
                    categoryAdapter.setItems(list);
                }
            } catch (Exception e) {
            }
        }
        return list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initView ran, and nulling the field afterwards
        // drops the reference.
        if (mKwimConnMapService != null) {
            mKwimConnMapService.cancel();
            mKwimConnMapService = null;
        }
    }

}

/*
 * Shows a paged list of material posts for the SKUs passed in the fragment arguments, with
 * pull-to-refresh and load-more driven by MaterialListViewModel. onCreate reads the arguments and
 * gives the SKU list to the view model through holdParam. onViewCreated binds the views, then
 * initView builds the adapter and refresh listeners, and initData registers LiveData observers
 * before starting the first refresh. A save tap in the adapter opens
 * MaterialCustomSharePostFragment once storage permission is granted. A share tap asks the view
 * model for a share key, and the returned bean is routed to "share_material".
 */
package com.quarinex.materiallibrary.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.mvp.PD_RelatedSkuList;
import com.quarinex.component.util.permissionreq.PermissionReq;
import com.quarinex.component.util.permissionreq.PermissionResult;
import com.quarinex.component.util.permissionreq.Permissions;
import com.quarinex.materiallibrary.LevelList;
import com.quarinex.materiallibrary.NetworkState;
import com.quarinex.materiallibrary.R;
import com.quarinex.materiallibrary.adapter.MaterialProductListAdapter;
import com.quarinex.materiallibrary.model.ItemMaterialPostBean;
import com.quarinex.materiallibrary.viewmodel.MaterialListViewModel;
import com.quarinex.materiallibrary.viewmodel.SaveMaterialPostViewModel;
import com.quarinex.router.Router;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * description：同款列表界面
 */
public class MaterialProductListFragment extends KidBaseFragment {

    private SmartRefreshLayout mRefreshLayout;
    private FrameLayout mFrameRoot;
    private RecyclerView mRecyclerView;
    private boolean isSkuCombined = false;
    /**
     * Read from the "related_sku_list" argument and handed to the view model as its request
     * parameter.
     */
    private List<PD_RelatedSkuList> mProductList;
    private String mainSkuId;

    private MaterialListViewModel mViewModel;
    private SaveMaterialPostViewModel mSaveMaterialPostViewModel;
    private MaterialProductListAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProvider(this) scopes both view models to this fragment, so they survive
        // configuration changes but are not shared with the activity.
        mViewModel = new ViewModelProvider(this).get(MaterialListViewModel.class);
        mSaveMaterialPostViewModel = new ViewModelProvider(this).get(SaveMaterialPostViewModel.class);
        // Without arguments the fields keep their defaults and holdParam is skipped.
        if (getArguments() != null) {
            // Raw cast of the serialized list; the caller must put a List of PD_RelatedSkuList
            // under this key.
            mProductList = (List) getArguments().getSerializable("related_sku_list");
            isSkuCombined = getArguments().getBoolean("sku_combined");
            mainSkuId = getArguments().getString("main_sku_id");
            // This must happen before the first refresh, which initData triggers later from
            // onViewCreated.
            mViewModel.holdParam(mProductList);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.material_product_list_fragment, container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView mTvTitle = view.findViewById(R.id.title);
        mTvTitle.setText("素材分享");
        View mIvBack = view.findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole hosting activity rather than popping this fragment.
                getActivity().finish();
            }
        });
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mFrameRoot = view.findViewById(R.id.fl_root);
        mRefreshLayout = view.findViewById(R.id.srl_layout);
        // initView has to run first because initData observes LiveData fields of mAdapter, which
        // initView creates.
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The biz type depends on the app code reported by the material library config. The page
        // event is posted on every resume, so returning to this page records another view.
        String bizType = TextUtils.equals(KWInternal.getInstance().getMaterialLibrary().getAppCode(), "HZWMALL") ? "001" : "006";
        KWInternal.getInstance().getModuleTracker().beginTracker().setBizType(bizType).setPageId("121011622").postPageEvent();

    }

    protected void initView() {
        mAdapter = new MaterialProductListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Only the first item gets top spacing, and every item gets bottom spacing. Neighbouring
        // items are therefore separated by a single 12dp gap, while item 0 has 12dp above and
        // below it.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, int position, @NonNull RecyclerView parent) {
                if (position == 0) {
                    outRect.top = getResources().getDimensionPixelOffset(R.dimen.dp_12);
                }
                outRect.bottom = getResources().getDimensionPixelOffset(R.dimen.dp_12);
            }
        });

        // Load-more is not enabled here; hasMoreLiveData toggles it once the view model knows
        // whether more pages exist.
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mViewModel.refresh();
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mViewModel.loadMore();
            }
        });
    }

    protected void initData() {
        // Observers use the fragment itself as lifecycle owner, so they stay registered until the
        // fragment is destroyed.
        mAdapter.savePostLiveData.observe(this, new Observer<ItemMaterialPostBean>() {
            @Override
            public void onChanged(final ItemMaterialPostBean bean) {

                // Storage permission is requested before the poster dialog is shown. bean is final
                // so the permission callback can capture it.
                PermissionReq.with(getActivity()).permissions(Permissions.STORAGE).result(new PermissionResult() {
                    @Override
                    public void onGranted(String[] permissions, int[] grantResults) {
                        MaterialCustomSharePostFragment fragment = new MaterialCustomSharePostFragment();
                        fragment.setBean(bean);
                        fragment.show(getChildFragmentManager(), "");
                    }

                    @Override
                    public void onDenied(String[] permissions, int[] grantResults) {
                        KWInternal.getInstance().getToast().kwMakeToast(getActivity(), R.string.material_permission_fail_tip);
                    }
                }).request();

            }
        });

        // Second half of the share flow: sharePostLiveData below calls getShareKey, and the bean
        // it posts here is routed with the bean serialized under its class name.
        mViewModel.shareContentLiveData.observe(this, new Observer<ItemMaterialPostBean>() {
            @Override
            public void onChanged(ItemMaterialPostBean bean) {
                Router.getInstance().build("share_material")
                        .withSerializable(ItemMaterialPostBean.class.getName(), bean)
                        .navigation(requireContext());
            }
        });
        mAdapter.sharePostLiveData.observe(this, new Observer<ItemMaterialPostBean>() {
            @Override
            public void onChanged(ItemMaterialPostBean bean) {
                mViewModel.getShareKey(bean);
            }
        });
        // This view model's state only drives the progress indicator and a failure toast; nothing
        // in this fragment starts its requests.
        mSaveMaterialPostViewModel.refreshState.observe(this, new Observer<NetworkState>() {
            @Override
            public void onChanged(NetworkState networkState) {
                if (networkState.status == NetworkState.Status.RUNNING) {
                    showLoadingProgress();
                } else {
                    hideLoadingProgress();
                    if (networkState.status == NetworkState.Status.FAILED) {
                        KWInternal.getInstance().getToast().kwMakeToast(getContext(), networkState.msg);
                    }
                }
            }
        });
        mViewModel.hasMoreLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Load-more stays enabled only while the view model reports another page.
                mRefreshLayout.setEnableLoadMore(aBoolean);
            }
        });
        // Every non-running state closes both the refresh header and the load-more footer, so
        // whichever gesture started the request is finished. finishRefresh(500) delays closing the
        // header by 500 ms.
        mViewModel.refreshState.observe(this, new Observer<NetworkState>() {
            @Override
            public void onChanged(NetworkState networkState) {
                if (networkState.status == NetworkState.Status.RUNNING) {
                    showLoadingProgress();
                } else {
                    hideLoadingProgress();
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh(500);
                }
                // The failure toast is shown in addition to hiding the progress indicator.
                if (networkState.status == NetworkState.Status.FAILED) {
                    KWInternal.getInstance().getToast().kwMakeToast(requireActivity(), networkState.msg);
                }
            }
        });
        mViewModel.itemLiveData.observe(this, new Observer<LevelList<ItemMaterialPostBean>>() {
            @Override
            public void onChanged(LevelList<ItemMaterialPostBean> hotMaterialPostItemBeans) {
                // isRefresh tells the adapter whether the page replaces the current items or is
                // appended to them.
                mAdapter.appendData(hotMaterialPostItemBeans.getData(), hotMaterialPostItemBeans.isRefresh());

            }
        });
        // Progress is shown at once rather than waiting for the view model's RUNNING state, which
        // keeps it up until a later state hides it.
        showLoadingProgress();
        mViewModel.refresh();
    }

}

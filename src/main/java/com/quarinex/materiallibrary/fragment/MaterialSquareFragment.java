/*
 * Shows a pull-to-refresh, paged list of material posts for one pool, whose id comes from the
 * hosting activity's intent extras under "poolId". onCreate gets the two view models and the pool
 * id, and onViewCreated binds the views. initView then wires the adapter and the refresh
 * listeners, and initData subscribes to the LiveData and starts the first load. Refresh and
 * load-more both go through ShopMainViewModel, whose postListLiveData feeds pages into the adapter
 * and whose hasMoreLiveData switches load-more on or off. Save and share taps arrive from the
 * adapter as LiveData. Save opens a poster dialog once storage permission is granted. Share asks
 * the view model for a short link and routes to the share page when shareContentLiveData emits.
 */
package com.quarinex.materiallibrary.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.permissionreq.PermissionReq;
import com.quarinex.component.util.permissionreq.PermissionResult;
import com.quarinex.component.util.permissionreq.Permissions;
import com.quarinex.materiallibrary.LevelList;
import com.quarinex.materiallibrary.NetworkState;
import com.quarinex.materiallibrary.R;
import com.quarinex.materiallibrary.adapter.MaterialSquareAdapter;
import com.quarinex.materiallibrary.model.ItemMaterialPostBean;
import com.quarinex.materiallibrary.model.MyGrowthBean;
import com.quarinex.materiallibrary.viewmodel.SaveMaterialPostViewModel;
import com.quarinex.materiallibrary.viewmodel.ShopMainViewModel;
import com.quarinex.router.Router;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class MaterialSquareFragment extends KidBaseFragment {

    private MaterialSquareAdapter mMaterialSquareAdapter;
    private RecyclerView mRecyclerView;
    private ShopMainViewModel mShopMainViewModel;
    private SaveMaterialPostViewModel mSaveMaterialPostViewModel;

    private RefreshLayout srlLayout;
    /**
     * Stays "" when the activity has no extras. If extras exist but lack the key, getString yields
     * null, and refreshPostList and loadMore receive that null unchanged.
     */
    private String poolId = "";

    MutableLiveData<MyGrowthBean> growthBeanLiveData = new MutableLiveData<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both view models are scoped to this fragment, not to the activity, so sibling fragments
        // get their own instances.
        mShopMainViewModel = new ViewModelProvider(this).get(ShopMainViewModel.class);
        mSaveMaterialPostViewModel = new ViewModelProvider(this).get(SaveMaterialPostViewModel.class);
        // The pool id is read from the activity's intent, not from this fragment's arguments, so
        // every instance in the same activity loads the same pool.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                poolId = bundle.getString("poolId");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_material_square, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.title)).setText("素材分享");
        // Back finishes the whole hosting activity rather than popping this fragment.
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        srlLayout = view.findViewById(R.id.srl_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        // initView must run before initData, because initData observes LiveData fields of the
        // adapter that initView creates. initData ends by issuing the first load.
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The channel code is "006" unless the material library's app code equals the compared
        // code, which gives "001". The page event is posted on every resume, so each return to
        // this screen is tracked again.
        String channelCode = "006";
        if (TextUtils.equals(KWInternal.getInstance().getMaterialLibrary().getAppCode(), "HZWMALL")) {
            channelCode = "001";
        }
        KWInternal.getInstance().getModuleTracker().beginTracker().setBizType(channelCode).setPageId("121011623").postPageEvent();
    }

    protected void initView() {
        mMaterialSquareAdapter = new MaterialSquareAdapter();
        mRecyclerView.setAdapter(mMaterialSquareAdapter);
        // Adds 12dp below every item and also above the first one, so items are separated by 12dp
        // and the list has a 12dp margin at both ends.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, int position, @NonNull RecyclerView parent) {
                if (position == 0) {
                    outRect.top = getResources().getDimensionPixelOffset(R.dimen.dp_12);
                }
                outRect.bottom = getResources().getDimensionPixelOffset(R.dimen.dp_12);
            }
        });
        // Pull-to-refresh reloads the first page through loadData. Load-more asks the view model
        // for the next page of the same pool, and any paging position is held in the view model,
        // not here.
        srlLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
        srlLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mShopMainViewModel.loadMore(poolId);
            }
        });
    }

    protected void initData() {
        mShopMainViewModel.refreshState.observe(this, new Observer<NetworkState>() {
            @Override
            public void onChanged(NetworkState networkState) {
                // Any state other than RUNNING, an empty first page included, hides the progress
                // dialog and stops both the refresh and load-more indicators. A FAILED state also
                // shows a toast.
                if (networkState.status == NetworkState.Status.RUNNING) {
                    showLoadingProgress();
                } else {
                    hideLoadingProgress();
                    // The refresh header closes after a 500 ms delay. Both indicators are stopped
                    // because either one may be the one running when the load ends.
                    srlLayout.finishRefresh(500);
                    srlLayout.finishLoadMore();
                }
                if (networkState.status == NetworkState.Status.FAILED) {
                    KWInternal.getInstance().getToast().kwMakeToast(requireContext(), networkState.msg);
                }
            }
        });
        // A save tap first requests storage permission. The poster dialog is built with the tapped
        // bean and shown only inside onGranted.
        mMaterialSquareAdapter.savePostLiveData.observe(this, new Observer<ItemMaterialPostBean>() {
            @Override
            public void onChanged(final ItemMaterialPostBean bean) {
                PermissionReq.with(getActivity()).permissions(Permissions.STORAGE).result(new PermissionResult() {
                    @Override
                    public void onGranted(String[] permissionNames, int[] grantResults) {
                        MaterialCustomSharePostFragment poster = new MaterialCustomSharePostFragment();
                        poster.setBean(bean);
                        poster.show(getChildFragmentManager(), "");
                    }

                    @Override
                    public void onDenied(String[] permissionNames, int[] grantResults) {

                    }
                }).request();
            }
        });

        // Sharing takes two steps: this only asks the view model to prepare a short link, and
        // navigation happens later when shareContentLiveData emits.
        mMaterialSquareAdapter.sharePostLiveData.observe(this, new Observer<ItemMaterialPostBean>() {
            @Override
            public void onChanged(ItemMaterialPostBean bean) {
                mShopMainViewModel.prepareShortLink(bean);
            }
        });
        // Save progress drives the same loading dialog as the list's refresh state, so whichever
        // of the two first reports a non-RUNNING state hides it.
        mSaveMaterialPostViewModel.refreshState.observe(this, new Observer<NetworkState>() {
            @Override
            public void onChanged(NetworkState networkState) {
                if (networkState.status == NetworkState.Status.RUNNING) {
                    showLoadingProgress();
                } else {
                    hideLoadingProgress();
                }
            }
        });
        mShopMainViewModel.postListLiveData.observe(this, new Observer<LevelList<ItemMaterialPostBean>>() {
            @Override
            public void onChanged(LevelList<ItemMaterialPostBean> levelList) {
                // Each emitted page is handed to the adapter together with its isRefresh flag,
                // which lets the adapter tell a refreshed first page from a further page.
                mMaterialSquareAdapter.appendData(levelList.getData(), levelList.isRefresh());
            }
        });
        mShopMainViewModel.hasMoreLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Load-more follows the view model's flag, so pulling up does nothing once the
                // view model reports no further pages.
                srlLayout.setEnableLoadMore(aBoolean);
            }
        });
        growthBeanLiveData.observe(this, new Observer<MyGrowthBean>() {
            @Override
            public void onChanged(MyGrowthBean growthBean) {

            }
        });
        mShopMainViewModel.shareContentLiveData.observe(this, new Observer<ItemMaterialPostBean>() {
            @Override
            public void onChanged(ItemMaterialPostBean bean) {
                // The bean travels as a Serializable extra keyed by ItemMaterialPostBean's fully
                // qualified class name, so the "share_material" target must read it with the same
                // key.
                Router.getInstance().build("share_material")
                        .withSerializable(ItemMaterialPostBean.class.getName(), bean)
                        .navigation(requireContext());
            }
        });
        // The first load runs only after every observer is registered.
        loadData();
    }

    private void loadData() {
        // Both a refresh and a load-more key on poolId.
        mShopMainViewModel.refreshPostList(poolId);
    }

}

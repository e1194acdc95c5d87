/*
 * Lets the user choose pictures from one material post and share them, or save a video post,
 * through SaveMaterialPostViewModel. The post arrives in the arguments under
 * ItemMaterialPostBean's class name. initData turns its detail entries of type 2 and 3 into
 * ChosenPicBean items shown in a three-column grid. The share button asks for storage permission,
 * then either saves the whole post when it has a shown video or downloads the chosen pictures.
 * Downloaded paths are handed to KWShareKeyProvider.shareImageToWeChat. A successful save opens
 * WeChat, and a failed save shows its error.
 */
package com.quarinex.materiallibrary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.album.GridSpacingItemDecoration;
import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.permissionreq.PermissionReq;
import com.quarinex.component.util.permissionreq.PermissionResult;
import com.quarinex.component.util.permissionreq.Permissions;
import com.quarinex.materiallibrary.DownloadPicResult;
import com.quarinex.materiallibrary.NetworkState;
import com.quarinex.materiallibrary.R;
import com.quarinex.materiallibrary.SavePostResult;
import com.quarinex.materiallibrary.adapter.MaterialSelectPicShareAdapter;
import com.quarinex.materiallibrary.model.ChosenPicBean;
import com.quarinex.materiallibrary.model.ItemMaterialPostBean;
import com.quarinex.materiallibrary.share.KWShareKeyProvider;
import com.quarinex.materiallibrary.viewmodel.SaveMaterialPostViewModel;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * description：素材分享图片选择
 */

public class MaterialSelectPicShareFragment extends KidBaseFragment {

    private SaveMaterialPostViewModel mViewModel;
    private ItemMaterialPostBean mPostBean;
    private RecyclerView mPicContainer;
    private MaterialSelectPicShareAdapter mPicAdapter;
    private FrameLayout btnShare;
    private IWXAPI mWxApi;


    /**
     * No arguments are set here, so mPostBean stays null unless the caller supplies them. In that
     * case initView takes the picture path and initData adds nothing.
     */
    public static MaterialSelectPicShareFragment newInstance() {
        MaterialSelectPicShareFragment fragment = new MaterialSelectPicShareFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWxApi = WXAPIFactory.createWXAPI(requireContext(), KWInternal.getInstance().getAppProxy().getThirdAccount().getWxAppid());
        mViewModel = new ViewModelProvider(this).get(SaveMaterialPostViewModel.class);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // This is the same key MaterialProductListFragment uses when routing a bean to
            // "share_material".
            mPostBean = (ItemMaterialPostBean) arguments.getSerializable(ItemMaterialPostBean.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mmz_share_material_post, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView mTvTitle = view.findViewById(R.id.title);
        mTvTitle.setText("分享图片");
        View mIvBack = view.findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the hosting activity.
                getActivity().finish();
            }
        });
        mPicContainer = view.findViewById(R.id.nine_pics);
        btnShare = view.findViewById(R.id.btn_share);
        initView();
        initData();
    }

    protected void initView() {
        // Computed once when the view is built and captured by the listeners below, so the choice
        // between saving a video and downloading pictures is fixed for this view. getShowedVideo()
        // is dereferenced whenever a bean is present.
        boolean shareVideo = mPostBean != null && mPostBean.getShowedVideo().size() > 0;
        mPicAdapter = new MaterialSelectPicShareAdapter();
        int horizontalSpace = getResources().getDimensionPixelOffset(R.dimen.dp_13);
        // The column count here must match the span count of 3 given to GridSpacingItemDecoration
        // below.
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 3);
        mPicContainer.setLayoutManager(layoutManager);
        mPicContainer.setAdapter(mPicAdapter);
        mPicContainer.addItemDecoration(new GridSpacingItemDecoration(3, horizontalSpace, true));

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionReq.with(getActivity()).permissions(Permissions.STORAGE).result(new PermissionResult() {
                    @Override
                    public void onGranted(String[] permissions, int[] grantResults) {
                        // For a video post the whole post is saved and the grid selection is
                        // ignored.
                        if (shareVideo) {
                            mViewModel.savePost(mPostBean);
                        } else {
                            // With nothing selected the user gets a toast and no download starts.
                            if (mPicAdapter.getChosenPics().size() == 0) {
                                KWInternal.getInstance().getToast().kwMakeToast(requireContext(), "请至少选择一张图片");
                                return;
                            }
                            mViewModel.downloadPic(mPicAdapter.getChosenPics());
                        }
                    }

                    @Override
                    public void onDenied(String[] permissions, int[] grantResults) {

                    }
                }).request();
            }
        });

        // These observers are registered in initView rather than initData because the download
        // observer needs the local shareVideo flag.
        mViewModel.refreshState.observe(this, new Observer<NetworkState>() {
            @Override
            public void onChanged(NetworkState networkState) {
                if (networkState.status == NetworkState.Status.RUNNING) {
                    showLoadingProgress();
                } else {
                    hideLoadingProgress();
                }
                if (networkState.status == NetworkState.Status.FAILED) {
                    KWInternal.getInstance().getToast().kwMakeToast(requireContext(), networkState.msg);
                }
            }
        });

        mViewModel.downloadPicLiveData.observe(this, new Observer<DownloadPicResult>() {
            @Override
            public void onChanged(DownloadPicResult downloadPicResult) {
                if (shareVideo) {
                    // downloaded paths are not used further for videos
                    if (downloadPicResult.localPath != null) {
                        downloadPicResult.localPath.size();
                    }
                } else {
                    // The list of local paths of the downloaded pictures is handed over for
                    // sharing.
                    KWShareKeyProvider.shareImageToWeChat(requireContext(), downloadPicResult.localPath);
                }
            }
        });

        mViewModel.savePostLiveData.observe(this, new Observer<SavePostResult>() {
            @Override
            public void onChanged(SavePostResult savePostResult) {
                // A successful save only opens WeChat; the saved content is not passed to it here.
                if (savePostResult.success) {
                    KWShareKeyProvider.openWechat(requireContext());
                } else {
                    KWInternal.getInstance().getToast().kwMakeToast(requireActivity(), savePostResult.error);
                }
            }
        });

    }

    protected void initData() {
        if (mPostBean != null) {
            List<ItemMaterialPostBean.DetailListBean> detailList = mPostBean.getDetailList();
            List<ChosenPicBean> allPics = new ArrayList<>();
            for (ItemMaterialPostBean.DetailListBean detailListBean : detailList) {
                // Type 2 entries keep only the content URL. Type 3 entries also carry the video
                // cover from getVideoPicUrl, and every other type is skipped. For detail types [2,
                // 1, 3] the grid therefore gets two items: a picture, then a video.
                if (detailListBean.getType() == 2) {
                    ChosenPicBean chosenPicBean = new ChosenPicBean();
                    chosenPicBean.url = detailListBean.getContent();
                    allPics.add(chosenPicBean);
                } else if (detailListBean.getType() == 3) {
                    ChosenPicBean chosenPicBean = new ChosenPicBean();
                    chosenPicBean.url = detailListBean.getContent();
                    chosenPicBean.videoCover = detailListBean.getVideoPicUrl();
                    allPics.add(chosenPicBean);
                }
            }
            // The whole list is handed to the adapter in one call, keeping the detail list order.
            mPicAdapter.appendData(allPics);
        }
    }
}

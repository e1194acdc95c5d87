/*
 * Shows one product image as a full-size pager page and hands taps on it to the hosting screen.
 * getInstance puts the page index, product id and media model into the arguments, and it gives the
 * two listeners to the fragment as plain fields. onCreate reads the arguments back, onCreateView
 * builds a bare ImageView, and onViewCreated loads the picture and wires the click. Each tap is
 * reported through KWReportClient first and then passed to the click listener as a Bundle that
 * carries the page index. When the page turns visible, the scroll listener is called with an
 * offset of 0.
 */
package com.quarinex.kwmoduleopenness.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.component.glide.GlideLoader;
import com.quarinex.component.util.KWReportClient;
import com.quarinex.kwmodelvideoandimage.activity.AnimationImageActivity;
import com.quarinex.kwmodelvideoandimage.model.ProductImageOrVideoModel;
import com.quarinex.kwmodelvideoandimage.view.B2CVideo;
import com.quarinex.kwmoduleopenness.R;

/**
 * @describe 开放平台图片fragment
 */


public class OpennessImageFragment extends KidBaseFragment{

    /**
     * Page index restored from the "index" argument; every tap sends it as "position" so the
     * listener knows which page was tapped.
     */
    private int position;
    private String productId;
    private ProductImageOrVideoModel mImgModel;
    private B2CVideo.OnCommonClickListener videoClickListener;
    private AnimationImageActivity.PageScrollListener scrollListener;

    /**
     * The listeners are not stored in the arguments. A fragment that the system re-creates from
     * its arguments therefore gets position, product id and model back, but both listener fields
     * stay null; the null checks in the click handler and in setUserVisibleHint cover that case.
     */
    public static OpennessImageFragment getInstance(int position, String productId, ProductImageOrVideoModel imgModel,
                                                    B2CVideo.OnCommonClickListener videoClickListener, AnimationImageActivity.PageScrollListener scrollListener) {
        OpennessImageFragment fragment = new OpennessImageFragment();
        Bundle build = new Bundle();
        build.putInt("index", position);
        build.putString("product_id", productId);
        build.putParcelable("video_and_iamge_model", imgModel);
        fragment.setArguments(build);
        fragment.setVideoClickListener(videoClickListener);
        fragment.setPageScrollListener(scrollListener);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("index");
            productId = bundle.getString("product_id");
            mImgModel = bundle.getParcelable("video_and_iamge_model");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment's whole view is this ImageView with no layout file, which is why
        // onViewCreated can cast its view directly.
        View view = new ImageView(getActivity());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ImageView iconPreview = (ImageView) view;
        // Falls back to an empty url when no model came in the arguments, so the load call below
        // is still made.
        String url = "";
        if (mImgModel != null) {
            url = mImgModel.getUrl();
        }
        GlideLoader.INSTANCE.displayAsBitmap(requireContext(), url, iconPreview, 800, 800, 0, R.color._F9F9F9);
        // setTransitionName exists only from API 21, so older devices skip the shared-element
        // name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iconPreview.setTransitionName("image_share");
        }
        iconPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported even when no click listener is set.
                setTrackClickParam("20029", productId);
                Object object = v.getTag();
                Bundle bundle;
                // A Bundle already held in the view's tag is reused and gets the position added to
                // it. Otherwise a fresh Bundle is created and marked with the "scale_narrow_large"
                // view value.
                if (object instanceof Bundle) {
                    bundle = (Bundle) object;
                } else {
                    bundle = new Bundle();
                    bundle.putString("view", "scale_narrow_large");
                }
                bundle.putInt("position", position);
                if (null != videoClickListener) {
                    videoClickListener.onCommonClick(bundle);
                }
            }
        });
    }

    public void setVideoClickListener(B2CVideo.OnCommonClickListener videoClickListener) {
        this.videoClickListener = videoClickListener;
    }

    private void setPageScrollListener(AnimationImageActivity.PageScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only when the page becomes visible, never when it is hidden, and only if a listener
        // survived creation.
        if (scrollListener != null && isVisibleToUser) {
            scrollListener.onPageScroll(0);
        }
    }

    private void setTrackClickParam(String id, String desc) {
        // The product id goes out twice, once as the field and once as desc, because the only
        // caller also passes productId as desc.
        KWReportClient.kwSetTrackParamAndReportClickMd("090101", "001", "10008", productId, id, desc);
    }
}

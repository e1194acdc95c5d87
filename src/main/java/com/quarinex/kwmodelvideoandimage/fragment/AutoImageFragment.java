/*
 * Displays one image page in two modes, switched by the root's laid-out width. Normally a square
 * ImageView, as tall as the screen width, shows the image. When the root is laid out wider than
 * the screen, the square view is hidden and a full-screen black PhotoView is added on top with the
 * same image. Going back to normal width removes that PhotoView. A tap on the PhotoView and a
 * click on the square view both forward ivNormal to the same click listener. Each first tags
 * ivNormal with 1 or 3 so the receiver can tell the source. The layout listener is attached in
 * onViewCreated and removed in onDestroyView.
 */
package com.quarinex.kwmodelvideoandimage.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.component.imageloader.ImageLoaderUtil;
import com.quarinex.component.util.DeviceUtils;
import com.quarinex.component.view.photoview.PhotoView;
import com.quarinex.component.view.photoview.PhotoViewAttacher;
import com.quarinex.kwmodelvideoandimage.R;
import com.quarinex.kwmodelvideoandimage.activity.AnimationImageActivity;
import com.quarinex.kwmodelvideoandimage.model.ProductImageOrVideoModel;

public class AutoImageFragment extends KidBaseFragment implements PhotoViewAttacher.OnViewTapListener, PhotoViewAttacher.OnViewScrollListener, View.OnClickListener {
    private AnimationImageActivity.PageScrollListener mScrollListener;
    private ProductImageOrVideoModel mImgModel;
    private ImageView ivNormal;
    private View.OnClickListener mClickListener;
    /**
     * The child count stands in for "PhotoView present". The layout is taken to hold only
     * ivNormal, so two or more children means the PhotoView was already added and one means there
     * is none. For example, a root laid out 2160 wide on a 1080-wide screen adds the PhotoView
     * once; repeat layouts return early.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            ViewGroup vp = (ViewGroup) view;
            if (right - left > DeviceUtils.getScreenWidth()) {
                ivNormal.setVisibility(View.GONE);
                if (vp.getChildCount() >= 2) {
                    return;
                }
                // 创建一个全屏的photoView
                createPhotoView(view);

            } else {
                ivNormal.setVisibility(View.VISIBLE);
                if (vp.getChildCount() == 1) {
                    return;
                }
                for (int i = 0; i < vp.getChildCount(); i++) {
                    View child = vp.getChildAt(i);
                    if (child instanceof PhotoView) {
                        vp.removeView(child);
                    }
                }

            }

        }
    };

    public static AutoImageFragment getInstance(ProductImageOrVideoModel imgModel, AnimationImageActivity.PageScrollListener pageScrollListener) {
        Bundle args = new Bundle();
        args.putParcelable("image", imgModel);
        AutoImageFragment fragment = new AutoImageFragment();
        fragment.setPageScrollListener(pageScrollListener);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mImgModel = getArguments().getParcelable("image");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.auto_image_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivNormal = view.findViewById(R.id.iv_normal);
        ivNormal.setOnClickListener(this);
        view.addOnLayoutChangeListener(layoutChangeListener);
        // Height equals screen width, making the normal image a square across the screen.
        ivNormal.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.getScreenWidth()));
        // Returning false leaves touches unconsumed, so the click listener on ivNormal still
        // fires.
        ivNormal.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        ImageLoaderUtil.displayImage(mImgModel.getUrl(), ivNormal);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (null != mScrollListener && isVisibleToUser) {
            mScrollListener.onPageScroll(0);
        }
    }


    /**
     * The cast requires the fragment's root to be a ConstraintLayout. The new view is sized to the
     * full screen, and its taps and scrolls route back to this fragment.
     */
    private void createPhotoView(View view) {
        final PhotoView photoView = new PhotoView(getContext());
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(DeviceUtils.getScreenWidth(),
                DeviceUtils.getScreenHeight());
        ((ConstraintLayout) view).addView(photoView, params);
        photoView.setOnViewTapListener(this);
        photoView.setOnViewScrollListener(this);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoView.setBackgroundColor(Color.BLACK);
        ImageLoaderUtil.displayImage(mImgModel.getUrl(), photoView);
    }


    @Override
    public void onViewTap(View view, float x, float y) {
        // Tag 1 marks a tap on the full-screen PhotoView. onClick uses 3 for the square view, and
        // mClickListener can read the tag to tell them apart.
        ivNormal.setTag(1);
        // mClickListener can only be set through its private setter; while it is unset the tap is
        // ignored.
        if (mClickListener != null) {
            mClickListener.onClick(ivNormal);
        }
    }

    /**
     * Left empty, so dragging the full-screen PhotoView moves nothing and posts no events.
     */
    @Override
    public void onViewScroll(View v, float dx, float dy) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_normal) {
            // Tag 3 marks a click on the square image, as opposed to 1 from a PhotoView tap.
            ivNormal.setTag(3);
            if (mClickListener != null) {
                mClickListener.onClick(v);
            }
        }
    }


    private void setPageScrollListener(AnimationImageActivity.PageScrollListener pageScrollListener) {
        this.mScrollListener = pageScrollListener;
    }

    private void setOnClickListener(View.OnClickListener listener) {
        this.mClickListener = listener;
    }

    @Override
    public void onDestroyView() {
        View view = getView();
        if (view != null) {
            // Detaching the listener stops layout passes during teardown from adding or removing
            // PhotoViews.
            view.removeOnLayoutChangeListener(layoutChangeListener);
        }
        super.onDestroyView();
    }
}

/*
 * Displays one zoomable image page and reports what happens to it through Events, tagged with
 * provideId so the host can match each event to its page. The model and the save and QR flags come
 * from the arguments and are read in onCreate. The image loads into a PhotoView. Vertical drags
 * scroll the view, and each new offset is posted. A tap closes the page, either at once or after
 * sliding the image off screen. When saving or QR scanning is enabled, a long press loads the
 * full-size bitmap on an IO thread and runs code recognition on it. Back on the main thread,
 * showOp opens SavePicDialog with whatever the two flags allow.
 */
package com.quarinex.kwmodelvideoandimage.fragment;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.zxing.Result;
import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.imageloader.ImageLoaderUtil;
import com.quarinex.component.util.DeviceUtils;
import com.quarinex.component.util.QrcodeUtils;
import com.quarinex.component.view.photoview.PhotoView;
import com.quarinex.component.view.photoview.PhotoViewAttacher;
import com.quarinex.kwmodelvideoandimage.R;
import com.quarinex.kwmodelvideoandimage.activity.AnimationImageActivity;
import com.quarinex.kwmodelvideoandimage.dialog.SavePicDialog;
import com.quarinex.kwmodelvideoandimage.model.AnimationBackgroundAlphaEvent;
import com.quarinex.kwmodelvideoandimage.model.AnimationEndEvent;
import com.quarinex.kwmodelvideoandimage.model.AnimationImageEvent;
import com.quarinex.kwmodelvideoandimage.model.ProductImageOrVideoModel;
import com.quarinex.kwmodelvideoandimage.util.KWVideoAndImageUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class AnimationImageFragment extends KidBaseFragment implements PhotoViewAttacher.OnViewTapListener, PhotoViewAttacher.OnViewScrollListener {
    private PhotoView imageView;
    private TextView tvName;
    private int provideId;
    private ProductImageOrVideoModel mImgModel;
    private AnimationImageActivity.PageScrollListener scrollListener;

    private boolean isSave;//是否长按保存图片
    /**
     * The true default holds only when there are no arguments. When arguments exist, onCreate
     * overwrites it with getBoolean, which yields false if the "needqr" key is absent.
     */
    private boolean needQr = true;//是否扫描二维码

    /**
     * The recognition result is written on the IO thread inside map and read on the main thread in
     * the subscriber. It is set to null when the pipeline fails.
     */
    private Result result;

    /**
     * Set when a long-press job starts and cleared on every exit path: bad URL, success or error.
     * While it is set, further long presses are ignored.
     */
    private boolean isLongClick = false;

    /**
     * The scroll listener is set on this instance directly rather than stored in the Bundle. It
     * therefore lives only on this object and does not travel with the arguments.
     */
    public static AnimationImageFragment getInstance(ProductImageOrVideoModel imgModel, int provideId, AnimationImageActivity.PageScrollListener pageScrollListener, boolean isSave, boolean needqr) {
        Bundle args = new Bundle();
        args.putParcelable("image", imgModel);
        args.putInt("activity_provide_id", provideId);
        args.putBoolean("issave",isSave);
        args.putBoolean("needqr",needqr);
        AnimationImageFragment fragment = new AnimationImageFragment();
        fragment.setPageScrollListener(pageScrollListener);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mImgModel = getArguments().getParcelable("image");
            provideId = getArguments().getInt("activity_provide_id");
            isSave = getArguments().getBoolean("issave");
            needQr = getArguments().getBoolean("needqr");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.media_b2c_fragment_scale_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Without a model the page stays empty, with no image, name or listeners.
        if (mImgModel == null) {
            return;
        }
        tvName = view.findViewById(R.id.tv_name);
        tvName.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mImgModel.getName())) {
            tvName.setText(mImgModel.getName());
            tvName.setVisibility(View.VISIBLE);
            
            // Places the name at (height + width) / 2, the bottom edge of a vertically centred
            // square as wide as the screen. For example, on a 1920×1080 screen the margin is 1920
            // − 840/2 = 1500.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tvName.getLayoutParams();
            
            // 屏幕高度 - (屏幕高度 - 屏幕宽度) / 2 
            layoutParams.topMargin=  DeviceUtils.getScreenHeight() - 
                    (DeviceUtils.getScreenHeight() - DeviceUtils.getScreenWidth() ) / 2;
            tvName.setLayoutParams(layoutParams);

        }

        imageView = (PhotoView) view.findViewById(R.id.iv_image);
        ImageLoaderUtil.displayImage(mImgModel.getUrl(), imageView);
        imageView.setOnViewTapListener(this);
        imageView.setOnViewScrollListener(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if(isSave || needQr){//不需要下载长按和二维码逻辑时什么都不做
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (isLongClick)//防止高频长按重复处理
                        return false;
                    isLongClick = true;
                    // The flag is cleared before bailing out, so a later long press is not blocked
                    // forever.
                    if(mImgModel == null || TextUtils.isEmpty(mImgModel.getUrl())){
                        isLongClick = false;
                        return false;
                    }

                    // A trailing "#gif" marker is cut off before loading. The substring drops
                    // exactly its four characters, so "x.jpg#gif" becomes "x.jpg".
                    Observable.just(mImgModel.getUrl().endsWith("#gif") ? mImgModel.getUrl().substring(0, mImgModel.getUrl().length() - 4) : mImgModel.getUrl())
                            .map(new Function<String, Bitmap>() {
                                @Override
                                public Bitmap apply(String url) throws Exception {
                                    // submit(...).get() blocks until Glide finishes decoding at
                                    // original size, which is why the chain runs on
                                    // Schedulers.io().
                                    Bitmap theBitmap = Glide.with(AnimationImageFragment.this)
                                            .asBitmap()
                                            .load(url)
                                            .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                            .get();
                                    if (theBitmap != null) {
                                        // RxJava 2 does not accept null from map, so a null bitmap
                                        // ends in the error consumer rather than in showOp.
                                        result = QrcodeUtils.kwLongClickRecognitionOfCode(getActivity(),theBitmap,false);
                                    }
                                    return theBitmap;
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Bitmap>() {
                                @Override
                                public void accept(Bitmap theBitmap) throws Exception {

                                    // showOp runs on the main thread here because of observeOn.
                                    // The flag is released only after it returns.
                                    showOp(theBitmap,result);
                                    isLongClick = false;
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                    // On failure no dialog is shown. The result is reset so a
                                    // stale code cannot leak into the next press.
                                    result = null;
                                    isLongClick = false;
                                }
                            });
                    // Returning false leaves the long click unconsumed, so other handling of the
                    // event can still run.
                    return false;
                }
            });
        }
    }


    /**
     * The first check rejects the request when there is no bitmap, no view or drawable, or the
     * view still shows the loading placeholder (compared by constant state), and asks the user to
     * retry. Each flag then masks its half. For example, with isSave false, needQr true and no
     * code found, both values end up null and no dialog opens.
     */
    public void showOp(Bitmap bitmap, Result result) {
        if(bitmap == null  || imageView == null || imageView.getDrawable() == null
                || imageView.getDrawable().getConstantState().equals(
                getResources().getDrawable(R.drawable.goods_image_loading).getConstantState())){
            KWVideoAndImageUtil.ToastUtil.kwMakeToast(getActivity(),"图片未全部加载，请稍后再试");
            return ;
        }
        if(!isSave){
            bitmap = null;
        }
        if(!needQr){
            result = null;
        }
        if(bitmap != null || result != null){
            SavePicDialog.getInstance(bitmap,result).show(getActivity().getSupportFragmentManager(), null);
        }
    }


    private void setPageScrollListener(AnimationImageActivity.PageScrollListener pageScrollListener) {
        this.scrollListener = pageScrollListener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time this page becomes visible, the host's scroll offset is reset to 0.
        if (null != scrollListener && isVisibleToUser) {
            scrollListener.onPageScroll(0);
        }
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        runExitAnimation(view);
    }


    /**
     * Only the vertical delta is applied. getScrollY accumulates across calls, so deltas of 30
     * then −10 post an offset of 20.
     */
    @Override
    public void onViewScroll(View v, float dx, float dy) {
        v.scrollBy(0, (int) dy);
        float translationY = v.getScrollY();
        Events.post(new AnimationImageEvent(provideId, translationY));
    }

    /**
     * 进入动画，背景alpha 0 -> 1 , 进入动画
     */
    private void runEnterAnimation(View view) {
        view.animate().scaleX(1f).scaleY(1f)
                .translationX(0).translationY(0).setStartDelay(
                0).start();
        Events.post(new AnimationBackgroundAlphaEvent(provideId, 1, 200));
    }


    /**
     * 退出动画，背景alpha 1 -> 0 ， 退出动画
     */
    private void runExitAnimation(View view) {
        // The content scroll offset drives the exit direction. Zero means the user never dragged,
        // so the page closes immediately with the last flag set to true.
        int translationY = view.getScrollY();
        //如果没有偏移量则直接关闭页面
        if (translationY == 0) {
            Events.post(new AnimationEndEvent(provideId, -1, 0, true));
            return;
        }
        // Dividing by the absolute value gives the sign ±1, scaled to the screen height. A scrollY
        // of 150 on a 1920-high screen gives 1920, and the view then animates to translationY
        // −1920, off the top.
        int sY = translationY / Math.abs(translationY) * DeviceUtils.getScreenHeight();
        view.animate().translationY(-sY).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //关闭动画结束后通知关闭页面
                Events.post(new AnimationEndEvent(provideId, -1, 0, false));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).start();
        // The background fade to 0 is posted right after the slide starts, not when it ends.
        Events.post(new AnimationBackgroundAlphaEvent(provideId, 0f, 0));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}

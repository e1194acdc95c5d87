/*
 * Shows a shared image and hands its bytes to the share flow. getInstance stores the ShareEntity,
 * and onViewCreated looks up the ImageView and loads the entity's image bytes into it with Glide
 * as a bitmap. Before sharing, kwRequestBeforeShare gives the share code the same bytes, so what
 * is shared is what is shown.
 */
package com.quarinex.kwmoduleshare.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.component.share.IKwShare;
import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.model.ShareEntity;

import io.reactivex.Observable;

public class KwShareBitmapFragment extends KidBaseFragment implements IKwShare.IKwShareOpenBitmapFragment {

    public static KwShareBitmapFragment getInstance(ShareEntity shareEntity) {
        KwShareBitmapFragment fragment = new KwShareBitmapFragment();
        fragment.setShareEntity(shareEntity);
        return fragment;
    }

    private ShareEntity mShareEntity;

    public void setShareEntity(ShareEntity shareEntity) {
        mShareEntity = shareEntity;
    }

    private ImageView mIvImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the view is not attached here and the fragment manager
        // adds it.
        return inflater.inflate(R.layout.share_fragment_bitmap, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIvImage = view.findViewById(R.id.share_iv_image);
        // Needs setShareEntity to have been called first, otherwise no image is bound.
        kwBindImage();
    }

    private void kwBindImage() {
        if (mShareEntity == null) {
            return;
        }
        byte[] bytes = mShareEntity.getImageBytes();
        Glide.with(this).asBitmap().load(bytes).into(mIvImage);
    }

    @Override
    public Observable<byte[]> kwRequestBeforeShare(String channel) {
        // Emits the stored image bytes as a single item, whatever the channel is.
        return Observable.just(mShareEntity.getImageBytes());
    }
}

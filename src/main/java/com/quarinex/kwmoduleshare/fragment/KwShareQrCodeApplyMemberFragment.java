/*
 * Shows a membership poster built from ShareEntity extras and turns it into image bytes when a
 * share asks for them. onViewCreated fills the background and QR views. kwRequestBeforeShare later
 * renders the laid-out poster layout to a bitmap. The share entity comes only from getInstance,
 * not from fragment arguments.
 */
package com.quarinex.kwmoduleshare.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.zxing.WriterException;
import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.component.share.IKwShare;
import com.quarinex.component.util.Utils;
import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.ShareUtil;
import com.quarinex.kwmoduleshare.model.ShareEntity;

import io.reactivex.Observable;

/**
 * 入会二维码海报：背景图上放入会二维码（优先用给定的二维码图片，否则由入会链接生成）
 */
public class KwShareQrCodeApplyMemberFragment extends KidBaseFragment implements IKwShare.IKwShareOpenBitmapFragment {

    private ShareEntity mShareEntity;
    private ViewGroup mPosterLayout;

    public static KwShareQrCodeApplyMemberFragment getInstance(ShareEntity shareEntity) {
        KwShareQrCodeApplyMemberFragment fragment = new KwShareQrCodeApplyMemberFragment();
        // Held in a field rather than in arguments, so a fragment the system re-creates has a null
        // entity. onViewCreated then falls back to an empty Bundle and shows the layout's
        // defaults.
        fragment.mShareEntity = shareEntity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.share_fragment_apply_member_qr, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPosterLayout = view.findViewById(R.id.share_apply_member_layout);
        ImageView ivBg = view.findViewById(R.id.share_apply_member_bg);
        ImageView ivQr = view.findViewById(R.id.share_apply_member_qr);
        Bundle extras = mShareEntity == null || mShareEntity.getExtras() == null ? new Bundle() : mShareEntity.getExtras();
        String bg = extras.getString("key_share_apply_member_bg");
        if (!TextUtils.isEmpty(bg)) {
            Glide.with(this).load(bg).into(ivBg);
        }
        String qrImage = extras.getString("key_share_apply_member_qr_image");
        String qrLink = extras.getString("key_share_apply_member__qr_link");
        // A given QR image wins over the link. With neither, the QR view keeps whatever the layout
        // sets.
        if (!TextUtils.isEmpty(qrImage)) {
            Glide.with(this).load(qrImage).into(ivQr);
        } else if (!TextUtils.isEmpty(qrLink)) {
            // Square code, with 80dp converted to whole pixels.
            int size = getResources().getDimensionPixelOffset(R.dimen.share_80dp);
            try {
                ivQr.setImageBitmap(ShareUtil.createQrCode(qrLink, size, size));
            } catch (WriterException e) {
                // A failed encoding clears any image the layout supplied.
                ivQr.setImageDrawable(null);
            }
        }
    }

    @Override
    public Observable<byte[]> kwRequestBeforeShare(String channel) {
        // fromCallable does nothing until subscription, and then draws on the subscribing thread.
        // It needs a laid-out poster: a zero width or height makes createBitmap throw, and the
        // subscriber receives that as onError.
        return Observable.fromCallable(() -> {
            Bitmap bitmap = Bitmap.createBitmap(mPosterLayout.getWidth(), mPosterLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Fills white first so transparent parts of the poster don't stay transparent in the
            // image.
            canvas.drawColor(0xffffffff);
            mPosterLayout.draw(canvas);
            return Utils.bmpToByteArray(bitmap, true);
        });
    }
}

/*
 * Shows a QR code card for a user and lets the user save it to the photo album. The activity reads
 * uid, nickname and user type from its intent and asks KWIMUserInfoPresenter for that user's
 * Vcard. On success it fills in the name and starts KWBitmapWorkerTask, which fetches the avatar
 * and builds the QR bitmap off the main thread, then sets it on the image view. The user type
 * picks the layout: type "1" gets the consultant background, the consultant button and a smaller
 * top margin.
 */
package com.quarinex.kidim.base.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.quarinex.component.file.KWPicUtils;
import com.quarinex.component.util.KWQrCodeCreateUtil;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.user.mvp.IKWUserInfoView;
import com.quarinex.kidim.base.user.mvp.KWIMUserInfoPresenter;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.db.manager.Vcard;
import com.quarinex.kidim.ui.base.BaseActivity;
import com.quarinex.kidim.ui.view.TitleBarLayout;
import com.quarinex.kidim.util.DisplayUtil;
import com.quarinex.kidim.util.KWImToast;

public class KWIMIndividualQRCodeActivity extends BaseActivity implements IKWUserInfoView, View.OnClickListener {

    private TitleBarLayout mTitleBar;
    private LinearLayout mLlQrcodeCard;
    private ImageView mIvIndividualQRCode;
    private TypeFaceTextView mTvName;
    private TypeFaceTextView mTvIdentity;
    private Button mBtnSavePicture;
    private Button mBtnSaveConsultantPic;
    private RelativeLayout mRlConsultantBg;

    private KWIMUserInfoPresenter mUserInfoPresenter;
    private String mUid;
    private String mNickName;
    private String mAvatarUrl;
    private KWBitmapWorkerTask mBitmapWorkerTask;
    private String mUserType;
    /**
     * Passed unchanged as the last argument of kwCreateCode, together with the avatar bitmap.
     */
    private final int IMAGE_HALFWIDTH = 30;

    @Override
    public int getLayoutId() {
        return R.layout.kidim_activity_individual_qrcode;
    }

    /**
     * These extra keys must match the ones initData reads; a null or empty uid there falls back to
     * the signed-in user's id.
     */
    public static void kwStartActivity(Context context, String uid, String nickName, String userType) {
        Intent intent = new Intent(context, KWIMIndividualQRCodeActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("nickname", nickName);
        intent.putExtra("usertype", userType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData calls the presenter, so it is built and attached as the view before
        // super.onCreate hands control to the base class lifecycle.
        mUserInfoPresenter = new KWIMUserInfoPresenter();
        mUserInfoPresenter.attachView(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData(Bundle state) {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        mUid = intent.getStringExtra("uid");
        mNickName = intent.getStringExtra("nickname");
        mUserType = intent.getStringExtra("usertype");
        if (TextUtils.isEmpty(mUid)) {
            mUid = ChatManager.getInstance().getUserId();
        }
        // Loading stays visible until the success or failure callback hides it.
        mUserInfoPresenter.kwGetUserInfoByUid(mUid);
        showKidImLoading();
    }

    @Override
    public void initView(View view) {
        mTitleBar = findViewById(R.id.tbl_kidim_top);
        mTitleBar.setLeftImage(R.drawable.icon_back);
        mTitleBar.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mLlQrcodeCard = findViewById(R.id.ll_kidim_individual_qrcode);
        mIvIndividualQRCode = findViewById(R.id.iv_kidim_qrcode);
        mTvName = findViewById(R.id.tftv_kidim_individual_name);
        mTvIdentity = findViewById(R.id.tftv_kidim_individual_identity);

        mBtnSavePicture = findViewById(R.id.btn_kidim_savepic);
        mBtnSavePicture.setOnClickListener(this);

        mBtnSaveConsultantPic = findViewById(R.id.btn_kidim_save_consultant_pic);
        mBtnSaveConsultantPic.setOnClickListener(this);

        mRlConsultantBg = findViewById(R.id.rl_kidim_individual_bg);
        // The visibility calls and the margin all branch on the same check: consultants see the
        // background and the consultant save button, and the plain save button is gone.
        mRlConsultantBg.setVisibility(isParentingConsultant() ? View.VISIBLE : View.GONE);

        mBtnSaveConsultantPic.setVisibility(isParentingConsultant() ? View.VISIBLE : View.GONE);
        mBtnSavePicture.setVisibility(isParentingConsultant() ? View.GONE : View.VISIBLE);


        // The cast assumes the card's parent is a LinearLayout; the margin is 20 dp for
        // consultants and 50 dp otherwise, converted to pixels for this display.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLlQrcodeCard.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = DisplayUtil.dip2px(this, isParentingConsultant() ? 20 : 50);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the tracking call in onPause, so each visible period of the page is
        // bracketed.
        KWIMStatistics.kwTrackPageOnResume("100041");
    }

    @Override
    protected void onPause() {
        super.onPause();
        KWIMStatistics.kwTrackPageOnOnPause();
    }

    @Override
    public void onClick(View v) {
        // Both save buttons act the same; user type only decides which one is visible.
        if (v.getId() == R.id.btn_kidim_savepic || v.getId() == R.id.btn_kidim_save_consultant_pic) {
            KWIMStatistics.kwTrackPageOnClick("200096");
            // Renders the whole card view, name text and QR image included, rather than only the
            // QR bitmap.
            Bitmap bitmap = KWQrCodeCreateUtil.kwGetBitmapByView(findViewById(R.id.ll_kidim_individual_qrcode));
            KWPicUtils.kwRxSaveBitmapToAlbum(this, bitmap, new KWPicUtils.KWPicSaveCallBack() {
                @Override
                public void kwPicSaveSuccess(String picPath) {
                    KWImToast.toast(KWIMIndividualQRCodeActivity.this, String.format(getString(R.string.im_save_pic_position), picPath));
                }

                @Override
                public void kwPicSaveOnFail(Throwable throwable) {
                    KWImToast.toast(KWIMIndividualQRCodeActivity.this, getString(R.string.im_save_pic_failure));
                }
            });
        }
    }

    @Override
    public void bindData(Bundle data) {

    }


    @Override
    public void onBatchUserInfoSuccess(Vcard card) {
        hideKidImLoading();
        // A null card only hides the loading indicator; no text or code is shown.
        if (card != null) {
            // Consultants get a fixed identity-card title; others get the intent nickname, or the
            // Vcard nickname when that was empty.
            mTitleBar.setTitle(isParentingConsultant() ? getString(R.string.im_individual_identity_card) : TextUtils.isEmpty(mNickName) ? card.nickName : mNickName);
            mTvName.setText(TextUtils.isEmpty(mNickName) ? card.nickName : mNickName);
            mTvIdentity.setText(getString(R.string.im_parenting_consultant));
            // Kept in a field because the task reads it on its worker thread instead of taking a
            // parameter; the task runs on the thread pool rather than the default serial executor,
            // so it does not queue behind other AsyncTasks.
            mAvatarUrl = card.headUrl;
            mBitmapWorkerTask = new KWBitmapWorkerTask();
            mBitmapWorkerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onJudgeEmployeeIdentity(boolean isEmployee) {

    }

    @Override
    public void onBatchUserInfoFailure(String errorMsg) {
        hideKidImLoading();
        // An empty message is skipped, so no blank toast appears.
        if (!TextUtils.isEmpty(errorMsg)) {
            KWImToast.toast(this, errorMsg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts the worker, which can break a blocking Glide get(); after
        // cancellation AsyncTask skips onPostExecute, so the destroyed activity's views are not
        // touched.
        if (mBitmapWorkerTask != null && !mBitmapWorkerTask.isCancelled()) {
            mBitmapWorkerTask.cancel(true);
        }
    }

    /**
     * A non-static inner class: it reads mAvatarUrl, mUid and mUserType from the activity and
     * writes to its image view, and its params are ignored.
     */
    class KWBitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            FutureTarget<Bitmap> futureTarget = null;
            Bitmap avatarBitmap = null;
            try {
                // With no avatar URL, the bundled round head logo is used.
                if (TextUtils.isEmpty(mAvatarUrl)) {
                    avatarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.im_head_logo_circle);
                } else {
                    // submit followed by get() loads synchronously, which is allowed only because
                    // this runs on a worker thread; the avatar is requested at 40 by 40 dp.
                    futureTarget = Glide.with(KWIMIndividualQRCodeActivity.this)
                            .asBitmap()
                            .load(mAvatarUrl)
                            .submit(DisplayUtil.dip2px(KWIMIndividualQRCodeActivity.this, 40), DisplayUtil.dip2px(KWIMIndividualQRCodeActivity.this, 40));

                    avatarBitmap = futureTarget.get();
                }

                // The user-type query parameter is added only when mUserType is non-empty; the uid
                // fills both uid placeholders.
                String content = !TextUtils.isEmpty(mUserType) ? String.format("https://community.example/bbs/user/%s?cmd=usercard&userid=%s&userType=%s&needquery=true", mUid, mUid, mUserType) : String.format("https://community.example/bbs/user/%s?cmd=usercard&userid=%s&needquery=true", mUid, mUid);
                return KWQrCodeCreateUtil.kwCreateCode(content, avatarBitmap, IMAGE_HALFWIDTH);

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                // Releases the Glide request whether loading succeeded or threw.
                if (futureTarget != null) {
                    Glide.with(KWIMIndividualQRCodeActivity.this).clear(futureTarget);
                }
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                mIvIndividualQRCode.setImageBitmap(bitmap);
            }
        }
    }

    private boolean isParentingConsultant() {
        // Only the exact string "1" counts; null or any other value gives false.
        return TextUtils.equals("1", mUserType);
    }
}

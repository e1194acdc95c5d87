/*
 * Builds a share poster page from a ShareEntity: it binds the title, promotion text, price,
 * promotion tags, product image and the sharer's name and avatar into a layout, then fills a code
 * image. That code is either a mini-program code fetched over the network or a QR code encoded
 * locally. Once the code image is set, or falls back to a placeholder, the laid-out scroll
 * container is drawn onto a white bitmap and passed as bytes to the optional default-poster
 * callback. kwRequestBeforeShare renders the same bitmap when its Observable is subscribed, and
 * may first show a copy-text prompt. setShareEntity must run before onCreate, because init and
 * view binding both read the entity.
 */
package com.quarinex.kwmoduleshare.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.transition.TransitionManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.component.cache.cacher.KWCacher;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.internal.IAuthAccount;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.share.IKwShare;
import com.quarinex.component.share.ShareSceneUtil;
import com.quarinex.component.util.KWReportClient;
import com.quarinex.component.util.StringUtils;
import com.quarinex.component.util.Utils;
import com.quarinex.kwmoduleshare.IKwDefaultPosterCallback;
import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.RoundImageSpan;
import com.quarinex.kwmoduleshare.ShareUtil;
import com.quarinex.kwmoduleshare.eventbus.KwSwitchQrMiniCodeEvent;
import com.quarinex.kwmoduleshare.model.ShareEntity;
import com.quarinex.kwmoduleshare.service.KwWxApiService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class KwSharePosterFragment extends KidBaseFragment implements IKwShare.IKwShareOpenBitmapFragment {

    /**
     * Separator used to split the share_promotion_label extra into individual promotion tags.
     */
    private static final String CHAT_DOT = ",";
    /**
     * A sub text that starts with this currency sign gets only its first character shrunk in
     * kwBindSubText.
     */
    private static final String CHAT_RMB = "¥";

    /**
     * Container that is drawn into the poster bitmap; the bitmap height is the sum of its
     * children's heights, not the container's own height.
     */
    private ViewGroup mScrollView;
    private ConstraintLayout mClRoot;
    private TextView mTvContent;
    private ImageView mIvMiniOrQrCode;
    private ImageView mIvTriangle;
    private TextView mTvLongClickTip;

    private ShareEntity mShareEntity;
    /**
     * Cached QR bitmap, reused while it is not recycled, so a later regeneration skips encoding.
     */
    private Bitmap mQrCodeBitmap;
    /**
     * Cached mini-code response bytes, reused when non-empty, so a later switch back to the mini
     * code skips the network request.
     */
    private byte[] mMiniCodeBytes;
    private String mContent;
    /**
     * Text handed to the copy-text prompt: read from extras, and replaced in init by the generated
     * title plus promotion text when share_copy_flag is "1".
     */
    private String mRkRecommendDesc;
    /**
     * Receives the rendered poster bytes; it stays null with the single-argument factory, and then
     * no default poster is rendered and switch events are handled.
     */
    private IKwDefaultPosterCallback iKwDefaultPosterCallback;
    /**
     * Only asks for the mini code; onViewCreated also needs the enable_mini flag and a scene check
     * before taking the mini path.
     */
    private boolean isMini = true;

    /**
     * Factory for the callback mode: the poster bytes are delivered to the callback each time a
     * code image is settled.
     */
    public static KwSharePosterFragment getInstance(ShareEntity shareEntity, IKwDefaultPosterCallback iKwDefaultPosterCallback, boolean isMini) {
        final KwSharePosterFragment fragment = new KwSharePosterFragment();
        fragment.setShareEntity(shareEntity);
        fragment.iKwDefaultPosterCallback = iKwDefaultPosterCallback;
        fragment.isMini = isMini;
        return fragment;
    }

    /**
     * Factory without a callback; isMini keeps its default of true.
     */
    public static KwSharePosterFragment getInstance(ShareEntity shareEntity) {
        final KwSharePosterFragment fragment = new KwSharePosterFragment();
        fragment.setShareEntity(shareEntity);
        return fragment;
    }

    /**
     * shareEntity must be non-null, since getExtras is called on it; a missing recommend key
     * yields "".
     */
    public void setShareEntity(ShareEntity shareEntity) {
        this.mShareEntity = shareEntity;
        Bundle args = shareEntity.getExtras() == null ? new Bundle() : shareEntity.getExtras();
        this.mRkRecommendDesc = args.getString("key_share_recommend_from_rk", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before init so onEventMainThread can receive code-switch events for the whole
        // lifetime, balanced by unregister in onDestroy.
        Events.register(this);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Events.unregister(this);
    }

    private void init() {
        if (mShareEntity != null) {
            mContent = mShareEntity.getPromotion();

            if (mShareEntity.getExtras() != null
                    && TextUtils.equals("1", mShareEntity.getExtras().getString("share_copy_flag"))) {
                // Replaces the extras-supplied recommend text with one built from the entity's
                // title and promotion.
                mRkRecommendDesc = kwGenerateRecommendText();
            }
        }
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.share_rk_fragment_poster, viewGroup, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Reports a view event each time the page becomes visible to the user, which can
            // happen more than once.
            KWReportClient.kwSetTrackParamAndReportViewMd("280195", "001", "100142", null);
        }
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        mScrollView = view.findViewById(R.id.share_sv_layout);
        mClRoot = view.findViewById(R.id.share_cl_root);

        // The user info loads asynchronously and only fills its views when the avatar bitmap
        // arrives.
        kwBindUserInfo(view, view.getContext(), mShareEntity);

        TextView tvTitle = view.findViewById(R.id.share_tv_title);
        kwBindTitle(tvTitle);

        // One emptiness check drives both the promotion text and the decorative triangle, so they
        // are always hidden or shown together.
        boolean promotionEmpty = TextUtils.isEmpty(mContent);
        mTvContent = view.findViewById(R.id.share_tv_promotion);
        kwBindContent(mTvContent, promotionEmpty);

        TextView tvSubText = view.findViewById(R.id.share_tv_ext);
        kwBindSubText(tvSubText);

        TextView tvOriginPrice = view.findViewById(R.id.share_tv_price_label);
        kwBindPriceLabel(tvOriginPrice);

        kwBindPromotionLabel(view, tvTitle, tvSubText);

        ImageView ivImage = view.findViewById(R.id.share_iv_image);
        kwBindImage(ivImage);

        mIvMiniOrQrCode = view.findViewById(R.id.share_iv_qr_code);
        mIvTriangle = view.findViewById(R.id.share_iv_triangle);

        mIvTriangle.setColorFilter(getResources().getColor(R.color.share_FE86C5));
        mIvTriangle.setVisibility(promotionEmpty ? View.GONE : View.VISIBLE);

        mTvLongClickTip = view.findViewById(R.id.share_tv_qr_code_tip);

        // In just-logo mode ("just_logo") neither code is generated. The placeholder code image and the
        // default tip are shown, and the poster is reported once the view is laid out.
        final boolean justLogo = KWCacher.getBoolean("just_logo", false);
        // Both flags default to true when no cached value exists.
        boolean hasMini = KWCacher.getBoolean("enable_mini", true);
        boolean hasQR = KWCacher.getBoolean("enable_qr", true);

        if (justLogo) {
            if (mIvMiniOrQrCode != null) {
                mIvMiniOrQrCode.setImageResource(R.drawable.share_icon_stub_code);
            }
            if (mTvLongClickTip != null) {
                mTvLongClickTip.setText(getString(R.string.share_long_click_default));
            }
            // Posting defers the poster capture until after layout, so the container has a
            // non-zero width and child heights when it is drawn.
            view.post(this::callBackDefaultPoster);
        } else {
            // Takes the mini path only when enable_mini is on, isMini is set and ShareSceneUtil
            // does not enable the entity's scene for its link. For example, isMini false always
            // goes straight to the QR code.
            if (hasMini && (isMini && !ShareSceneUtil.INSTANCE.isSceneEnable(mShareEntity.getShareScene(), mShareEntity.getOriginalLink()))) {
                kwCreateMiniOrQrCode();
            } else {
                kwCreateQrCode();
            }
        }
    }

    /**
     * With a label, the label text is prefixed to the title and covered by a RoundImageSpan. For
     * example, label "New" and title "Milk" give "NewMilk" with the span over characters 0 to 3.
     */
    private void kwBindTitle(TextView tvTitle) {
        String tag = mShareEntity.getLabel();
        if (TextUtils.isEmpty(tag)) {
            tvTitle.setText(mShareEntity.getTitle());
        } else {
            RoundImageSpan roundImageSpan = new RoundImageSpan(getActivity());
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tag + mShareEntity.getTitle());
            spannableStringBuilder.setSpan(roundImageSpan, 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTitle.setText(spannableStringBuilder);
        }
    }

    /**
     * mContent comes from the entity's promotion in init, so it is null when there is no entity.
     */
    private void kwBindContent(TextView tvContent, boolean promotionEmpty) {
        tvContent.setText(mContent);
        tvContent.setVisibility(promotionEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * 处理价格
     */
    private void kwBindSubText(TextView tvSubText) {
        // An empty sub text returns early and leaves the view's layout text untouched.
        String subText = mShareEntity.getSubText();
        if (TextUtils.isEmpty(subText)) {
            return;
        }

        if (subText.startsWith(CHAT_RMB)) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(subText);
            // Only the currency sign is resized. For example, "¥99" draws "¥" at 10dp while "99"
            // keeps the view's text size.
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.share_10dp)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSubText.setText(spannableStringBuilder);
        } else {
            tvSubText.setText(subText);
        }
    }


    /**
     * The label view is made visible only for a non-empty extra; otherwise its visibility from the
     * layout is kept.
     */
    private void kwBindPriceLabel(TextView tvPriceLabel) {
        if (mShareEntity == null || mShareEntity.getExtras() == null) {
            return;
        }

        String priceLabel = mShareEntity.getExtras().getString("share_price_label");

        if (!TextUtils.isEmpty(priceLabel)) {
            tvPriceLabel.setText(priceLabel);
            tvPriceLabel.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The coupon tag is added first, so the common tags only fill the remaining slots. When any
     * tag exists, the title's top margin and the sub text's bottom margin are set to 10dp through
     * a ConstraintSet, and the change is animated.
     */
    private void kwBindPromotionLabel(View rootView, TextView tvTitle, TextView tvSubText) {
        if (mShareEntity == null || mShareEntity.getExtras() == null) {
            return;
        }

        ViewGroup llPromotionTags = rootView.findViewById(R.id.ll_promotions);

        addCouponTag(llPromotionTags);

        addCommonTags(llPromotionTags);

        if (llPromotionTags.getChildCount() > 0) {
            llPromotionTags.setVisibility(View.VISIBLE);
        }

        if (llPromotionTags.getChildCount() > 0) {
            llPromotionTags.setVisibility(View.VISIBLE);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(mClRoot);
            // beginDelayedTransition must come before applyTo so the margin change is animated
            // rather than applied at once.
            TransitionManager.beginDelayedTransition(mClRoot);
            constraintSet.setMargin(tvTitle.getId(), ConstraintSet.TOP,
                    getResources().getDimensionPixelOffset(R.dimen.share_10dp));
            constraintSet.setMargin(tvSubText.getId(), ConstraintSet.BOTTOM,
                    getResources().getDimensionPixelOffset(R.dimen.share_10dp));

            constraintSet.applyTo(mClRoot);
        }
    }

    private void addCommonTags(ViewGroup llPromotionTags) {
        String shareLabel = mShareEntity.getExtras().getString("share_promotion_label");

        // 至多两个促销标签
        if (TextUtils.isEmpty(shareLabel)) {
            return;
        }
        String[] promotionLabels = shareLabel.split(CHAT_DOT);
        // A value made only of separators, such as ",", splits into an empty array because
        // trailing empty strings are dropped.
        if (promotionLabels.length == 0) {
            return;
        }

        // At most two tags in total. For example, with a coupon tag already present one slot
        // remains, so "A,B,C" adds only "A"; an empty entry still uses a slot, so "A,,B" with two
        // slots adds only "A".
        int canAddLabels = 2 - llPromotionTags.getChildCount();

        if (canAddLabels > 0) {
            int addNum = Math.min(canAddLabels, promotionLabels.length);
            for (int i = 0; i < addNum; i++) {
                String labelName = promotionLabels[i];
                if (!TextUtils.isEmpty(labelName)) {
                    // Inflating with the row as root attaches the tag and returns the row, so the
                    // label is looked up in the last child, the tag just added.
                    View.inflate(requireContext(), R.layout.share_promotion_tag, llPromotionTags);
                    View tagView = llPromotionTags.getChildAt(llPromotionTags.getChildCount() - 1);
                    TextView tvLabelName = tagView.findViewById(R.id.share_tv_promotion_label);
                    tvLabelName.setText(labelName);
                }
            }
        }
    }

    /**
     * 仅展示满减和立减优惠券
     */
    private void addCouponTag(ViewGroup llPromotionTags) {
        // Missing keys default to -1, so the coupon tag appears only for a positive coupon value.
        int couponValue = mShareEntity.getExtras().getInt("key_share_rk_coupon_value", -1);

        if (couponValue > 0) {
            // Inflating with the row as root returns the row, so the lookup below finds the coupon
            // label; this works because the coupon tag is the first child added.
            View couponTagView = View.inflate(requireContext(), R.layout.share_promotion_coupon_tag, llPromotionTags);
            TextView tvCouponValue = couponTagView.findViewById(R.id.tv_coupon_value);
            int couponType = mShareEntity.getExtras().getInt("key_share_rk_coupon_type", -1);
            int saleValue = mShareEntity.getExtras().getInt("key_share_rk_coupon_sale_value", -1);

            // Type 0 with a positive threshold shows both amounts. For example, type 0, sale value
            // 100 and coupon value 20 format man_jian_coupon with getUnitYuan(100) and
            // getUnitYuan(20); any other case shows the coupon amount alone.
            if (couponType == 0 && saleValue > 0) {
                tvCouponValue.setText(getString(R.string.man_jian_coupon, StringUtils.getUnitYuan(saleValue), StringUtils.getUnitYuan(couponValue)));
            } else {
                tvCouponValue.setText(getString(R.string.yuan, StringUtils.getUnitYuan(couponValue)));
            }
        }
    }

    /**
     * The big icon is preferred, but only when a regular icon exists; without an icon the default
     * image is shown even if a big icon is set. The request is capped at a 231dp square and
     * fit-centred.
     */
    private void kwBindImage(ImageView ivImage) {
        if (mShareEntity == null || TextUtils.isEmpty(mShareEntity.getIcon())) {
            ivImage.setImageResource(R.drawable.share_icon_image_default);
        } else {
            String imageUrl = TextUtils.isEmpty(mShareEntity.getBigIcon()) ? mShareEntity.getIcon() : mShareEntity.getBigIcon();
            Glide.with(ivImage.getContext())
                    .asBitmap()
                    .load(ShareUtil.kwFormatImage2Webp(imageUrl))
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .error(R.drawable.share_icon_image_default)
                    .fitCenter()
                    .override(getResources().getDimensionPixelOffset(R.dimen.share_231dp),
                            getResources().getDimensionPixelOffset(R.dimen.share_231dp))
                    .into(ivImage);
        }
    }

    /**
     * 有小程序码数据，生成小程序码
     * 否则生成二维码
     */
    private void kwCreateMiniOrQrCode() {
        // All four mini-program fields must be non-empty; otherwise the QR code is generated
        // instead.
        boolean hasMiniCode = !TextUtils.isEmpty(mShareEntity.getUserName())
                && !TextUtils.isEmpty(mShareEntity.getPath())
                && !TextUtils.isEmpty(mShareEntity.getScene())
                && !TextUtils.isEmpty(mShareEntity.getPage());
        if (hasMiniCode) {
            try {
                kwCreateMiniCode();
            } catch (JSONException e) {
            }

        } else {
            kwCreateQrCode();
        }
    }

    /**
     * 生成二维码
     */
    private void kwCreateQrCode() {
        // Guards calls made before onViewCreated, such as an early switch event, when the code
        // view does not exist yet.
        if (mIvMiniOrQrCode == null) {
            return;
        }

        Observable<Bitmap> observable;
        // 1.获取bitmap
        if (mQrCodeBitmap != null && !mQrCodeBitmap.isRecycled()) {
            observable = Observable.just(mQrCodeBitmap);
        } else {
            // The QR encoding runs on the io scheduler, not on the main thread; without a link the
            // encoding fails and the placeholder code is shown.
            observable = Observable.just(Utils.kwConvertNull(mShareEntity.getFormatLink()))
                    .map(new Function<String, Bitmap>() {
                        @Override
                        public Bitmap apply(String url) throws Exception {
                            // Encodes the link into an 80dp square bitmap.
                            return ShareUtil.createQrCode(url,
                                    getResources().getDimensionPixelOffset(R.dimen.share_80dp),
                                    getResources().getDimensionPixelOffset(R.dimen.share_80dp));
                        }
                    });
        }

        // 2.绑定bitmap，生成二维码
        observable
                .compose(this.<Bitmap>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) {
                        mQrCodeBitmap = bitmap;
                        mIvMiniOrQrCode.setImageBitmap(bitmap);
                        // The callback runs after the bitmap is set, so the captured poster
                        // includes the code.
                        callBackDefaultPoster();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        mIvMiniOrQrCode.setImageResource(R.drawable.share_icon_stub_code);
                        mTvLongClickTip.setText(getString(R.string.share_long_click_default));
                        // The poster is still delivered after an encoding failure, with the
                        // placeholder code and the default tip drawn in.
                        callBackDefaultPoster();
                    }
                });
    }

    /**
     * 生成小程序码
     */
    private void kwCreateMiniCode() throws JSONException {
        if (mIvMiniOrQrCode == null) {
            return;
        }

        Observable<byte[]> observable;
        // 1.获取小程序码
        if (mMiniCodeBytes != null && mMiniCodeBytes.length > 0) {
            observable = Observable.just(mMiniCodeBytes);
        } else {
            // The request body carries only the page and scene; the request URL is built from the
            // entity's extras.
            final JSONObject postJson = new JSONObject();
            postJson.put("page", mShareEntity.getPage());
            postJson.put("scene", mShareEntity.getScene());

            final RequestBody body = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"), postJson.toString());
            observable = KWServiceGenerator.createService(KwWxApiService.class)
                    .kwQueryMiniCode(ShareUtil.kwGenerateUrl4QueryMiniCode(mShareEntity.getExtras()), body)
                    .map(new Function<ResponseBody, byte[]>() {
                        @Override
                        public byte[] apply(ResponseBody responseBody) throws Exception {
                            // Reads the whole response body into memory on the io thread.
                            return responseBody.bytes();
                        }
                    });
        }

        observable
                .compose(this.<byte[]>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] bytes) {
                        mMiniCodeBytes = bytes;
                        // The response bytes are decoded as an image by Glide; bytes that are not
                        // an image trigger onLoadFailed.
                        Glide.with(requireActivity())
                                .asBitmap()
                                .load(bytes)
                                .listener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                        // Any decode failure falls back to a locally encoded QR
                                        // code, which then delivers the poster itself.
                                        kwCreateQrCode();
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        mIvMiniOrQrCode.setImageBitmap(resource);
                                        callBackDefaultPoster();
                                        // Returning false lets Glide still set the bitmap into the
                                        // target as usual, in addition to the manual
                                        // setImageBitmap.
                                        return false;
                                    }
                                })
                                .into(mIvMiniOrQrCode);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A network or read error also falls back to the QR code.
                        kwCreateQrCode();
                    }
                });
    }

    @Override
    public Observable<byte[]> kwRequestBeforeShare(String channel) {
        // The prompt is scheduled right away, while the poster itself is rendered only when the
        // returned Observable is subscribed, on whatever thread the caller chooses.
        kwShowRecommendToast(this, channel, mRkRecommendDesc);

        return Observable.just(mScrollView).map(new Function<ViewGroup, byte[]>() {
            @Override
            public byte[] apply(ViewGroup viewGroup) {
                // Height is the sum of the container's children. For example, children of 600 and
                // 400 pixels give a 1000-pixel-tall bitmap as wide as the container.
                int height = 0;
                for (int i = 0; i < mScrollView.getChildCount(); i++) {
                    height += mScrollView.getChildAt(i).getHeight();
                }
                final Bitmap bitmap = Bitmap.createBitmap(mScrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(bitmap);
                // Filling white first makes transparent areas of the layout come out white in the
                // exported image.
                canvas.drawColor(0xffffffff);
                mScrollView.draw(canvas);
                return Utils.bmpToByteArray(bitmap, true);
            }
        });
    }

    /**
     * Draws the same bitmap synchronously. createBitmap throws when the width or summed height is
     * 0, so this must run only after layout.
     */
    private byte[] kwCreateDefaultPoster() {
        int height = 0;
        for (int i = 0; i < mScrollView.getChildCount(); i++) {
            height += mScrollView.getChildAt(i).getHeight();
        }
        final Bitmap bitmap = Bitmap.createBitmap(mScrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xffffffff);
        mScrollView.draw(canvas);
        return Utils.bmpToByteArray(bitmap, true);
    }

    private void callBackDefaultPoster() {
        // Copies the field once, so the same reference is checked and then called.
        IKwDefaultPosterCallback callback = iKwDefaultPosterCallback;
        if (callback != null) {
            callback.createPosterSuccess(kwCreateDefaultPoster());
        }
    }

    /**
     * 生成复制文本
     */
    private String kwGenerateRecommendText() {
        if (mShareEntity == null) {
            return "";
        }
        String title = mShareEntity.getTitle();
        String des = mShareEntity.getPromotion();

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(Utils.kwConvertNull(title));

        if (!TextUtils.isEmpty(des)) {
            stringBuilder.append("\n");
            stringBuilder.append(des);
        }

        return stringBuilder.toString();
    }

    /**
     * 显示弹框
     *
     * @param fragment 弹框宿主
     * @param channel  分享渠道
     * @param desc     提示文本
     */
    private void kwShowRecommendToast(final KwSharePosterFragment fragment, final String channel, final String desc) {
        Observable.just(channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (channel.equals("5") ||
                                channel.equals("6") ||
                                channel.equals("9")) {
                            ShareUtil.kwShareCopyText(getContext(), fragment, desc, channel);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    public void onEventMainThread(KwSwitchQrMiniCodeEvent event) {
        // Switch events are handled only in the mode without a callback. The mini request is made
        // directly, without the four-field check in kwCreateMiniOrQrCode, and cached code data is
        // reused when present.
        if (event != null && iKwDefaultPosterCallback == null) {
            try {
                if (event.isMini()) {
                    kwCreateMiniCode();
                } else {
                    kwCreateQrCode();
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * The sharer is shown unless extras set share_key_hide_user to true, and only when an
     * authenticated account exists. An empty account name falls back to a default string. The
     * avatar loads from its URL or the default drawable, and a failed URL load falls back to the
     * default avatar.
     */
    private void kwBindUserInfo(View root, Context context, ShareEntity shareEntity) {
        if (shareEntity == null || root == null || context == null) {
            return;
        }

        if ((shareEntity.getExtras() == null ? true : !shareEntity.getExtras().getBoolean("share_key_hide_user", false))
                && KWInternal.getInstance() != null && KWInternal.getInstance().getAuthAccount() != null) {
            IAuthAccount authAccount = KWInternal.getInstance().getAuthAccount();
            final String name = TextUtils.isEmpty(authAccount.getName()) ? context.getString(R.string.share_share_qrcode_name_default) : authAccount.getName();
            final String avatarUrl = authAccount.getAvatar();
            if (!TextUtils.isEmpty(name)) {
                RequestBuilder<Bitmap> requestBuilder;
                if (!TextUtils.isEmpty(avatarUrl)) {
                    requestBuilder = Glide.with(context)
                            .asBitmap()
                            .load(Uri.parse(ShareUtil.kwFormatImage2Webp(avatarUrl)));
                } else {
                    requestBuilder = Glide.with(context)
                            .asBitmap()
                            .load(R.drawable.share_icon_avatar_default);
                }

                // The name, subtitle and circular avatar are all set in onResourceReady, so if no
                // bitmap arrives those views keep their layout defaults.
                requestBuilder.error(R.drawable.share_icon_avatar_default)
                        .fitCenter()
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                ((TextView) root.findViewById(R.id.share_tv_name)).setText(String.format(root.getContext().getString(R.string.share_share_qrcode_name), name));
                                ((TextView) root.findViewById(R.id.share_tv_sub_title)).setText(R.string.share_share_qrcode_subtext);
                                // setCircular crops the avatar bitmap to a circle.
                                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(root.getResources(), resource);
                                roundedBitmapDrawable.setCircular(true);
                                ((ImageView) root.findViewById(R.id.share_iv_avatar)).setImageDrawable(roundedBitmapDrawable);

                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {

                            }
                        });

            }
        }


    }

}

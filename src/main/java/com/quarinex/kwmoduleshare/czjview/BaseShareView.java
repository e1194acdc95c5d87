/*
 * Renders a fixed-ratio share card whose layout and aspect ratio come from a subclass, then fills
 * it in two steps. The constructor inflates that layout into this frame and looks up a shared set
 * of child views by id. initSkin recolours those views and loads a background image from a skin
 * bean. initData copies the title, link, icon, price and activity fields from a JSON object and a
 * CZJShareParam into protected fields, which subclasses turn into text and visibility. Subclasses
 * finish by calling creatImage, which encodes a link as a QR bitmap on a background thread and
 * sets it on the QR view on the main thread.
 */
package com.quarinex.kwmoduleshare.czjview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quarinex.component.imageloader.ImageLoaderUtil;
import com.quarinex.component.util.DisplayUtil;
import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.model.CZJShareParam;
import com.quarinex.kwmoduleshare.model.CZJShareSkinBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Hashtable;

import net.soulwolf.widget.ratiolayout.widget.RatioFrameLayout;
import net.soulwolf.widget.ratiolayout.widget.RatioImageView;

import org.json.JSONObject;

public abstract class BaseShareView extends RatioFrameLayout {


    /**
     * Kept for image loading and for converting dp to pixels when sizing the QR code.
     */
    protected Context mContext;

    /**
     * Resolved by fixed ids in init after inflation. findViewById returns null for an id the
     * subclass layout lacks, and initSkin and the subclasses call methods on these views directly,
     * so each layout must supply every id they touch.
     */
    protected View topView;
    protected View bottomView;
    protected ImageView styleImageView;
    protected RatioImageView mRatioImageView;
    protected TextView titleTextView;
    protected TextView priceTextView;
    protected TextView maxPriceTextView;
    protected TextView originalPriceTextView;
    protected View qcodeView; //长按识别二维码
    protected ImageView qcodeImageView;  //二维码
    protected ImageView longPressImageView;  //扫描识别
    protected TextView killTextView;//秒杀
    protected TextView groupTextView; //拼团
    protected TextView rmb1TextView;
    protected TextView hengTextView;
    protected TextView rmb2TextView;


    /**
     * Populated by initData and read by subclass initData overrides after they call super. Until
     * initData runs, these hold Java defaults: null, 0f, false or 0.
     */
    protected String mTitle;
    protected String mLink;
    protected String mIcon;
    protected String price;
    protected String originPrice;
    protected String style;
    protected String qrImgUrl;
    protected String promotion;

    protected String categoryName;//线下课程分类

    protected float schoolScore;//线下课程评分
    protected boolean isSchool;//线下课程标志

    protected String ruleType;//活动类型: 4 拼团, 3 秒杀
    protected int activityNum;//拼团人数或秒杀剩余份数
    protected boolean isScenic;

    public BaseShareView(Context context) {
        super(context);
        init(context);
    }

    public BaseShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Runs inside the superclass constructor chain, so it calls the abstract getAspectRatio and
     * getLayoutId before any subclass constructor body or field initializer has run. Lookups of
     * subclass-only views therefore have to happen after super returns, as
     * ShareOfflineAndActivityView.initView does.
     */
    private void init(Context context) {
        mContext = context;
        // The ratio is applied before inflation so the frame sizes itself by it; both subclasses
        // shown return 0.67.
        setAspectRatio(getAspectRatio());
        // attachToRoot is true, so the inflated views become children of this frame and the
        // findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        topView = findViewById(R.id.topView);
        bottomView = findViewById(R.id.bottomView);
        styleImageView = (ImageView) findViewById(R.id.style_bg);
        mRatioImageView = (RatioImageView) findViewById(R.id.image);
        titleTextView = (TextView) findViewById(R.id.title);
        priceTextView = (TextView) findViewById(R.id.price);
        maxPriceTextView = (TextView) findViewById(R.id.max_price);
        originalPriceTextView = (TextView) findViewById(R.id.original_price);
        qcodeImageView = (ImageView) findViewById(R.id.qcode);
        longPressImageView = (ImageView) findViewById(R.id.long_press);
        qcodeView = findViewById(R.id.qcode_layout);
        killTextView = (TextView) findViewById(R.id.kill_title);
        groupTextView = (TextView) findViewById(R.id.group_title);
        rmb1TextView = (TextView) findViewById(R.id.rmb);
        hengTextView = (TextView) findViewById(R.id.heng);
        rmb2TextView = (TextView) findViewById(R.id.max_rmb);
    }

    /**
     * Called from init during construction, so an implementation must not read subclass fields,
     * which are still unset at that point.
     */
    public abstract float getAspectRatio();

    public abstract int getLayoutId();

    /**
     * A null bean leaves the layout's default styling untouched. The background comes from the
     * local resource id when getImg is empty; otherwise it is loaded from the URL with
     * share_nomal_bg as fallback. getColors_type "2" selects the blue drawables and colours, while
     * "3" and any other value, null included, select the red set.
     */
    public void initSkin(CZJShareSkinBean shareSkinBean) {

        if (shareSkinBean == null) {
            return;
        }
        if (TextUtils.isEmpty(shareSkinBean.getImg())) {
            styleImageView.setImageResource(shareSkinBean.getLocalImg());
        } else {
            ImageLoaderUtil.glideDisplayImage(mContext, shareSkinBean.getImg(), styleImageView, R.drawable.share_nomal_bg);
        }


        if ("2".equals(shareSkinBean.getColors_type())) {
            topView.setBackgroundResource(R.drawable.share_bg_top1);
            bottomView.setBackgroundResource(R.drawable.share_bg_bottom1);
            qcodeView.setBackgroundResource(R.drawable.share_icon_qcode_blue);
            longPressImageView.setImageResource(R.drawable.share_icon_long_press_blue);
            killTextView.setBackgroundResource(R.drawable.share_purchase_bg1);
            groupTextView.setBackgroundResource(R.drawable.share_group_bg1);
            // In this branch the group badge text is blue; the other two branches use
            // share_czj_start for it rather than share_czj_red.
            groupTextView.setTextColor(getResources().getColor(R.color.share_czj_blue));
            rmb1TextView.setTextColor(getResources().getColor(R.color.share_czj_blue));
            rmb2TextView.setTextColor(getResources().getColor(R.color.share_czj_blue));
            hengTextView.setTextColor(getResources().getColor(R.color.share_czj_blue));
            priceTextView.setTextColor(getResources().getColor(R.color.share_czj_blue));
            maxPriceTextView.setTextColor(getResources().getColor(R.color.share_czj_blue));
        } else if ("3".equals(shareSkinBean.getColors_type())) {
            topView.setBackgroundResource(R.drawable.share_bg_top2);
            bottomView.setBackgroundResource(R.drawable.share_bg_bottom2);
            qcodeView.setBackgroundResource(R.drawable.share_icon_qcode_red);
            longPressImageView.setImageResource(R.drawable.share_icon_long_presss_red);
            killTextView.setBackgroundResource(R.drawable.share_purchase_bg);
            groupTextView.setBackgroundResource(R.drawable.share_group_bg);
            groupTextView.setTextColor(getResources().getColor(R.color.share_czj_start));
            rmb1TextView.setTextColor(getResources().getColor(R.color.share_czj_red));
            rmb2TextView.setTextColor(getResources().getColor(R.color.share_czj_red));
            hengTextView.setTextColor(getResources().getColor(R.color.share_czj_red));
            priceTextView.setTextColor(getResources().getColor(R.color.share_czj_red));
            maxPriceTextView.setTextColor(getResources().getColor(R.color.share_czj_red));
        } else {
            topView.setBackgroundResource(R.drawable.share_bg_top);
            bottomView.setBackgroundResource(R.drawable.share_bg_bottom);
            qcodeView.setBackgroundResource(R.drawable.share_icon_qcode_red);
            longPressImageView.setImageResource(R.drawable.share_icon_long_presss_red);
            killTextView.setBackgroundResource(R.drawable.share_purchase_bg);
            groupTextView.setBackgroundResource(R.drawable.share_group_bg);
            groupTextView.setTextColor(getResources().getColor(R.color.share_czj_start));
            rmb1TextView.setTextColor(getResources().getColor(R.color.share_czj_red));
            rmb2TextView.setTextColor(getResources().getColor(R.color.share_czj_red));
            hengTextView.setTextColor(getResources().getColor(R.color.share_czj_red));
            priceTextView.setTextColor(getResources().getColor(R.color.share_czj_red));
            maxPriceTextView.setTextColor(getResources().getColor(R.color.share_czj_red));
        }
    }

    /**
     * Both arguments must be non-null because each is dereferenced. The method only stores values;
     * nothing on screen changes until a subclass reads the fields.
     */
    public void initData(JSONObject obj, CZJShareParam shareParam) {
        // A non-empty QR title from the param takes precedence over the JSON title. With neither
        // present the title is the empty string, for example when qrTitle is "" and there is no
        // "title" key.
        mTitle = TextUtils.isEmpty(shareParam.getQrTitle()) ? obj.optString("title", "") : shareParam.getQrTitle();
        // The optString defaults keep these fields non-null even when the JSON lacks the key.
        promotion = obj.optString("promotion", "");
        mLink = obj.optString("link", "");
        mIcon = obj.optString("icon", "");

        // Copied from the param unchanged, so price and originPrice may be null; subclasses test
        // for empty before using them.
        price = shareParam.getPrice();
        originPrice = shareParam.getOriginPrice();
        style = shareParam.getStyle();
        qrImgUrl = shareParam.getQrImgUrl();
        categoryName = shareParam.getSchoolCategory();
        schoolScore = shareParam.getSchoolScore();
        ruleType = shareParam.getRuleType();
        activityNum = shareParam.getActivityNum();
        isSchool = shareParam.isSchool();
        isScenic = shareParam.isScenic();
    }

    /**
     * Encodes the URL on a newly created thread, then switches to the Android main thread because
     * the bitmap is set on a view. When createQRImage returns null, because the URL is empty or
     * encoding failed, nothing is emitted and the QR view keeps whatever image it already had.
     */
    protected void creatImage(final String url) {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> bitmapObservableEmitter) throws Exception {
                Bitmap qrBitmap = createQRImage(url);
                if (qrBitmap != null && !qrBitmap.isRecycled()) {
                    bitmapObservableEmitter.onNext(qrBitmap);
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        // Re-checked on the main thread before the bitmap is shown.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            qcodeImageView.setImageBitmap(bitmap);
                        }
                    }

                });
    }

    /**
     * Builds a QR bitmap requested at 57dp square, then crops it to the encoded modules, so the
     * result can be smaller than the requested size. Returns null for a null or empty URL, and for
     * any Throwable raised while encoding or allocating, after printing its stack trace.
     */
    public Bitmap createQRImage(String url) {
        int qrw = DisplayUtil.dip2px(mContext, 57);
        int qrh = DisplayUtil.dip2px(mContext, 57);
        try {
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, Object> hst = new Hashtable();
            // UTF-8 lets non-ASCII characters in the link be encoded. Margin 0 asks the writer for
            // no quiet zone; deleteWhite then trims any padding the writer still adds to fill the
            // requested size.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.MARGIN, 0);
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, qrw, qrh, hst);
            matrix = deleteWhite(matrix);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // Row-major ARGB array: cell (x=j, y=i) lands at index i*width+j, so x=3, y=2 in a
            // 100-wide matrix is index 203. Dark modules become opaque black and all others opaque
            // white.
            int[] pixels = new int[width * height];
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    if (matrix.get(j, i)) {
                        pixels[i * width + j] = 0xff000000;
                    } else {
                        pixels[i * width + j] = 0xffffffff;
                    }
                }
            }
            // ARGB_4444 stores 16 bits per pixel; pure black and pure white survive that reduced
            // depth unchanged.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            return bitmap;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Crops the matrix to the rectangle from getEnclosingRectangle, whose entries are read as
     * left, top, width and height. The copy is rec[2]+1 by rec[3]+1 cells, each read from the
     * source shifted by the left and top offsets; with left 4 and top 4, source cell (4,4) becomes
     * (0,0).
     */
    private static BitMatrix deleteWhite(BitMatrix matrix) {
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                // i walks the columns and j the rows, matching the get(x, y) argument order of
                // BitMatrix.
                if (matrix.get(i + rec[0], j + rec[1])) {
                    resMatrix.set(i, j);
                }
            }
        }
        return resMatrix;
    }
}

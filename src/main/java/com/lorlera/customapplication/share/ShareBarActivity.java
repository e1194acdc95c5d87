/*
 * Shows a share card made of a title, a remote or fallback image and a QR code for a link, and
 * lets the user cycle its layout and then share or save a snapshot of it. startBarActivity packs
 * the title, link and image URL into Intent extras. initView reads those extras, loads the image
 * through ImageLoader and renders the QR code into both barIv and barIv_signle. onClick first
 * advances the three-state current_image cycle when the change button is hit, then snapshots the
 * ScrollView with getBitmapByView and hands the bitmap to the share or save action of the clicked
 * view. Sharing goes through buildShareObj and execShare, which are inherited from ShareActivity.
 */
package com.lorlera.customapplication.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.outcomm.R;
import com.lorlera.outcomm.util.DisplayUtil;
import com.lorlera.outcomm.zxing.utils.BitmapUtil;
import com.quarinex.component.router.ShareParam;
import com.quarinex.framework.log.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Hashtable;

public class ShareBarActivity extends ShareActivity implements View.OnClickListener {

    private ImageView shareTv;
    private String mTitle;
    private String mLink;
    private String mImgUrl;
    private TextView titleTv;
    private ImageView barIv;
    private ImageView barIv_signle;
    DisplayImageOptions mOptions;
    /**
     * Both sizes are 0 until initView sets them, so createQRImage only produces a usable bitmap
     * after that assignment; initView calls it last for this reason.
     */
    int QR_WIDTH = 0, QR_HEIGHT = 0; // 二维码尺寸
    private ScrollView scrollView;

    /**
     * The extra keys title, link and imageUrl must match the keys initView reads; shareContent
     * becomes the QR payload.
     */
    public static void startBarActivity(Activity activity, String shareTitle, String shareContent, String shareImgUrl){
		Intent intent = new Intent(activity, ShareBarActivity.class);
        intent.putExtra("title", shareTitle);
        intent.putExtra("link", shareContent);
        intent.putExtra("imageUrl", shareImgUrl);
		activity.startActivity(intent);
	}

    @Override
    protected int createContentView() {
        return R.layout.activity_bar_new;
    }

    @Override
    protected void initView() {
        // The QR code is square, with a side of 300dp converted to device pixels.
        QR_HEIGHT = DisplayUtil.dip2px(getApplicationContext(), 300);
        QR_WIDTH = QR_HEIGHT;
        // Images are cached in memory and on disk, and the product_share drawable is shown when
        // loading fails.
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnFail(R.drawable.product_share).build();
        mTitle = getIntent().getStringExtra("title");
        mLink = getIntent().getStringExtra("link");
        mImgUrl = getIntent().getStringExtra("imageUrl");
        findViewById(R.id.ly_share_change).setOnClickListener(this);
        findViewById(R.id.ly_share_weichat).setOnClickListener(this);
        findViewById(R.id.ly_share_weichat_circle).setOnClickListener(this);
        findViewById(R.id.ly_share_bar).setOnClickListener(this);
        findViewById(R.id.title_left_action).setOnClickListener(this);
        barIv_signle = (ImageView) findViewById(R.id.barIv_signle);
        titleTv = (TextView) findViewById(R.id.titleTv);
        barIv = (ImageView) findViewById(R.id.barIv);
        shareTv = (ImageView) findViewById(R.id.shareTv);
        shareTv.setBackgroundColor(getApplicationContext().getResources().getColor(com.lorlera.customapplication.R.color.top_white));
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        titleTv.setText(mTitle);
        LogUtils.i("mImgUrl:" + mImgUrl);
        // Only URLs starting with http are loaded as given. Any other value, including null or
        // empty, is replaced with a fixed file URI, and the layout cycle starts at state 1 instead
        // of 0.
        if (!TextUtils.isEmpty(mImgUrl) && mImgUrl.startsWith("http")) {
            current_image = 0;
        } else {
            mImgUrl = "file://error";
            current_image = 1;
        }
        shareTv.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(mImgUrl, shareTv, mOptions);
        LogUtils.i(mImgUrl + "图片地址");
        createQRImage(mLink);
    }


    /**
     * 创建二维码图片
     * 
     * @param content
     */
    public void createQRImage(String content) {
        // Any Throwable is printed and swallowed, such as a WriterException from encoding or an
        // OutOfMemoryError from the bitmap, and the two ImageViews are left unchanged.
        try {
            // 判断URL合法性
            if (content == null || "".equals(content) || content.length() < 1) {
                return;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // The UTF-8 hint lets non-ASCII content, such as Chinese text, be encoded.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            // The buffer is row-major: the module at column x, row y goes to index y*QR_WIDTH + x.
            // For example, with a width of 900, (2,1) maps to index 902.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules become opaque black and unset ones opaque white.
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }
            // 生成二维码图片的格式，使用ARGB_4444
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_4444);
            // The stride equals the width because the buffer has no padding between rows.
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
            // 显示到一个ImageView上面
            barIv.setBackgroundDrawable(bitmapDrawable);
            // A second drawable wraps the same bitmap, so each ImageView gets its own drawable
            // instance.
            BitmapDrawable bitmapDrawable_signle = new BitmapDrawable(getResources(), bitmap);
            // 显示到一个ImageView上面
            barIv_signle.setBackgroundDrawable(bitmapDrawable_signle);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Layout state after a change click: 1 shows the product_share drawable with barIv, 2 shows
     * only barIv_signle, and 0 reloads mImgUrl with barIv. initView sets the starting value.
     */
    int current_image = 0;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ly_share_change) {
            LogUtils.i("current_image" + current_image);
            if (current_image == 0) {
                current_image++;
                barIv_signle.setVisibility(View.GONE);
                shareTv.setVisibility(View.VISIBLE);
                barIv.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.product_share, shareTv, mOptions);

            } else if (current_image == 1) {
                current_image++;
                barIv.setVisibility(View.GONE);
                shareTv.setVisibility(View.GONE);
                barIv_signle.setVisibility(View.VISIBLE);
            } else {
                current_image = 0;
                barIv_signle.setVisibility(View.GONE);
                barIv.setVisibility(View.VISIBLE);
                shareTv.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(mImgUrl, shareTv, mOptions);
            }
        }
        // Every click path reaches this snapshot, including the change and back buttons. When the
        // bitmap is null only a toast appears, so the back button does not finish in that case.
        Bitmap bmp = getBitmapByView(scrollView);
        if (bmp == null) {
            Toast.makeText(getApplicationContext(), "生成图片失败", Toast.LENGTH_LONG).show();
        } else if (viewId == R.id.ly_share_weichat) {
            share2WeiChat(bmp);

        } else if (viewId == R.id.ly_share_weichat_circle) {
            share2WechatCircle(bmp);
        } else if (viewId == R.id.ly_share_bar) {
            BitmapUtil.saveBitmapToSD(getApplicationContext(), bmp);
        } else if (viewId == R.id.title_left_action) {
            finish();
        }
    }

    /**
     * Height is the sum of the children's heights plus a 10dp margin, so the bitmap is tall enough
     * for the whole scroll content rather than only the visible part. Width is the ScrollView's
     * own. RGB_565 stores no alpha channel.
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap = null;

        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        h += com.quarinex.kidim.util.DisplayUtil.dip2px(AppContextWrapper.getAppContextWrapper().getmAppContext(), 10);
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    private void share2WeiChat(Bitmap bitmap) {
        // The same channel number 5 is used to build and to execute the share, and the share is
        // marked image-only with the snapshot attached.
        ShareParam shareParam = buildShareObj(5);
        shareParam.setOnlyImage(true);
        shareParam.setBitmap(bitmap);
        execShare(5, shareParam);

    }

    private void share2WechatCircle(Bitmap bitmap) {

        ShareParam shareParam = buildShareObj(6);
        shareParam.setOnlyImage(true);
        shareParam.setBitmap(bitmap);
        // Unlike share2WeiChat, this copies the show-QR-content flag from the activity's incoming
        // share parameters onto the new one.
        boolean showTwoDemCodeRContent = getShareParam().isShowQrcodeContent();
        shareParam.setShowQrcodeContent(showTwoDemCodeRContent);
        execShare(6, shareParam);
    }
}

/*
 * Shows a shareable poster screen: a title, a share image loaded from a URL, and a QR code that
 * encodes a link. All three values arrive as intent extras set by startBarActivity. onCreate sizes
 * the square QR code to 300dp, reads the extras, and then builds the views and draws the code into
 * two image views. The change button cycles through three layouts tracked by current. After any
 * click the whole ScrollView is captured as one bitmap, which the share buttons hand to
 * ShareDialog's WeChat methods or save to storage.
 */
package com.lorlera.outcomm.plugin.bar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import com.lorlera.outcomm.R;
import com.lorlera.outcomm.plugin.share.ShareDialog;
import com.lorlera.outcomm.util.DisplayUtil;
import com.lorlera.outcomm.zxing.utils.BitmapUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Hashtable;

public class NewBarActivity extends Activity implements View.OnClickListener {

    private ScrollView scrollView;
    private ImageView shareTv;
    private ImageView barIv;
    private ImageView barIv_signle;
    private TextView titleTv;
    private String mTitle;
    private String mLink;
    private String mImgUrl;
    /**
     * These fields are zero until onCreate sets them, and createQRImage reads them, so a code
     * cannot be drawn before onCreate runs.
     */
    int QR_WIDTH = 0;
    int QR_HEIGHT = 0;
    DisplayImageOptions mOptions;
    /**
     * The layout mode, cycled 0 → 1 → 2 → 0 by the change button. In 0 the QR code shows with the
     * loaded share image, in 1 with the bundled product_share image, and in 2 the single QR view
     * shows alone.
     */
    int current = 0;
    /**
     * The extra keys written here must match the ones initData reads back.
     */
    public static void startBarActivity(Activity activity, String title, String link, String shareImgUrl) {
        Intent intent = new Intent(activity, NewBarActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("link", link);
        intent.putExtra("imageUrl", shareImgUrl);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_new);
        QR_HEIGHT = DisplayUtil.dip2px(getApplicationContext(),300);
        QR_WIDTH = QR_HEIGHT;
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnFail(R.drawable.product_share).build();
        // initData must run first, because initView reads mTitle, mImgUrl and mLink.
        initData();
        initView();
    }

    private void initData() {
        mTitle = getIntent().getStringExtra("title");
        mLink = getIntent().getStringExtra("link");
        mImgUrl = getIntent().getStringExtra("imageUrl");
    }

    private void initView() {
        findViewById(R.id.ly_share_change).setOnClickListener(this);
        findViewById(R.id.ly_share_weichat).setOnClickListener(this);
        findViewById(R.id.ly_share_weichat_circle).setOnClickListener(this);
        findViewById(R.id.ly_share_bar).setOnClickListener(this);
        findViewById(R.id.title_left_action).setOnClickListener(this);
        barIv_signle = (ImageView) findViewById(R.id.barIv_signle);
        titleTv = (TextView) findViewById(R.id.titleTv);
        barIv = (ImageView) findViewById(R.id.barIv);
        shareTv = (ImageView) findViewById(R.id.shareTv);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        titleTv.setText(mTitle);
        // A missing URL, or one that does not start with "http", is swapped for an address that
        // cannot load, so the fallback image shows. Mode 1 is chosen because that layout already
        // matches the fallback, so the next click moves straight to mode 2.
        if (TextUtils.isEmpty(mImgUrl) || !mImgUrl.startsWith("http")) {
            mImgUrl = "file://error";
            current = 1;
        } else {
            current = 0;
        }
        shareTv.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(mImgUrl, shareTv, mOptions);
        createQRImage(mLink);
    }
    /**
     * 生成二维码
     */
    public void createQRImage(String url)
    {
        try
        {
            //判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1)
            {
                return;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // UTF-8 lets links with non-ASCII characters be encoded.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            // The pixels are stored row by row, so pixel (x, y) is at y * QR_WIDTH + x. For a
            // width of 900, pixel (5, 2) lands at index 1805.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            //下面这里按照二维码的算法，逐个生成二维码的图片，
            //两个for循环是图片横列扫描的结果
            for (int y = 0; y < QR_HEIGHT; y++)
            {
                for (int x = 0; x < QR_WIDTH; x++)
                {
                    if (bitMatrix.get(x, y))
                    {
                        // Dark modules become opaque black and all other pixels opaque white.
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    }
                    else
                    {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }
            //生成二维码图片的格式，使用ARGB_4444
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_4444);
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            // Each view gets its own BitmapDrawable, but both draw the same bitmap.
            BitmapDrawable ob = new BitmapDrawable(getResources(), bitmap);
            barIv.setBackgroundDrawable(ob);
            BitmapDrawable ob2 = new BitmapDrawable(getResources(), bitmap);
            barIv_signle.setBackgroundDrawable(ob2);
        } catch(Throwable e)
        {
            // On any failure the error is only logged, and the QR views keep whatever they showed
            // before.
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ly_share_change) {
            // The first branch enters mode 1 and shows the bundled image. The second hides the
            // poster parts and leaves only the single QR view. The third returns to mode 0 and
            // reloads mImgUrl.
            if (current == 0) {
                current++;
                barIv_signle.setVisibility(View.GONE);
                shareTv.setVisibility(View.VISIBLE);
                barIv.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.product_share, shareTv, mOptions);
            } else if (current == 1) {
                current++;
                barIv.setVisibility(View.GONE);
                shareTv.setVisibility(View.GONE);
                barIv_signle.setVisibility(View.VISIBLE);
            } else {
                current = 0;
                barIv_signle.setVisibility(View.GONE);
                barIv.setVisibility(View.VISIBLE);
                shareTv.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(mImgUrl, shareTv, mOptions);
            }

        }
        // The snapshot is taken for every clicked id, including the change and back buttons. Only
        // the three share ids use it, and only after the layout change above has been applied.
        Bitmap bmp = getBitmapByView(scrollView);
        if (bmp == null) {
            Toast.makeText(getApplicationContext(), "生成图片失败", Toast.LENGTH_LONG).show();
        } else if (id == R.id.ly_share_weichat) {
            ShareDialog.shareImageToWeiChat(NewBarActivity.this, bmp);
            //分享到微信
        } else if (id == R.id.ly_share_weichat_circle) {
            ShareDialog.shareImageToWeiChatCircle(NewBarActivity.this, bmp);
            //分享到朋友圈
        } else if (id == R.id.ly_share_bar) {
            BitmapUtil.saveBitmapToSD(getApplicationContext(), bmp);
            //保存二维码
        } else if (id == R.id.title_left_action) {
            finish();
        }
    }
    /**
     * Adds up the heights of all children so the bitmap covers the full scrollable content, not
     * just the visible part. A 1080-wide ScrollView with one 2400-tall child gives a 1080×2400
     * RGB_565 bitmap. Bitmap.createBitmap throws if the width or height is zero, so the view must
     * already be laid out.
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap;
        // 获取scrollview实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }
}

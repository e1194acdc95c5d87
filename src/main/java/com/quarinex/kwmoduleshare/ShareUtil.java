/*
 * Static helpers for the share module. They crop, downsample and pad poster images, build QR code
 * bitmaps without a white border, and save images and downloaded videos to public storage before
 * asking the media scanner to index them. They also fill placeholder tokens in scene strings,
 * format cent amounts as yuan prices, and pick a poster type for a ShareEntity from cached
 * switches. No instance state is kept: the only shared state is the "share_pre" preferences file
 * used by put and get, plus the flags read through KWCacher.
 */
package com.quarinex.kwmoduleshare;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.quarinex.component.cache.cacher.KWCacher;
import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.share.RKSimpleShareModel;
import com.quarinex.component.share.ShareSceneUtil;
import com.quarinex.component.util.AndroidSDKVersionUtils;
import com.quarinex.component.util.Utils;
import com.quarinex.kwmoduleshare.model.ShareEntity;
import com.quarinex.kwmoduleshare.model.rkmodel.RKShareReportResp;
import com.quarinex.kwmoduleshare.mvp.KwSharePresenter;
import com.quarinex.kwmoduleshare.mvp.RKComSharePresenter;
import com.quarinex.kwmoduleshare.service.KwDownLoadService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

public class ShareUtil {

    /**
     * SharedPreferences 标识
     */
    public final static String FILE_NAME = "share_pre";

    /**
     * The message is shown only when both the internal singleton and its toast provider exist;
     * otherwise it is dropped without error.
     */
    public static void kwToast(Context context, String msg) {
        if (KWInternal.getInstance() != null) {
            if (KWInternal.getInstance().getToast() != null)
                KWInternal.getInstance().getToast().kwMakeToast(context, msg);
        }
    }


    /***
     * 从 Context 中查找所属的 Activity
     * @param context
     * @return
     */
    public static Activity scanForActivity(Context context) {
        // Unwraps ContextWrapper layers recursively until an Activity turns up; a null input, or a
        // chain that never reaches an Activity (for example an application context), ends in null.
        if (context == null)
            return null;
        else if (context instanceof Activity)
            return (Activity) context;
        else if (context instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        return null;
    }


    /***
     * 裁剪海报避免过度处理变形
     * @param entity
     * @param bytes
     * @return
     */
    public static byte[] cropBitmap(Context context, ShareEntity entity, byte[] bytes) {
        // A missing extras bundle is treated as empty, so the skip flag reads false and cropping
        // happens by default.
        Bundle bundle = entity.getExtras();
        if (bundle == null)
            bundle = new Bundle();

        //默认需裁剪
        if (bundle.getBoolean("key_share_skip_crop"))
            return bytes;

        // The crop keeps the full width and removes a band from the bottom only.
        Bitmap srcBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();

        // The band height is the 60dp dimension scaled by image width over screen width: a
        // 1440px-wide poster on a 720px screen gives factor 2, so a 180px offset removes 360px
        // from the bottom.
        float factor = width / (float) context.getResources().getDisplayMetrics().widthPixels;

        Bitmap cropBitmap = Bitmap.createBitmap(srcBitmap, 0, 0,
                width, height - (int) (context.getResources().getDimensionPixelOffset(R.dimen._60dp) * factor), null, false);

        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // Re-encodes as JPEG at quality 100, so the returned bytes are JPEG whatever format came
        // in.
        cropBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
        return outStream.toByteArray();
    }

    /***
     * 获得webp格式的 url
     * @param url
     * @return
     */
    public static String kwFormatImage2Webp(String url) {
        // Null or empty input yields an empty string rather than null.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String query = uri.getQuery();
        // Only URLs with no query string get the webp conversion suffix: ".../a.png" becomes
        // ".../a.png?imageMogr2/format/webp", while ".../a.png?x=1" is returned unchanged.
        if (TextUtils.isEmpty(query)) {
            return String.format(Locale.CHINA, "%s?imageMogr2/format/webp", url);
        }
        return url;
    }

    /**
     * Encodes the text at the requested size, trims the border, paints each module as an opaque
     * black or white pixel, then scales the trimmed image back to qrWidth x qrHeight so the code
     * fills the whole bitmap; encoder failures surface as WriterException.
     */
    public static Bitmap createQrCode(String text, int qrWidth, int qrHeight) throws WriterException {
        Map<EncodeHintType, Object> hin = new HashMap<>();
        // 容错级别 这里选择最高H级别
        hin.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        /**
         * CHARACTER_SET：设置字符编码名称 ERROR_CORRECTION：设置错误校正度 如果使用H级别
         * 那么即使图像的30%由于某种原因部分覆盖也可以完整识别 MARGIN：设置二维码边框（空白区域）大小 取值范围 0~4
         */
        hin.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hin.put(EncodeHintType.MARGIN, 1);// 边框距
        QRCodeWriter writer = new QRCodeWriter();
        BitMatrix matrix = writer.encode(text, BarcodeFormat.QR_CODE, qrWidth,
                qrHeight, hin);
        // Trimming leaves a matrix smaller than requested, which is why the bitmap is rescaled at
        // the end.
        matrix = deleteWhite(matrix);// 删除白边
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Row-major buffer: pixel (x, y) lives at index y * width + x, matching the stride passed
        // to setPixels.
        int[] pixels = new int[width * height];
        /**
         * 下面这里按照二维码的算法，逐个生成二维码的图片，
         * 两个for循环是图片横列扫描的结果
         */
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                }else{
                    pixels[y * width + x] = 0xffffffff;

                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // 通过像素数组生成bitmap
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // Filtering is on, so module edges are interpolated when scaling up.
        bitmap = Bitmap.createScaledBitmap(bitmap, qrWidth, qrHeight, true);
        return bitmap;
    }

    /**
     * 删除白边
     *
     * @param matrix
     * @return
     */
    private static BitMatrix deleteWhite(BitMatrix matrix) {
        // The enclosing rectangle is left, top, width, height of the set bits; the copy spans one
        // extra column and row beyond that width and height, starting at the box's top-left
        // corner.
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        // Each set module is shifted so that the box's top-left corner lands at (0, 0).
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1]))
                    resMatrix.set(i, j);
            }
        }
        return resMatrix;

    }

    /**
     * Writes the bytes as a new millisecond-named JPEG under Pictures/<package name> and requests
     * a media scan. It returns false when the directory is unavailable, cannot be made or the file
     * cannot be created, and write errors propagate as IOException.
     */
    public static boolean saveBitmap2Sdcard(Context context, byte[] bytes) throws IOException {

        File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        if (pictureDir == null)
            return false;

        File dir = new File(pictureDir, context.getPackageName());
        // An existing directory or a successful mkdirs both let the write go ahead.
        if (dir.exists() || dir.mkdirs()) {
            String filename = System.currentTimeMillis() + ".jpg";
            File destinationFile = new File(dir, filename);
            if (destinationFile.exists())
                destinationFile.deleteOnExit();
            // createNewFile returns false when the name is already taken, which makes the whole
            // method return false.
            if (destinationFile.createNewFile()) {
                FileOutputStream fOut = new FileOutputStream(destinationFile);
                BufferedOutputStream bos = new BufferedOutputStream(fOut);
                bos.write(bytes, 0, bytes.length);
                bos.flush();
                fOut.close();
                bos.close();
            } else
                return false;

            String[] paths = new String[]{destinationFile.getAbsolutePath()};
            // The listener is empty, so true is returned as soon as the scan is requested, not
            // when it completes.
            MediaScannerConnection.scanFile(context, paths, null, new MediaScannerConnection.OnScanCompletedListener() {

                public void onScanCompleted(String path, Uri uri) {

                }
            });
            return true;
        } else
            return false;

    }

    /**
     * The returned Observable downloads nothing until subscribed; the map step that writes the
     * file runs on whatever scheduler the caller sets up, and emits the saved file name or an
     * empty string.
     */
    public static Observable<String> saveVideo2Album(final String url, final Context context) {

        return KWServiceGenerator.createService(KwDownLoadService.class)
                .downLoadVideo(url).map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody responseBody) throws Exception {
                        return writeFile(context, responseBody.byteStream(), url);
                    }
                });

    }

    /**
     * 将二进制流写到本地磁盘
     *
     * @param context 上下文
     * @param is      输入流
     * @param url     文件url(保证唯一的)
     * @return 文件名
     * @throws IOException
     */
    private static String writeFile(Context context, InputStream is, String url) throws IOException {
        // Saves into DCIM/<package name>; when that directory is unavailable or cannot be made, an
        // empty string is returned instead of throwing.
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (directory == null)
            return "";

        File dir = new File(directory, context.getPackageName());
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }

        // Naming by the MD5 of the URL means saving the same URL again replaces the earlier file
        // instead of adding a copy.
        String videoName = Utils.createMD5(url) + ".mp4";

        File saveFile = new File(dir, videoName);
        if (saveFile.exists())
            saveFile.delete();

        FileOutputStream fileOutputStream = new FileOutputStream(saveFile);
        // Copies in 128 KiB chunks until read returns -1; the input stream is closed here as well.
        byte[] bytes = new byte[1024 * 128];
        int len;
        while ((len = is.read(bytes)) != -1) {
            fileOutputStream.write(bytes, 0, len);
        }
        fileOutputStream.flush();
        fileOutputStream.close();
        is.close();

        String[] paths = new String[]{saveFile.getAbsolutePath()};
        MediaScannerConnection.scanFile(context, paths, null, new MediaScannerConnection.OnScanCompletedListener() {

            public void onScanCompleted(String path, Uri uri) {

            }
        });
        // Only the file name is returned, not the full path.
        return videoName;

    }

    /**
     * Data that fits in one limitLength unit comes back untouched. Otherwise it is decoded with a
     * sample size equal to the unit count, re-encoded through Utils.bmpToByteArray, and shrunk
     * once more if still over the limit; the second result is returned whatever its size. Example:
     * 250 KB against 100 KB gives remainder 50 KB and count 2 + 1 = 3.
     */
    public static byte[] kwCalcSuitBytes(byte[] bytes, int limitLength) {
        int e = bytes.length % limitLength;
        int count = (int) Math.ceil(bytes.length / limitLength + (e > 0 ? 1 : 0));
        if (count == 1) {
            return bytes;
        } else {
            bytes = Utils.bmpToByteArray(kwZipBitmap(bytes, limitLength), true);
            if (bytes.length <= limitLength) {
                return bytes;
            } else {
                return Utils.bmpToByteArray(kwZipBitmap(bytes, limitLength), true);
            }
        }
    }

    /**
     * 压缩bitmap
     *
     * @param unitSizeInBytes 小于此大小
     */
    public static Bitmap kwZipBitmap(byte[] binaryData, int unitSizeInBytes) {
        // Null or empty input returns null before any division happens.
        if (binaryData == null || binaryData.length == 0)
            return null;
        Bitmap result = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inInputShareable = true;
        options.inPurgeable = true;

        int e = binaryData.length % unitSizeInBytes;

        // count is the number of unit-sized chunks, rounded up, and becomes inSampleSize. The
        // decoder rounds it down to a power of two, so 250 KB at a 100 KB unit gives 3, which acts
        // as 2 and halves each dimension.
        int count = (int) Math.ceil(binaryData.length / unitSizeInBytes + (e > 0 ? 1 : 0));
        try {
            // With non-empty data and a positive unit, count is at least 1, so this unsampled
            // decode runs only for a negative unit.
            if (count <= 0) {
                result = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length, options);
            } else {
                options.inJustDecodeBounds = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // 通过采样率（inSampleSize）压缩
                options.inSampleSize = count;
                if (AndroidSDKVersionUtils.hasHoneycomb()) {
                    options.inMutable = true;
                }
                result = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length, options);
            }
        } catch (OutOfMemoryError e2) {
        }

        return result;
    }

    /**
     * 压缩bitmap
     *
     * @param imgFile
     * @param unitSizeInBytes 小于此大小
     * @return
     */
    public static Bitmap kwZipBitmap(File imgFile, long unitSizeInBytes) {
        // Applies the same sampling rule as the byte-array overload, with the count taken from the
        // file length; a null or missing file returns null.
        if (imgFile == null || !imgFile.exists())
            return null;
        Bitmap result = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inInputShareable = true;
        options.inPurgeable = true;

        long e = imgFile.length() % unitSizeInBytes;

        int count = (int) Math.ceil(imgFile.length() / unitSizeInBytes + (e > 0 ? 1 : 0));

        try {
            if (count <= 0) {
                result = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
            } else {
                options.inJustDecodeBounds = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // 通过采样率（inSampleSize）压缩
                options.inSampleSize = count;
                if (AndroidSDKVersionUtils.hasHoneycomb()) {
                    options.inMutable = true;
                }
                result = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
            }
        } catch (OutOfMemoryError e2) {
        }

        return result;
    }

    /**
     * 替换场景值
     *
     * @param pageScene
     * @param scene     渠道来源's
     * @return
     */
    public static String kwReplaceScene(String pageScene, String scene) {

        // Every literal $K$ is replaced by scene, with nulls converted through
        // Utils.kwConvertNull. Because replaceAll is used, a $ or backslash inside scene is read
        // as a group reference or escape, not as text.
        Pattern pattern = Pattern.compile("\\$K\\$");
        Matcher matcher = pattern.matcher(Utils.kwConvertNull(pageScene));
        pageScene = matcher.replaceAll(Utils.kwConvertNull(scene));
        return pageScene;
    }

    /**
     * 小程序APPID
     *
     * @param pageScene
     * @param appid
     * @return
     */
    public static String kwReplaceSceneAppId(String pageScene, String appid) {
        // The same substitution for the $APPID$ token.
        Pattern pattern = Pattern.compile("\\$APPID\\$");
        Matcher matcher = pattern.matcher(Utils.kwConvertNull(pageScene));
        pageScene = matcher.replaceAll(Utils.kwConvertNull(appid));

        return pageScene;
    }

    /**
     * 配合指定正则截取出scene
     *
     * @param scene scene
     * @param key   正则允许：[a-zA-Z0-9],16位数hex
     * @return
     */
    public static String kwAddSceneWithKey(String scene, String key) {
        // Appends "&K=" plus key only when scene has none yet, key is non-empty and the result
        // stays within 32 characters; otherwise scene comes back unchanged. A 24-character scene
        // with a 4-character key gives 31 and is extended, while a 12-character key would give 39
        // and is dropped.
        if (TextUtils.isEmpty(scene)) {
            return Utils.kwConvertNull(null);
        }

        //防止重复
        if (!scene.contains("&K=")) {
            if (!TextUtils.isEmpty(key)) {
                StringBuilder buffer = new StringBuilder(scene);
                buffer.append("&K=").append(key);

                if (buffer.length() <= 32) {
                    scene = buffer.toString();
                }
            }
        }
        return scene;
    }

    /**
     * 将$ENCODE()部分替换为指定字符串
     *
     * @param scene 例如：$ENCODE(key=promoterid2508)$
     * @return 替换后的字符串，未匹配时返回原字符串
     */
    public static String kwReplaceEncodeScene(String scene, String keyStr) {
        if (TextUtils.isEmpty(scene)) {
            return null;
        }
        // The lazy group stops at the first closing parenthesis, and every "$ENCODE(...)" match is
        // swapped for keyStr, leaving characters after it in place: "a$ENCODE(key=x)$" with keyStr
        // "Z" becomes "aZ$".
        Pattern pattern = Pattern.compile("(\\$ENCODE\\()(\\S+?)(\\))");
        Matcher matcher = pattern.matcher(scene);
        String result = null;
        if (matcher.find()) {
            result = matcher.replaceAll(keyStr);
        }

        // No match, or a replacement that leaves an empty string, falls back to the original
        // scene.
        return TextUtils.isEmpty(result) ? scene : result;
    }

    /**
     * ENCODE()内容，例如：$ENCODE(key=promoterid2508)$
     *
     * @param scene
     * @return key=promoterid2508
     */
    public static String kwQueryEncodeScene(String scene) {
        if (TextUtils.isEmpty(scene)) {
            return null;
        }
        Pattern pattern = Pattern.compile("(\\$ENCODE\\()(\\S+?)(\\))");
        Matcher matcher = pattern.matcher(scene);

        String result = null;
        // Only the first match is read; group 2 is the text between the parentheses, and null
        // comes back when nothing matches.
        if (matcher.find()) {
            //key=promoterid2508
            result = matcher.group(2);
        }
        return result;
    }

    public static boolean isSupportMini(ShareEntity entity) {
        if (entity == null) {
            return false;
        }

        // When fine-grained scene configuration covers this entity, mini-program sharing is off
        // whatever the cached switch says; otherwise it needs enable_mini (default true) plus a
        // non-empty scene and page.
        if (ShareSceneUtil.INSTANCE.isSceneEnable(entity.getShareScene(), entity.getOriginalLink())) {//开启精细化配置
            return false;
        }

        return KWCacher.getBoolean("enable_mini", true)
                && !TextUtils.isEmpty(entity.getScene())
                && !TextUtils.isEmpty(entity.getPage());
    }

    public static boolean isSupportQr(ShareEntity entity) {
        if (entity == null) {
            return false;
        }
        // QR sharing needs enable_qr (default true) and a non-empty formatted link.
        return KWCacher.getBoolean("enable_qr", true)
                && !TextUtils.isEmpty(entity.getFormatLink());
    }

    public static boolean isSupportLogo() {
        return KWCacher.getBoolean("just_logo", false);
    }


    /**
     * Checks in priority order: fine-grained scene config gives "1", then the logo switch gives
     * "3", then mini-program support gives "2", and anything else gives "1". entity must be
     * non-null, because its fields are read before isSupportMini's null check.
     */
    public static String getDefaultPosterType(ShareEntity entity) {
        if (ShareSceneUtil.INSTANCE.isSceneEnable(entity.getShareScene(), entity.getOriginalLink())) {//开启精细化配置
            return "1";
        } else if (isSupportLogo()) {
            return "3";
        } else if (isSupportMini(entity)) {//默认除开精细化设置走mini
            return "2";
        } else {
            return "1";
        }
    }

    /**
     * 去掉整数、多余的0
     *
     * @param str
     * @return
     */
    public static String remove00(String str) {
        // "12.00" becomes "12" (every ".00" is removed), and "12.50" becomes "12.5" because one
        // trailing zero after a dot is dropped; a null str throws.
        if (str.contains(".00")) {
            return str.replace(".00", "");
        } else if (str.contains(".") && str.endsWith("0")) {
            return str.substring(0, str.length() - 1);
        }
        return str;
    }

    public static String formatNoMarkPrice(long noMarkPrice) {
        String price = getUnitYuan(noMarkPrice);
        // Maps a failed conversion to an empty string, never null.
        return TextUtils.isEmpty(price) ? "" : price;
    }

    public static String getUnitYuan(String charMoneyUnitY) {
        String unitYuan = "";
        try {
            // Divides a cent amount by 100 to two decimals: "1999" gives "19.99" and "5" gives
            // "0.05". Fractional cents make ROUND_UNNECESSARY throw, and that, like a null or
            // non-numeric string, is caught and yields "".
            unitYuan = new BigDecimal(charMoneyUnitY).divide(new BigDecimal(100), 2, BigDecimal.ROUND_UNNECESSARY).toString();
        } catch (Exception e) {
        }
        return unitYuan;
    }

    public static String getUnitYuan(long moneyUnitY) {
        return getUnitYuan(String.valueOf(moneyUnitY));
    }

    public static String formatNoSpacePrice(int price) {
        return formatPrice(R.string.share_price_no_space, String.valueOf(price));
    }

    public static String formatNoSpacePrice(String price) {
        return formatPrice(R.string.share_price_no_space, price);
    }

    public static String formatPrice(int fomatId, String price) {
        // The format string comes from the context held by KWInternal's data provider, not from a
        // caller's Context, so that provider must be ready; an unparsable price returns "" before
        // any formatting.
        String format = KWInternal.getInstance().getDataProvider().getContext().getString(fomatId);
        price = getUnitYuan(price);
        if (TextUtils.isEmpty(price)) {
            return "";
        }

        return String.format(Locale.CHINA, format, price);
    }


    /**
     * 向sp写入数据
     */
    public static void put(Context context, String key, int object) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later get in the same process sees the value.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, object);
        editor.apply();
    }

    /**
     * 获取sp中数值
     */
    public static int get(Context context, String key, int defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.getInt(key, defaultObject);
    }

    /***
     * 将 bytes 加载为 path
     * @param bytes
     * @return
     */
    public static String loadByteAsPath(Context context, byte[] bytes) throws Exception {

        // Blocks until Glide has cached the bytes as a file and returns that cache file's path, so
        // it must run off the main thread; Integer.MIN_VALUE is Glide's original-size marker, so
        // no resizing is requested.
        return Glide.with(context).load(bytes).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get().getAbsolutePath();
    }


    /***
     * 复制文案
     * @param shareContent
     * @param shareChannel
     */
    public static void kwShareCopyText(Context context, Fragment fragment, String shareContent, String shareChannel) {

        //微信来源方式排除
        if (shareChannel.equals("2") || shareChannel.equals("8")) {
            return;
        }
        // The channel check above runs first and needs a non-null shareChannel; after it, a
        // detached fragment, null context, missing clipboard or empty content each end the call
        // without copying or toasting.
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        if (context == null) {
            return;
        }

        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb == null) {
            return;
        }
        if (TextUtils.isEmpty(shareContent)) {
            return;
        }

        //自定义文本
        cmb.setPrimaryClip(ClipData.newPlainText(shareContent, shareContent));

        if (TextUtils.isEmpty(shareContent)) {
            return;
        }
        Utils.kwMakeToast(context, R.string.share_copy_success_2);
    }

    /***
     * 根据小程序标识生成二维码地址
     * @param miniProgramParams
     * @return
     */
    public static String kwGenerateUrl4QueryMiniCode(Bundle miniProgramParams) {
        // A null bundle gives an empty string; otherwise the program mark becomes a path segment
        // of the endpoint, with a default mark used when the bundle has none.
        String url = "";
        if (miniProgramParams == null) {
            return url;
        }
        String mark = miniProgramParams.getString("key_share_h5_program_mark");
        if (TextUtils.isEmpty(mark)) {
            mark = "hzw_mall";//默认渠道
        }
        url = String.format("https://wxapi.shop.example/out/%s/wxa/getwxacodeunlimit", mark);
        return url;
    }

    /**
     * 人客分享返利上报
     **/
    public static void kwRkShareReport(String shareChannel, ShareEntity shareEntity, KwSharePresenter mPresenter, KidDialogFragment kidDialogFragment) {
        // Only channels "5", "6", "2" and "8" report; the employee and activity ids come from
        // extras and default to empty strings.
        if ("5".equals(shareChannel) || "6".equals(shareChannel) || "2".equals(shareChannel) || "8".equals(shareChannel)) {
            Bundle mBundle;
            if (shareEntity.getExtras() == null) {
                mBundle = new Bundle();
            } else {
                mBundle = shareEntity.getExtras();
            }
            RKSimpleShareModel model = new RKSimpleShareModel();
            model.empId = mBundle.getString("key_share_rk_emp_id", "");
            model.activityId = mBundle.getString("key_share_rk_activity_id", "");

            // The request is bound to the dialog's lifecycle, runs on the IO scheduler, and
            // ignores both result and error, so a failed report stays silent; kidDialogFragment
            // must be non-null for reporting channels.
            new RKComSharePresenter().rkShareReport(model)
                    .compose(kidDialogFragment.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<RKShareReportResp>() {
                        @Override
                        public void accept(RKShareReportResp resp) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        }
    }

    /**
     * An image flatter than 4:5 (height over width below 0.8) is drawn at the top-left of a new
     * white bitmap that is width wide and width * 4 / 5 high; taller images come back unchanged. A
     * 500x300 source has factor 0.6 and becomes 500x400 with a 100px white band at the bottom.
     */
    public static Bitmap drawWXMiniBitmap(Bitmap source) {
        if (source  == null) return null;
        Bitmap targetBitmap;
        int bitmapWith = source.getWidth();
        int bitmapHeight = source.getHeight();

        //height/with<0.8 backcolor
        double factor = bitmapHeight * 1.0 / bitmapWith;
        if (factor < 0.8) {
            targetBitmap = Bitmap.createBitmap(bitmapWith, (int) (bitmapWith * 4.0 / 5), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(targetBitmap);
            canvas.drawColor(0xff_ff_ff_ff);
            Paint paint = new Paint();
            canvas.drawBitmap(targetBitmap, 0, 0, paint);
            canvas.drawBitmap(source, 0, 0, paint);
            canvas.save();
            canvas.restore();
            return targetBitmap;
        } else {
            return source;
        }
    }

    /**
     * 上报分享点击埋点
     *
     * @param resId
     */
    public static void postShareEvent(int resId) {
        //日志
        Map<String, String> maps = new HashMap<>(1);
        // The resource is turned into text through the app proxy's context and sent as the
        // sharetype parameter of a click event with fixed business, page, block and position ids.
        maps.put("sharetype", KWInternal.getInstance().getAppProxy().kwGetContext().getString(resId));
        KWInternal.getInstance().getModuleTracker().beginTracker()
                .setBizType("005")
                .setPageId("289100")
                .setBlockId("200001")
                .setPositionId("0")
                .setPositionParam(maps)
                .postClickEvent();
    }
}

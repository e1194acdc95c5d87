/*
 * Static helpers for the cache: sizing the memory tier from the heap limit, choosing a disk
 * directory, hashing keys to hex MD5, reading a Reader fully into a String, converting bitmaps to
 * and from PNG bytes, and parsing URLs into Uris. The methods are independent of one another and
 * keep no state.
 */
package com.quarinex.component.cache.cacher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <p>
 * 描述：缓存工具类
 * 1.计算内存缓存大小
 * 2.计算文件缓存路径
 * 3.生成MD5的key
 * 4.Stream转换为String
 * 5.根据url转换成为对应的uri
 * 6.Bitmap与Bytes的转换
 */
public class Utils {


    /**
     * 默认的字符编码
     */
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * 计算内存缓存大小
     *
     * @return
     */
    public static int getMemoryCacheSize() {
        // One eighth of the max heap, divided before the int cast so large heaps do not overflow.
        int memoryValue = (int) (Runtime.getRuntime().maxMemory() / 8);
        return memoryValue;
    }

    /**
     * 计算文件缓存路径
     *
     * @param context
     * @param separator 文件路径分隔层
     * @return
     */
    public static File getDiskCacheDir(Context context, String separator) {
        boolean externalStorageAvailable = Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState());
        boolean externalStorageRemoveable = Environment.isExternalStorageRemovable();
        String cachePath;
        // 外部存储可用或不可移除时优先使用外部files目录，否则使用内部files目录
        if ((externalStorageAvailable || !externalStorageRemoveable) && context.getExternalFilesDir(null) != null) {
            cachePath = context.getExternalFilesDir(null).getPath();
        } else {
            cachePath = context.getFilesDir().getPath();
        }
        // Only builds the path; the directory is not created here, so it has to exist before
        // anything is written into it.
        return new File(cachePath + File.separator + separator);
    }

    /**
     * 生成MD5的key
     *
     * @param content
     * @return
     */
    public static String generateKey(String content) {
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            // Hashes the bytes in the platform default charset, not the UTF_8 constant above.
            mDigest.update(content.getBytes());
            cacheKey = bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            // Fallback when MD5 is unavailable: a decimal hashCode, which may be negative and is
            // not 32 hex characters like the MD5 path.
            cacheKey = String.valueOf(content.hashCode());
        }
        return cacheKey;
    }

    /**
     * 生成十六进制的key
     *
     * @param bytes
     * @return
     */
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps a signed byte into 0..255; for example, byte -1 becomes 255
            // and then "ff", instead of the sign-extended "ffffffff".
            String hex = Integer.toHexString(0xFF & bytes[i]);
            // Pads single digits so that every byte gives two characters; for example, 10 gives
            // "a" and then "0a", so a 16-byte MD5 digest yields 32 characters.
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }


    /**
     * Stream转换为String
     *
     * @param reader
     * @return String
     * @throws IOException
     */
    public static String readFully(Reader reader) throws IOException {
        try {
            StringWriter writer = new StringWriter();
            // Reads in 1024-char chunks and writes only count chars each time, because the last
            // read may fill the buffer only partly.
            char[] buffer = new char[1024];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, count);
            }
            return writer.toString();
        } finally {
            // The reader is closed even when reading throws, so passing it in hands over
            // ownership.
            reader.close();
        }
    }

    /**
     * Bitmap转成 byte[]
     *
     * @param bitmap
     * @return
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        //ByteArrayOutputStream的close方法没用没必要进行
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.toByteArray();
    }


    /**
     * bytes[] 转成 bitmap
     *
     * @param data
     * @return
     */
    public static Bitmap bytes2Bitmap(byte[] data) {
        // decodeByteArray returns null for bytes that are not a decodable image.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * 根据url转换成为对应的uri
     *
     * @param url
     * @return
     */
    public static Uri kwConvertUrlToUri(String url) {
        try {
            // Any exception from parsing is swallowed, so callers get null for both empty input
            // and failures.
            return TextUtils.isEmpty(url) ? null : Uri.parse(url);
        } catch (Throwable t) {
        }

        return null;
    }
}

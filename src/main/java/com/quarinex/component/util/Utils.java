/*
 * Collects static helpers for the component: reading, adding and removing URL query parameters,
 * and checking a URL's host against the host app's configured domains. It also covers bitmap
 * encoding and saving, folder and path selection, view visibility, reflective activity
 * translucency and input-method cleanup, toasts routed through KWInternal, MD5, process name and
 * price text sizing. Saving a picture for the gallery runs saveBitmapToSD, then getUniquePicName
 * for the name, then buildPicturePath, which tries the public pictures folder first and falls back
 * to getSaveFolder; it ends with a JPEG write and a media scan. The reflective helpers swallow
 * every Throwable, so they do nothing wherever the fields or methods they look up are missing.
 */
package com.quarinex.component.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quarinex.component.internal.KWInternal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

	/**
	 * copyBytes2Sdcard checks this permission, together with the mount state, to decide between
	 * the external and internal cache directory.
	 */
	private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";
	/**
	 * getSaveFolder puts this folder directly under the external storage root when
	 * alwaysSdcardRoot is true.
	 */
	private static final String APP_FOLDER = "quarinex";

	private static final String QUESTION_MASK = "?";

	/*
	 * 获取url中参数的值
	 */
	public static String getUriParamValue(String urlString, String paramName) {
		String value = "";
		// Requires a "?" that is not the first character. Otherwise "" is returned, and "" is also
		// returned when the parameter is not found.
		if (!TextUtils.isEmpty(urlString) && urlString.indexOf(QUESTION_MASK) > 0) {
			// paramName is quoted in the regex, so characters like "." or "+" match literally. The
			// name must follow "?", "&" or "#", so "id" does not match inside "uid=5". The first
			// match wins.
			String patternString = "[?&#](" + Pattern.quote(paramName) + "=([^&#]*))";
			Pattern pattern = Pattern.compile(patternString, Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(urlString);
			if (matcher.find()) {
				value = matcher.group(2);
				try {
					// URLDecoder also turns "+" into a space. UTF-8 is always supported, so the
					// empty catch does not run in practice.
					value = URLDecoder.decode(value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
				}
			}
		}
		return value;
	}

	/**
	 * 判断url的域名是否属于应用配置的域名
	 *
	 * @param url
	 * @return
	 */
	public static boolean parttenUrl(String url) {
		boolean result = false;
		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			String host = uri.getHost();
			// Only http or https URLs whose host holds nothing but letters, digits, dots and
			// hyphens go on to the domain check; every other URL returns false.
			if (scheme != null && host != null
					&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
					&& host.matches("[A-Za-z0-9.-]+")) {
				host = host.toLowerCase(Locale.US);
				List<String> list = KWInternal.getInstance().getWebviewProvider().kwAppDomain();
				// A null or empty domain list leaves the result false.
				if (list != null && !list.isEmpty()) {
					for (String domain : list) {
						// Empty entries are skipped; otherwise an empty domain would turn the
						// suffix test into endsWith(".").
						if (TextUtils.isEmpty(domain)) {
							continue;
						}
						String appDomain = domain.toLowerCase(Locale.US);
						// Matches the domain itself or any subdomain at a dot boundary. With
						// domain "Shop.com", the host "m.shop.com" matches but "myshop.com" does
						// not.
						result = host.equals(appDomain) || host.endsWith("." + appDomain);
						if (result)
							break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 针对没有参数的url，直接添加参数名和参数值即可，但是如果本身url就有参数，添加新的参数名和参数值就需要依赖此方法
	 * </p>
	 * <p>
	 * 如果需要增加的参数已经存在，则会覆盖已经存在的值
	 * 
	 * @param url
	 * @param name
	 * @param value
	 * @return
	 */
	public static String addUrlParam(String url, String name, String value) {
		Uri uri = null;
		uri = Uri.parse(url);
		if (uri != null) {
			// The URL must be hierarchical for getQueryParameterNames. Because names come back as
			// a set and getQueryParameter returns only the first value, "a=1&a=2" is rebuilt as
			// just "a=1".
			Set<String> paramKeys = uri.getQueryParameterNames();
			StringBuilder paramsBuilder = new StringBuilder();
			// new param goes first, followed by the other existing params
			paramsBuilder.append(Uri.encode(name)).append("=").append(Uri.encode(value));
			for (String paramKey : paramKeys) {
				if (TextUtils.equals(paramKey, name)) {
					continue;
				}
				paramsBuilder.append("&").append(Uri.encode(paramKey)).append("=")
						.append(Uri.encode(uri.getQueryParameter(paramKey)));
			}
			// clear and rebuild the query with new params
			url = uri.buildUpon().clearQuery().encodedQuery(paramsBuilder.toString()).build().toString();
		}

		return url;
	}

	private static final String IMAGE_FROM_DRAWABLE = "drawable://";
	private static final String IMAGE_FROM_FILE = "file://";

	/**
	 * 格式化图片链接，增加图片格式及质量参数
	 * 
	 * @param result
	 * @return
	 */
	public static String formatImage(String result) {
		String str = TextUtils.isEmpty(result) ? "" : result;
		if (TextUtils.isEmpty(str) || str.startsWith(IMAGE_FROM_DRAWABLE) || str.startsWith(IMAGE_FROM_FILE)) {// 空链接、drawable或本地文件图片，不处理
		} else {// 追加webp格式及质量参数
			str = new StringBuilder(str).append("?imageMogr2/format/webp/quality/%d").toString();
		}
		return str;
	}

	/**
	 * 将一个bitmap转换成JPEG格式的byte数组
	 * 
	 * @param bmp
	 * @param needRecycle
	 * @return
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Encodes the bitmap as JPEG at quality 85. The bitmap must be non-null, and it is
		// recycled only after compress has read its pixels.
		bmp.compress(Bitmap.CompressFormat.JPEG, 85, output);
		if (needRecycle) {
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 设置某个控件的显示/隐藏状态，状态相同时不重复设置
	 * 
	 * @param view
	 * @param goneOrVisibility<br/>
	 *            如果goneOrVisibility为{@code true},则设置为{@code View.GONE}，否则为
	 *            {@code View.VISIBLE}
	 * @return
	 */
	public static <V extends View> V setGone(V view, boolean goneOrVisibility) {
		// A null view is returned as null. setVisibility is called only when the state actually
		// changes, and passing false turns INVISIBLE into VISIBLE as well as GONE. The same view
		// is returned so calls can be chained.
		if (view != null) {
			if (goneOrVisibility) {
				if (View.GONE != view.getVisibility()) {
					view.setVisibility(View.GONE);
				}
			} else {
				if (view.getVisibility() != View.VISIBLE) {
					view.setVisibility(View.VISIBLE);
				}
			}
		}
		return view;
	}

	/**
	 * 将界面设置成全透明
	 * 
	 * @param activity
	 */
	public static void convertActivityToTranslucent(Activity activity) {
		// From API 21 on, the conversion also passes the activity's current options.
		if (Build.VERSION.SDK_INT >= 21) {
			convertActivityToTranslucentAfterL(activity);
		} else {
			convertActivityToTranslucentBeforeL(activity);
		}
	}

	/**
	 * android 5.0以前将界面设置成透明
	 * 
	 * @param activity
	 */
	public static void convertActivityToTranslucentBeforeL(Activity activity) {
		try {
			Class<?>[] classes = Activity.class.getDeclaredClasses();
			Class<?> translucentConversionListenerClazz = null;
			// Finds Activity's nested listener type by part of its simple name, and the last match
			// wins. If no type matches, the lookup below throws and the catch turns the whole call
			// into a no-op.
			for (Class clazz : classes) {
				if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
					translucentConversionListenerClazz = clazz;
				}
			}
			Method method = Activity.class.getDeclaredMethod("convertToTranslucent",
					translucentConversionListenerClazz);
			method.setAccessible(true);
			// Casting null to Object passes one null listener argument rather than a null varargs
			// array.
			method.invoke(activity, (Object) null);
		} catch (Throwable t) {
		}
	}

	/**
	 * android 5.0及之后将界面设置成透明
	 * 
	 * @param activity
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private static void convertActivityToTranslucentAfterL(Activity activity) {
		try {
			Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
			getActivityOptions.setAccessible(true);
			// The options are read from the activity so they can be handed back in the
			// two-argument conversion call.
			Object options = getActivityOptions.invoke(activity);

			Class<?>[] classes = Activity.class.getDeclaredClasses();
			Class<?> translucentConversionListenerClazz = null;
			for (Class clazz : classes) {
				if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
					translucentConversionListenerClazz = clazz;
				}
			}
			Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent",
					new Class[] { translucentConversionListenerClazz, ActivityOptions.class });
			convertToTranslucent.setAccessible(true);
			// Passes a null listener together with the options read above.
			convertToTranslucent.invoke(activity, null, options);
		} catch (Throwable t) {
		}
	}

	/**
	 * 修复InputMethodManager内存泄漏,吊起键盘后关闭界面导致内存泄漏
	 * 
	 * @param context
	 */
	public static void fixInputMethodManagerLeak(Context context) {
		if (context == null) {
			return;
		}

		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}

		// These fields are checked in this order. A field that is missing or unreadable throws,
		// and the catch skips it.
		String[] arr = new String[] { "mCurRootView", "mServedView", "mNextServedView" };
		Field f = null;
		Object obj_get = null;
		View v_get = null;

		for (int i = 0; i < arr.length; i++) {
			String param = arr[i];
			try {
				f = imm.getClass().getDeclaredField(param);
				if (!f.isAccessible()) {
					f.setAccessible(true);
				}

				obj_get = f.get(imm);
				if (obj_get != null && obj_get instanceof View) {
					v_get = (View) obj_get;

					// Uses an identity comparison. Only views created with the given context are
					// released, and the first held view from another context stops the loop, so
					// the remaining fields are left alone.
					if (v_get.getContext() == context) { // 被InputMethodManager持有引用的context是想要目标销毁的
						f.set(imm, null); // 置空，破坏掉path to gc节点
					} else {
						// 不是想要目标销毁的，即为又进了另一层界面了，不要处理，避免使下层的显示不正常
						break;
					}
				}
			} catch (Throwable t) {
			}
		}

	}

	/*
	 * 存储指定字节到缓存目录下的指定文件
	 * 
	 * @param data 要写入的数据
	 * 
	 * @param fileName 要写入的文件名
	 * 
	 * @return 返回存储后的文件路径，失败返回null
	 */
	public static String copyBytes2Sdcard(Context context, byte[] data, String fileName) {
		try {
			// 获取存储文件的缓存目录
			File directory = null;
			// Uses the external cache only when the write permission is granted and storage is
			// mounted; otherwise it uses the internal cache directory.
			if (hasExternalStoragePermission(context)
					&& Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				directory = context.getExternalCacheDir();
			} else {
				directory = context.getCacheDir();// 获取内部非Sdcard存储上用来做缓存数据的目录
			}
			// 如果目录存在，则将数据写入该目录下的文件
			if (directory != null && directory.exists()) {
				// An existing file with the same name is truncated and overwritten. The method
				// returns null when the directory is missing or an IOException occurs.
				File target = new File(directory, fileName);

				FileOutputStream os = new FileOutputStream(target);
				InputStream is = new ByteArrayInputStream(data);
				try {
					copyStream(is, os);
				} finally {
					os.close();
				}
				return target.getPath();
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return null;
	}

	/**
	 * 将指定输入流中的内容写入到指定输出流中
	 * 
	 * @param is
	 * @param os
	 * @throws IOException
	 */
	private static void copyStream(InputStream is, OutputStream os) throws IOException {
		int bytesRead;
		// Copies in 1 KB chunks until read returns -1. Neither stream is closed here; the caller
		// owns both.
		byte[] buffer = new byte[1024];
		while ((bytesRead = is.read(buffer)) != -1) {
			os.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * 查询是否有写SD卡权限
	 * 
	 * @param context
	 * @return
	 */
	private static boolean hasExternalStoragePermission(Context context) {
		int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
		return perm == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 保存bitmap到文件中
	 * 
	 * @param filePath
	 * @param bmp
	 * @return
	 */
	public static boolean saveBitmapToSD(String filePath, Bitmap bmp) {
		// Returns false for a null bitmap or a path that cannot be opened; otherwise it returns
		// compress's result at quality 100.
		boolean result = false;
		if (bmp == null) {
			return result;
		}
		FileOutputStream fil = null;
		try {
			fil = new FileOutputStream(filePath);
			if (fil != null) {
				result = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fil);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			// The stream is flushed and closed in finally, so this happens even when compress
			// fails.
			if (fil != null) {
				try {
					fil.flush();
					fil.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	private static final String ICON_PIC_DIR = "lorlera";

	/**
	 * 保存bitmap到文件中
	 * 
	 * @param context
	 * @param bmp
	 * @param showToast
	 * @return
	 */
	public static Boolean saveBitmapToSD(Context context, Bitmap bmp, boolean showToast) {
		// Uses the app's own folders rather than the storage root.
		return saveBitmapToSD(context, bmp, false, showToast);
	}

	public static Boolean saveBitmapToSD(Context context, Bitmap bmp) {
		// Shows a toast by default and does not force the storage root.
		return saveBitmapToSD(context, bmp, false, true);
	}

	public static Boolean saveBitmapToSD(Context context, Bitmap bmp, boolean alwaysSdcardRoot, boolean showToast) {
		boolean result = false;
		File dir = new File(ICON_PIC_DIR);// 创建目录
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Names look like "kw_" followed by the millisecond time, then a random number from 0 to
		// 999, then ".jpg".
		String fileName = getUniquePicName(".jpg", "kw");// 给文件取名，以当前时间命名
		String filePath = buildPicturePath(context, ICON_PIC_DIR, fileName, alwaysSdcardRoot);
		// Returns true only when the JPEG write succeeds; the media scan runs after the write so
		// the gallery can list the new file.
		if (saveBitmapToSD(filePath, bmp)) {// 保存成功后通知媒体库扫描该文件
			scanFile(context, filePath, fileName);
			result = true;
		}
		return result;
	}

	/**
	 * 获取唯一的图片名字。规则：[Prefix_]+当前时间戳+3位以内防重数字
	 * 
	 * @param postfix
	 *            如 .jpg
	 * @param prefix
	 *            前缀，例如“kw”
	 * @return
	 */
	public static String getUniquePicName(String postfix, String prefix) {
		StringBuilder pic_name = new StringBuilder();
		pic_name.append(TextUtils.isEmpty(prefix) ? "" : prefix + "_");
		pic_name.append(System.currentTimeMillis());
		Random rand = new Random();
		// The random number is appended without zero padding, so a time ending in 12 followed by 3
		// reads the same as a time ending in 1 followed by 23.
		int antiSame = rand.nextInt(1000);// 3位以内防重数字
		pic_name.append(antiSame);
		pic_name.append(postfix);
		return pic_name.toString();
	}

	public static void recycleBitmap(Bitmap bitmap) {
		if (null != bitmap && !bitmap.isRecycled()) {
			// 内存消耗的一个大根源
			bitmap.recycle();
		}
	}

	/**
	 * 将图片插入到系统图库
	 *
	 * @param context
	 * @param localPath
	 */
	public static void scanFile(Context context, final String localPath, final String fileName) {
		// A null MIME type lets the scanner infer the type from the file extension, and the
		// completion callback does nothing.
		MediaScannerConnection.scanFile(context, new String[] { localPath }, null,
				new MediaScannerConnection.OnScanCompletedListener() {

					@Override
					public void onScanCompleted(String path, Uri uri) {

					}
				});
	}

	// 返回的数组大小为{width, height}
	public static int[] decodedBitmapSize(String photoPath) {
		BitmapFactory.Options bitOptions = new BitmapFactory.Options();
		bitOptions.inInputShareable = true;
		bitOptions.inPurgeable = true;
		int[] size = new int[2];
		try {
			{
				// With inJustDecodeBounds set, only the image header is read and no pixel memory
				// is allocated. The result is {width, height}, and {0, 0} comes back only if an
				// OutOfMemoryError is caught.
				bitOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(photoPath, bitOptions);
				int w = bitOptions.outWidth;
				int h = bitOptions.outHeight;
				size[0] = w;
				size[1] = h;
			}
		} catch (OutOfMemoryError ex) {
		}
		return size;
	}

	/**
	 * 判断是否有SDCARD
	 *
	 * @return
	 */
	public static boolean checkSDcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 获取sdcard卡路径
	 *
	 * @return
	 */
	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 *
	 * 获取手机公共图片文件夹下指定文件夹的路径，不存在则创建
	 * 
	 * @param prefix
	 *            公共图片文件夹下的文件夹名
	 * @return
	 */
	public static String getSDPicturePath(String prefix) {
		String path = null;
		// 先获取一个手机公共图片文件夹的路径
		File targetfolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (targetfolder != null) {
			// 再创建自己的文件夹
			File folder = new File(targetfolder, prefix);
			if (!folder.exists()) {
				// Only one directory level is created. If it cannot be made, null is returned.
				folder.mkdir();
			}
			// The isDirectory check covers both a failed mkdir and a plain file that already has
			// this name; in either case null is returned.
			if (folder.isDirectory()) {
				path = folder.getAbsolutePath();
			}
		}
		return path;

	}

	/**
	 * 保存文件
	 *
	 * @param fileBytes
	 * @param filePathStr
	 */
	public static void saveFileCache(byte[] fileBytes, String filePathStr, String fileName) {
		// 目标文件夹
		File folder = new File(filePathStr);
		folder.mkdirs();
		File file = new File(filePathStr, fileName);
		InputStream is = new ByteArrayInputStream(fileBytes);
		// An existing file is left untouched; data is written only when the file does not yet
		// exist. Write errors are swallowed.
		if (!file.exists()) {
			OutputStream os = null;
			try {
				file.createNewFile();
				os = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len;
				while (-1 != (len = is.read(buffer))) {
					os.write(buffer, 0, len);
				}
				os.flush();
			} catch (Exception e) {
			} finally {
				// os may still be null here; closeIO skips null entries.
				Utils.closeIO(is, os);
			}
		}
	}

	/**
	 * 对所有I/O流进行关闭
	 *
	 * @param closeables
	 */
	public static void closeIO(Closeable... closeables) {
		// A null or empty argument list returns at once, and null entries are skipped. The first
		// IOException is rethrown as a RuntimeException, so any streams after it stay open.
		if (null == closeables || closeables.length <= 0) {
			return;
		}
		for (Closeable cb : closeables) {// 遍历数组
			try {
				if (null == cb) {
					continue;
				}
				cb.close();// 依次关闭参数流
			} catch (IOException e) {
				throw new RuntimeException(Utils.class.getClass().getName(), e);
			}
		}
	}

	/**
	 * 构造文件路径（可以是文件夹的路径，也可以是文件路径）
	 * <p/>
	 * 保存路径规则：如果有SDCARD,在应用的外部文件目录下，没有，在`Context.getFilesDir`下
	 * 具体在同一目录下的某个文件夹下，以传递进来的folderName为文件夹的名字。
	 * 具体在同一目录下的某个文件下，以传递进来的filename为其本身
	 *
	 * @param context
	 * @param folderName
	 * @param fileName
	 * @return
	 */
	public static String buildFilePath(Context context, String folderName, String fileName) {
		return buildFilePath(context, folderName, fileName, false);
	}

	public static String buildPicturePath(Context context, String dirName, String fileName, boolean alwaysSdcardRoot) {
		String folderPath = getSDPicturePath(dirName);
		/*
		 * 如果是图片的话，则尝试一下路径是否存在， null != folderPath: 防止SDCARD被弹出
		 * 如果SD卡上该文件夹存在，使用SD上的文件夹
		 */
		if (TextUtils.isEmpty(folderPath)) {// 如果保存路径为空，用通用方式获取文件夹路径
			// Falls back to getSaveFolder when the public pictures folder is not usable. fileName
			// is passed through, so the result is a file path in both branches.
			folderPath = buildFilePath(context, dirName, fileName, alwaysSdcardRoot);
		} else {// 使用图库路径中的地址
			if (!TextUtils.isEmpty(fileName)) {
				folderPath = folderPath + File.separator + fileName;
			}
		}
		return folderPath;

	}

	/**
	 * 构造文件路径（可以是文件夹的路径，也可以是文件路径）
	 *
	 * <p/>
	 * 保存路径规则：如果有SDCARD,alwaysSdcardRoot为true时在`SDCARD/quarinex`下，否则在应用的外部文件目录下；
	 * 没有SDCARD，在`Context.getFilesDir`下
	 * 具体在同一目录下的某个文件夹下，以传递进来的dirName为文件夹的名字。
	 * 具体在同一目录下的某个文件下，以传递进来的filename为其本身
	 *
	 * @param context
	 * @param dirName
	 * @param fileName
	 * @param alwaysSdcardRoot
	 * @return
	 */
	public static String buildFilePath(Context context, String dirName, String fileName, boolean alwaysSdcardRoot) {
		File saveDir = getSaveFolder(context, dirName, alwaysSdcardRoot);
		String folderPath = saveDir.getAbsolutePath();
		if (!TextUtils.isEmpty(fileName)) {
			folderPath = folderPath + File.separator + fileName;
		}
		return folderPath;
	}

	/**
	 * 获取保存文件夹，不存在则创建
	 * <p/>
	 * 保存路径规则：如果有SDCARD,alwaysSdcardRoot为true时在`SDCARD/quarinex`下，否则在应用的外部文件目录下；
	 * 没有SDCARD，在`Context.getFilesDir`下
	 * 具体在同一目录下的某个文件夹下面
	 *
	 * @param context
	 * @param dirname
	 * @param alwaysSdcardRoot
	 * @return
	 */
	public static File getSaveFolder(Context context, String dirname, boolean alwaysSdcardRoot) {
		String folderPath = null;
		// When storage is mounted, the path is the storage root plus APP_FOLDER if
		// alwaysSdcardRoot is true, and the app's external files dir if it is false. When storage
		// is not mounted, it is the internal files dir.
		if (checkSDcard()) {
			if (alwaysSdcardRoot) {
				folderPath = getSDCardPath() + File.separator + APP_FOLDER;
			} else {
				folderPath = getSDCardExternalFilesDirPath(context);
			}
		} else {
			folderPath = getDataFilesPath(context);
		}
		if (!TextUtils.isEmpty(dirname)) {
			folderPath = folderPath + File.separator + dirname;
		}
		File saveDir = new File(folderPath);
		// A plain file at the target path is deleted so that mkdirs can create the directory. The
		// File is returned even if mkdirs fails.
		if (saveDir.exists() && !saveDir.isDirectory()) {// 如果是文件
			saveDir.delete();
		}
		if (!saveDir.exists()) {
			saveDir.mkdirs();
		}
		return saveDir;
	}

	/**
	 * 获取SD卡下的目录
	 *
	 * @param context
	 * @return
	 */
	public static String getSDCardExternalFilesDirPath(Context context) {
		File file = context.getExternalFilesDir(null);
		if (file != null) {
			return file.getAbsolutePath();
		}
		return null;
	}

	/**
	 * 获取data/data 目录下的files目录
	 *
	 * @param context
	 * @return
	 */
	public static String getDataFilesPath(Context context) {
		File file = context.getFilesDir();
		return file.getAbsolutePath();
	}

	public static void kwMakeToast(Context context, String msg) {
		// Does nothing when KWInternal or its toast handler is not set.
		if (KWInternal.getInstance() != null && KWInternal.getInstance().getToast() != null) {
			KWInternal.getInstance().getToast().kwMakeToast(context, msg);
		}
	}

	public static void kwMakeToast(Context context, int msgId) {
		if (KWInternal.getInstance() != null && KWInternal.getInstance().getToast() != null) {
			KWInternal.getInstance().getToast().kwMakeToast(context, msgId);
		}
	}

	/**
	 * null 转为空串
	 */
	public static String kwConvertNull(CharSequence str) {
		return str == null ? "" : str.toString();
	}

	/**
	 * 去掉 url 中名为 name 的参数（query 与 fragment 之外的部分不变）
	 */
	public static String removeUrlParam(String url, String name) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
			return url;
		}
		int q = url.indexOf('?');
		if (q < 0) {
			return url;
		}
		// The fragment is searched for only after the "?", so a "#" before the query is not
		// treated as a fragment.
		int hash = url.indexOf('#', q);
		String query = hash < 0 ? url.substring(q + 1) : url.substring(q + 1, hash);
		StringBuilder kept = new StringBuilder();
		for (String pair : query.split("&")) {
			if (pair.isEmpty() || pair.equals(name) || pair.startsWith(name + "=")) {
				continue;
			}
			kept.append(kept.length() == 0 ? "" : "&").append(pair);
		}
		return url.substring(0, q) + (kept.length() == 0 ? "" : "?" + kept) + (hash < 0 ? "" : url.substring(hash));
	}

	/**
	 * 32 位小写十六进制 MD5
	 */
	public static String createMD5(String content) {
		try {
			java.security.MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(content.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff keeps each byte non-negative, and "%02x" pads it to two hex
				// digits, so 16 digest bytes become 32 characters.
				sb.append(String.format(Locale.US, "%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// If hashing fails, the method returns the decimal hashCode of the string, which is
			// not in the 32-character hex format.
			return String.valueOf(content.hashCode());
		}
	}

	/**
	 * 当前进程名
	 */
	public static String getCurProcessName(Context context) {
		// From API 28 on, the name comes straight from Application. Before that, the running
		// processes are scanned for this pid, and "" is returned if no match is found.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			return android.app.Application.getProcessName();
		}
		int pid = android.os.Process.myPid();
		android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null && am.getRunningAppProcesses() != null) {
			for (android.app.ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return "";
	}

	/**
	 * 显示价格类文字，小数点及之后的部分用 pointSizeSp 字号
	 */
	public static void kwSetPointTextSize(Context context, String text, android.widget.TextView textView, int pointSizeSp) {
		if (textView == null) {
			return;
		}
		// Text that is empty or has no "." is set as plain text with no span.
		if (TextUtils.isEmpty(text) || text.indexOf('.') < 0) {
			textView.setText(text);
			return;
		}
		android.text.SpannableString span = new android.text.SpannableString(text);
		// Sizes the span from the first "." to the end in sp, since the dip flag is true. For
		// example, "12.50" with pointSizeSp 10 shows ".50" at 10sp.
		span.setSpan(new android.text.style.AbsoluteSizeSpan(pointSizeSp, true), text.indexOf('.'), text.length(),
				android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(span);
	}
}

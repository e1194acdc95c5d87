/*
 * Finds, creates, copies, reads and deletes files for the IM module. Save paths come from
 * getSaveFolder, which picks the app's external files dir, a fixed app folder on external storage,
 * or the internal files dir. getSavePath, buildFilePath and getSaveFile build on it and create
 * folders as a side effect. Cache-based paths come from getAppRoot instead. Helpers that open
 * streams close them through closeIO. Some methods wrap I/O failures in RuntimeException, while
 * others return null or false.
 */
package com.quarinex.kidim.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Random;

public class FileUtils {

	/**
	 * Name of the subfolder that getAppRoot creates under the cache root, and that getSaveFolder
	 * uses under the external storage root when fixSdcard is set.
	 */
	private static final String APP_FOLDER = "quarinex";
	private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    public final static String ICON_PIC_DIR = "lorlera";
	
	/**
	 * Checks the write-external-storage permission for the calling process or this app;
	 * getExternalCache will not use the external cache without it.
	 */
	private static boolean hasExternalStoragePermission(Context context){
		int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
		return perm == PackageManager.PERMISSION_GRANTED;
	}
	
	public static File getCacheDir(Context context){
		return context.getCacheDir();
	}
	
	/**
	 * Returns null when the permission is missing or external storage is not mounted, so callers
	 * must fall back to internal storage, as getAppRoot does.
	 */
	public static File getExternalCache(Context context){
		File res = null;
		if(hasExternalStoragePermission(context)
				&& Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			res = context.getExternalCacheDir();
		}
		return res;
	}
	
	/**
	 * Prefers the external cache, else the internal cache, and makes sure a quarinex subfolder
	 * exists there; mkdir creates only that one level, which is enough because the cache root
	 * already exists.
	 */
	public static File getAppRoot(Context context) {
		File root = getExternalCache(context);
		if (root == null) {
			root = getCacheDir(context);
		}
		File f = new File(root, APP_FOLDER);
		if (!f.exists())
			f.mkdir();
		return f;
	}
	
	/**
	 * Any existing file with that name is deleted first, so the result is a fresh empty file; if
	 * createNewFile fails the error is swallowed and the returned File may not exist on disk.
	 */
	public static File getAvatarFile(Context context, String name){
		File root = getAppRoot(context);
		File cache = new File(root, name);
		if(cache != null && cache.exists())
			cache.delete();
		try{
			cache.createNewFile();
		}catch(IOException e){
		}
		return cache;
	}
	
	/**
	* 写入流
	* 将InputStream的信息写入到OutputStream
	* */
	public static void copyStream(InputStream is, OutputStream os) throws IOException{
		// Copies in 1 KB chunks until read returns -1; neither stream is flushed or closed here,
		// so the caller owns both.
		final int buffer_size = 1024;
		byte[] bytes = new byte[buffer_size];
		for(;;){
			int count = is.read(bytes,0,buffer_size);
			if(count == -1)
				break;
			os.write(bytes, 0, count);
		}
	}
	
	/**
     * 检查 sdcard 是否可写
     * @return true : 可写， false : 不可写
     */
    public static boolean checkSDcard() {
        // Only the mounted state is checked, not the write permission.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        } else {
            return false;
        }
    }
    
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
    
    /**
     * Null when the app's external files directory is unavailable.
     */
    public static String getSDCardExternalFilesDirPath(Context context) {
        File file = context.getExternalFilesDir(null);
        if (file != null) {
            return file.getAbsolutePath();
        }
        return null;
    }
    
    /**
     * 获取文件数据访问路径
     * path : /data/data/包名/files
     */
    public static String getDataFilesPath(Context context){
        return context.getFilesDir().getAbsolutePath();
    }
    /**
     * @param fileArray 文件字节数据
     * @param saveFilePath 文件图片保存路径
     * @param fileName 文件名（xxx.png）
     */
    public static void saveFileCache(byte[] fileArray, String saveFilePath, String fileName) {
        // Creates the target folder, including missing parents, before the file itself.
        File file = new File(saveFilePath);
        file.mkdirs();

        file = new File(saveFilePath, fileName);
        boolean isNewFile = false;

        ByteArrayInputStream byteIs = new ByteArrayInputStream(fileArray);

        // Bytes are written only when the file did not exist yet; an existing file with that name
        // is left as it is.
        if (!file.exists()) {
            try {
                file.createNewFile();
                isNewFile = true;
            } catch (Exception e) {
            	throw new RuntimeException(FileUtils.class.getClass().getName(), e);
            }
        }
        FileOutputStream fos = null;
        try {
            if (isNewFile) {
                fos = new FileOutputStream(file);
                int len = -1;
                byte[] b = new byte[1024];
                while (-1 != (len = byteIs.read(b))) {
                    fos.write(b, 0, len);
                }
                fos.flush();
            }
        } catch (Exception e) {
        	throw new RuntimeException(FileUtils.class.getClass().getName(), e);
        } finally {
        	// fos is still null when nothing was written, and closeIO skips null entries.
        	FileUtils.closeIO(byteIs, fos);
        }
    }

    
    /**
     * 创建文件
     * @return 文件
     */
    public static File getSaveFile(String filePath) {
        // createNewFile returns false rather than throwing when the file already exists, so an
        // existing file comes back as is; null comes back only when creation throws an
        // IOException.
        File file = new File(filePath);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }
    
    public static File getSaveFile(Context context,String savePathExcludeFileName, String fileName) {
        // Joins the folder from getSavePath, which creates it, with the file name; for "temp_pic"
        // and "a.jpg" the result is <save root>/temp_pic/a.jpg.
        return getSaveFile(new StringBuilder(getSavePath(context,savePathExcludeFileName)).append(File.separator).append(fileName).toString());
    }
    
    public static String getSaveFilePath(Context context,String savePathExcludeFileName, String fileName){
        File file = getSaveFile(context, savePathExcludeFileName, fileName);
        if (file != null) {
            return file.getAbsolutePath();
        }
        return null;
    }
    
    public static String getSavePath(Context context, String savePathExcludeFollowFileName) {
        return getSaveFolder(context, savePathExcludeFollowFileName, false).getAbsolutePath();
    }
    
    
    /**
     * Uses the app's external files directory, not the fixed app folder, when external storage is
     * mounted.
     */
    public static String buildFilePath(Context context, String savePathExcludeFollowFileName, String followFileName) {
    	return buildFilePath(context, savePathExcludeFollowFileName, followFileName, false);
    }
    
    /**
     * @param fixSdcard SD卡可用时使用SD卡根目录下的应用文件夹，而不是应用外部文件目录
     */
    public static String buildFilePath(Context context, String savePathExcludeFollowFileName, String followFileName, boolean fixSdcard) {
    	// The folder is created as a side effect; an empty followFileName yields the folder path
    	// itself, without a trailing separator.
    	File savePath = getSaveFolder(context, savePathExcludeFollowFileName, fixSdcard);
    	String filePath = savePath.getAbsolutePath();
    	if (!TextUtils.isEmpty(followFileName)) {
    		filePath += File.separator + followFileName;
    	}
    	return filePath;
    }

    /**
     * 创建文件夹
     * 需要权限：android.permission.WRITE_EXTERNAL_STORAGE
     */
    public static File getSaveFolder(Context context,String savePathExcludeFollowFileName,boolean fixSdcard) {
    	String savePath = null;
        // Mounted storage with fixSdcard gives <external root>/quarinex, mounted storage without
        // it gives the app's external files dir, and unmounted storage gives the internal files
        // dir.
        if (FileUtils.checkSDcard()) {
        	if (fixSdcard) {
        		savePath = FileUtils.getSDCardPath()+ File.separator + APP_FOLDER;
        	}else {
        		savePath = FileUtils.getSDCardExternalFilesDirPath(context);
			}
        }else {
			savePath =  getDataFilesPath(context);
		}
        // An empty subfolder name leaves the root itself as the result.
        if (!TextUtils.isEmpty(savePathExcludeFollowFileName)) {
        	savePath += File.separator + savePathExcludeFollowFileName;
		}
        File file = new File(savePath);
        // A plain file sitting on the folder's path is deleted so mkdirs can create the directory
        // there.
        if(file.exists() && file.isDirectory() == false) {
            file.delete();
        }
        if(!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
    
    /**
     * 获取InputStream中传输过来的信息，然后将其转化为byte数组并返回
     */
    public final static byte[] input2byte(InputStream inStream) {
        // Null input yields null; an IOException while reading also yields null, because rc is set
        // only after the whole stream is read.
        if (inStream == null) {
            return null;
        }
        BufferedInputStream in = new BufferedInputStream(inStream);
        byte[] rc = null;
        ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
        try {
            // Reads one byte per call; the BufferedInputStream keeps this from reaching the
            // underlying stream for each byte.
            int rc1 = in.read();
            while (rc1 != -1) {
                swapStream.write(rc1);
                rc1 = in.read();
            }
            rc = swapStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
        	// Closes the caller's stream too, so it cannot be reused afterwards.
        	FileUtils.closeIO(inStream,in,swapStream);
        }
        
        return rc;
    }
    
    public static void copyFile(File from, File to){
    	// Silently does nothing for a null or missing source or a null target.
    	if(from == null || !from.exists() || to == null)
    		return;
        FileInputStream is = null;
        FileOutputStream os = null;
    	try{
    		is = new FileInputStream(from);
            if(!to.exists()){
                to.createNewFile();
            }
            // Opening a FileOutputStream truncates an existing target, so its old content is
            // replaced.
            os = new FileOutputStream(to);
            FileUtils.copyFileFast(is, os);
        }catch(Exception e){
        	throw new RuntimeException(FileUtils.class.getClass().getName(), e);
        }finally{
        	FileUtils.closeIO(is,os);
        }
    }
    
    public static void copyFileFast(FileInputStream is, FileOutputStream os) throws IOException {
        FileChannel in = is.getChannel();
        FileChannel out = os.getChannel();
        // Transfers from position 0 for the source's full size; the channels are not closed here,
        // and copyFile closes the streams.
        in.transferTo(0, in.size(), out);
    }
    
    public static void closeIO(Closeable... closeables) {
        // Null entries are skipped; the first close that throws ends the loop with a
        // RuntimeException, and later entries stay open.
        if (closeables == null || closeables.length <= 0) {
            return;
        }
        for (Closeable cb : closeables) {
            try {
                if (cb == null) {
                    continue;
                }
                cb.close();
            } catch (IOException e) {
            	throw new RuntimeException(FileUtils.class.getClass().getName(), e);
            }
        }
    }
    
    /**
     * bitmap 保存到本地文件
     * @param filetePath 保存路径
     * @param bitmap 保存的 bitmap
     */
    public static boolean bitmapToFile(Bitmap bitmap, String filetePath) {
        if (bitmap == null) {
            return false;
        }
        // The parent folder is the text before the last separator, so filetePath must contain
        // File.separator; "/x/y/a.png" gives parent "/x/y", which is created if missing.
        File parent = new File(filetePath.substring(0, filetePath.lastIndexOf(File.separator)));
        if (!parent.exists()) {
            parent.mkdirs();
        }
    	BufferedOutputStream fos = null;
    	try {
    		fos = new BufferedOutputStream(new FileOutputStream(filetePath), 8 * 1024);
    		// Returns what compress reports; a path that cannot be opened gives false through the
    		// catch, and the finally block closes the stream in both cases.
    		return bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }finally{
    		closeIO(fos);
    	}
    	return false;
    }
    
    public static String readFile(String filePath) {
        FileInputStream is = null;
        try {
            is = new FileInputStream(filePath);
        } catch (Exception e) {
            // Any failure to open is reported as not found, with the path in the message.
            throw new RuntimeException(FileUtils.class.getName() + "readFile---->" + filePath + " not found");
        }
        String result = inputStream2String(is);
        return result;
    }
    
    public static String readFileFromAssets(Context context, String fileName) {
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open(fileName);
        } catch (Exception e) {
            throw new RuntimeException(FileUtils.class.getName() + ".readFileFromAssets---->" + fileName + " not found");
        }
        String result = inputStream2String(is);
        return result;
    }
    
    public static String inputStream2String(InputStream is) {
        String result = null;
        if (is != null) {
            StringBuilder resultSb = null;
            try {
                // readLine drops line terminators and the lines are joined without them, so "a\nb"
                // comes back as "ab".
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                resultSb = new StringBuilder();
                String tmpStr = null;
                while ((tmpStr = br.readLine()) != null) {
                    resultSb.append(tmpStr);
                }
            } catch (Exception e) {
            } finally {
                // Read errors are swallowed and whatever was read so far is returned.
                FileUtils.closeIO(is);
            }
            if (resultSb != null) {
                result = resultSb.toString();
            }
        }
        return result;
    }
    
    public static DownloadManager getDownloadManager(Context context) {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }
    
    /**
     * @param fileType 文件后缀名 png，jpg
     * @param fileNamePrefix 文件名前缀，为空时不加前缀
     */
    public static String getUniquePicName(String fileType, String fileNamePrefix) {
    	// Builds prefix_ + current millis + a random 0-999 + fileType; with prefix "pic", millis
    	// 12345, random 7 and ".jpg" the name is "pic_123457.jpg". fileType is appended as given,
    	// so it must include the dot.
    	StringBuilder newName = new  StringBuilder();
    	fileNamePrefix = TextUtils.isEmpty(fileNamePrefix) ? "" : fileNamePrefix + "_";
    	newName.append(fileNamePrefix);
    	newName.append(System.currentTimeMillis());
    	newName.append(new Random().nextInt(1000));
    	newName.append(fileType);
    	return newName.toString();
    }
    
    public static String getMimeType(File file) {
    	MimeTypeMap myMime = MimeTypeMap.getSingleton();
        // The extension is taken from the absolute path; an unknown or missing extension falls
        // back to application/octet-stream.
        String mimeType = myMime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath()));
        if (TextUtils.isEmpty(mimeType)) {
        	mimeType = "application/octet-stream";
		}
        return mimeType;
    }
    
    /**
     * 删除文件
     * @param mediaUri 媒体库Uri
     * @return 是否已删除
     */
    public static boolean deleteFile(Context context,Uri mediaUri){
    	boolean isSuccess = false;
        if (mediaUri != null) {
            // The Uri is resolved to a path through UriFileUtils; false comes back for a null Uri,
            // a missing file or a failed delete.
            String path = UriFileUtils.getPath(context, mediaUri);
            File file = new File(path);
            if (file.exists()) {
                isSuccess = file.delete();
            }
        }
        return isSuccess;
    }
    
    /**
     * Does nothing when the path does not exist; a plain file is deleted, and a folder is deleted
     * with all its contents.
     */
    public static void deleteFiles(String dirFilePath){
        File file = new File(dirFilePath);
        if(file.exists()){
            deleteFiles(file);
        }
    }
    
    public static void deleteFiles(File file){
        if(file != null){
            // Children go first because File.delete removes only empty directories; listFiles
            // gives null for an unreadable folder, and then only the folder itself is tried.
            if(file.isDirectory()){
                File[] files = file.listFiles();
                if(files != null){
                    for(int i = 0; i < files.length; i++){
                        deleteFiles(files[i]);
                    }
                }
            }
            file.delete();
        }
    }
}

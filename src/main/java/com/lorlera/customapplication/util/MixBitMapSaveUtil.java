/*
 * Saves a batch of images to the gallery on a background thread, compositing a QR code onto each
 * network image. The Handler is created on the calling thread, so toasts for start and summary are
 * posted back there. Base64 entries are decoded and saved directly. http urls go through
 * syncSaveImageWithBar, which loads the image synchronously, renders the QR bitmap, draws it
 * bottom-right and saves the result.
 */
package com.lorlera.customapplication.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.outcomm.util.DisplayUtil;
import com.quarinex.component.util.ImageWithBarBean;
import com.quarinex.framework.log.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Hashtable;
import java.util.List;

/**
 * @描述：生成二维码合并保存
 */
public class MixBitMapSaveUtil {

	public static void batchSaveImagesWithBar(final List<ImageWithBarBean> imagesWithBarBeanList) {
		final Handler mHandler = new Handler();
		showTip(mHandler, "图片下载开始，请稍等片刻!");
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				int totalCount = 0;
				int successfulCount = 0;
				try {
					
					// Returning here still runs finally, which reports a totalCount of 0 as
					// nothing found.
					if(imagesWithBarBeanList == null){
						return;
					}
					totalCount = imagesWithBarBeanList.size();
					for (ImageWithBarBean imageWithBarBean : imagesWithBarBeanList) {
						// Null entries are skipped but are still counted in totalCount, so they
						// show up as failures in the summary.
						if(imageWithBarBean == null){
							continue;
						}
						String imageUrl = imageWithBarBean.getImageurl();
						boolean saveSuccessful = false;
						
						// Empty urls count toward totalCount but never as successes.
						if(TextUtils.isEmpty(imageUrl)){
						}else if(!imageUrl.startsWith("http")){//需要兼容base64编码的图片
							// For a data url such as "data:image/png;base64,XXXX" only the part
							// after "base64," is kept. Without that marker, the whole string is
							// passed on as base64.
							int subindex = imageUrl.indexOf("base64,");
							if(subindex != -1){
								imageUrl = imageUrl.substring(subindex + "base64,".length());
							}
							saveSuccessful = BitmapUtil.base64ToBitmapAndSave(AppContextWrapper.getAppContextWrapper().getmAppContext(), imageUrl);
						}else {
							saveSuccessful = syncSaveImageWithBar(imageUrl, imageWithBarBean.getQr());
						}
						
						if(saveSuccessful)
							successfulCount = successfulCount + 1;
					}
					
					
				} catch (Throwable e) {
					LogUtils.e(MixBitMapSaveUtil.class.getName(), e);
				}finally{
					// This runs even after an exception and reports the counts reached so far, so
					// items after the failing one count as failures.
					showTip(mHandler, totalCount ,  successfulCount );
				}
			}
		}).start();
		
	}
	
	public static void showTip(final Handler mHandler, int totalCount , int successfulCount ){
		String tip = "";
		// Example: totalCount 5 and successfulCount 3 give the mixed message, with 3 succeeded and
		// 2 failed.
		if(totalCount == 0){
			tip = "没有解析到需要保存的图片信息";
		}else if(totalCount == successfulCount){
			tip = "保存到系统相册成功";
		}else if(successfulCount == 0){
			tip = "保存到系统相册失败";
		}else{
			tip = "成功处理"+ successfulCount +"张,失败处理"+ (totalCount -successfulCount) +"张";
		}
		
		showTip(mHandler, tip);
	}
	
	private static void showTip(final Handler handler,final String message){
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				 WidgetUtil.cancelMyToast();
				 WidgetUtil.ToastMessage(AppContextWrapper.getAppContextWrapper().getmAppContext(), message);
			}
		});
	}
	
	
	public static boolean syncSaveImageWithBar(String imageUrl , String barUrl) {
		boolean success = false;
		try {
			// This blocks until the image is downloaded or read from cache, which is why it runs
			// on the worker thread.
			Bitmap mBitmap = ImageLoader.getInstance().loadImageSync(imageUrl);
	    	Bitmap barBitmap = createQRImage(barUrl);
	    	Bitmap mixBitmap = mergeBitmap(mBitmap, barBitmap);
			BitmapUtil.saveBitmapToSDWithNoTip(AppContextWrapper.getAppContextWrapper().getmAppContext(), mixBitmap);
			if(mBitmap != null)
	    		mBitmap.recycle();
			if(barBitmap != null)
				barBitmap.recycle();
			if(mixBitmap != null)
				mixBitmap.recycle();
			// Success only means no Exception was thrown while loading, merging or saving.
			success = true;
		} catch (Exception e) {
			success = false;
		}
		return success;
	}
		
	
	
    /** 
     * 合并两张bitmap为一张 
     * @return Bitmap 
     */  
    private static Bitmap mergeBitmap(Bitmap backBitmap, Bitmap frontBitmap) {  
        Bitmap bitmap = Bitmap.createBitmap(backBitmap.getWidth(),backBitmap.getHeight(),  
                backBitmap.getConfig());  
        Canvas canvas = new Canvas(bitmap);  
        if(backBitmap!=null)
			canvas.drawBitmap(backBitmap, new Matrix(), null);
		if(frontBitmap!=null)
			canvas.drawBitmap(frontBitmap, backBitmap.getWidth() - frontBitmap.getWidth(),backBitmap.getHeight() - frontBitmap.getHeight(), null);
        return bitmap;  
    } 
	
	
	
	
	
	
	/*** 生成二维码
	 * @param url
	 * @return
	 */
	public static Bitmap createQRImage(String url){
		Bitmap bitmap = null;
		try
		{
			// The QR is a square 80dp wide, converted to pixels for the current screen density.
			int QR_HEIGHT = DisplayUtil.dip2px(AppContextWrapper.getAppContextWrapper().getmAppContext(), 80f);
			int QR_WIDTH = QR_HEIGHT;
			if (url == null || "".equals(url) || url.length() < 1)
			{
				return null;
			}
			
			// 图像数据转换，使用了矩阵转换
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix bitMatrix = new QRCodeWriter().encode(url,BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			// 下面这里按照二维码的算法，逐个生成二维码的图片，
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < QR_HEIGHT; y++){
				for (int x = 0; x < QR_WIDTH; x++){
					if (bitMatrix.get(x, y)){
						// Set modules become opaque black and all others opaque white, stored row
						// by row so that index y*QR_WIDTH+x matches setPixels with stride
						// QR_WIDTH.
						pixels[y * QR_WIDTH + x] = 0xff000000;
					}else{
						pixels[y * QR_WIDTH + x] = 0xffffffff;
					}
				}
			}
			// 生成二维码图片的格式，使用ARGB_4444
			bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_4444);
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
		} catch (Throwable e) // 如果有一些没有捕获的异常，在这里捕获
		{
			e.printStackTrace();
			// Any failure yields null, and mergeBitmap then skips drawing the front bitmap.
			return null;
		}
		return bitmap;
	}
}

package com.galroza.upgrade;

/**
 * 更新进度回调接口
 * 
 */
public interface UpdateDownloadListener {
	/**
	 * 开始下载
	 */
	void onStarted();

	/**
	 * 下载进度
	 * 
	 * @param rate
	 *            当前下载进度
	 * @param state
	 * 			     下载状态
	 */
	void onProgressChanged(int rate, String state);

	/**
	 * 下载完成
	 * 
	 * @param totalSize
	 *            下载文件大小
	 * @param downloadPath
	 *            下载文件保存的路径
	 */
	void onFinished(float totalSize, String downloadPath);

	/**
	 * 下载失败
	 */
	void onFailure();
}

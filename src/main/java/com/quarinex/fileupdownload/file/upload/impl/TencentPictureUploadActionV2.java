/*
 * Same picture upload over Volley as the first picture action, with two differences. The bizCode
 * query value is taken from the manager's mPictureBucket instead of being fixed. The failure
 * messages are marked "-v2". uploadFile wires three callbacks: the JSON response becomes a success
 * with kwFileInfo.url set or a code-0 failure, Volley errors become failures, and byte counts
 * become integer percentages. uploadPic rotates the picture into a cache JPEG when needed, builds
 * the URL, and enqueues the request.
 */
package com.quarinex.fileupdownload.file.upload.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quarinex.component.bitmap.BitmapDecoder;
import com.quarinex.component.file.KWAppPathManager;
import com.quarinex.fileupdownload.file.KWFileInfo;
import com.quarinex.fileupdownload.file.upload.IKWUploadListener;
import com.quarinex.fileupdownload.http.KWUploadPictureResponse;
import com.quarinex.fileupdownload.http.KWUploadSignInfo;
import com.quarinex.fileupdownload.util.FileUpDownloadUtil;
import com.quarinex.fileupdownload.volley.MultiPartRequest;
import com.quarinex.fileupdownload.volley.PictureMultiPartRequest;

import java.io.File;

import org.json.JSONObject;

public class TencentPictureUploadActionV2 extends AbstractTencentUploadAction {
    /**
     * Two placeholders: the first takes mPictureDomain, the second takes the bucket used as
     * bizCode.
     */
    private static final String PICTURE_UPLOAD_URL = "https://%s/upload/stream.do?appCode=rkhy&bizCode=%s";

    public TencentPictureUploadActionV2(TencentUploadManager tencentUploadManagerImpl) {
        super(tencentUploadManagerImpl);
    }

    @Override
    public void uploadFile(final KWFileInfo kwFileInfo, KWUploadSignInfo uploadSignInfo, final IKWUploadListener listener) {
        uploadPic(kwFileInfo.filePath, kwFileInfo.getCloudFileName(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject data) { // 上传成功
                if (listener != null) {
                    String url = "";
                    // A null or empty body leaves url empty and leads to the failure branch.
                    if (data != null && !"".equals(data.toString())) {
                        KWUploadPictureResponse response = JSON.parseObject(data.toString(), KWUploadPictureResponse.class);
                        if (response != null && response.getContent() != null && !TextUtils.isEmpty(response.getContent().getDownloadUrl())) {
                            url = response.getContent().getDownloadUrl();
                        }
                    }

                    // Success needs a non-empty download url; the object url is written onto
                    // kwFileInfo before the listener is called.
                    if (!TextUtils.isEmpty(url)) {
                        kwFileInfo.url = url;
                        listener.onUploadSucceed(kwFileInfo);
                    } else {
                        listener.onUploadFailed(0, "图片上传失败 返回url是空-v2：" + kwFileInfo.filePath);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors without a VolleyError object are dropped silently.
                if (listener != null && volleyError != null) {
                    listener.onUploadFailed(0, "VolleyError-v2: " + volleyError.getMessage() + ": " + kwFileInfo.filePath);
                }
            }
        }, new MultiPartRequest.ProgressListener() {
            @Override
            public void transferred(String fileUrl, long num, long amount) {
                if (listener != null) {
                    // For example, 750 of 3000 bytes gives 75000 / 3000 = 25 percent.
                    listener.onUploadProgress(kwFileInfo, num, amount, (int) (100 * num / amount));
                }
            }
        }, this, false, null);
    }

    public PictureMultiPartRequest uploadPic(String path, String cloudFileName, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                                             MultiPartRequest.ProgressListener progressListener, Object tag, boolean isCancelPre, RequestQueue.RequestFilter requestFilter) {
        String finalPath = path;
        int degree = BitmapDecoder.readPictureDegree(path);
        // Only pictures with a non-zero rotation degree are copied; others upload from the
        // original path.
        if (degree != 0) {
            Context context = mTencentUploadManagerImpl.mContext;
            String UploadFilePath = KWAppPathManager.getAppCacheFilePath(context, "picture", "upload", ".jpg");
            Uri uri = Uri.parse(path);
            Bitmap bitmap = FileUpDownloadUtil.getBitmapFromUri(uri, context);
            bitmap = BitmapDecoder.rotateBitmap(degree, bitmap);
            // The bitmap is recycled in both outcomes; a failed save keeps the unrotated original
            // as finalPath.
            boolean result = FileUpDownloadUtil.saveBitmapToSD(UploadFilePath, bitmap);
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            if (result) {
                finalPath = UploadFilePath;
            }
        }

        File mFile = new File(finalPath);
        String bizCode = mTencentUploadManagerImpl.mPictureBucket;
        // Argument order must match PICTURE_UPLOAD_URL: domain first, bucket second.
        String picUploadurl = String.format(PICTURE_UPLOAD_URL, mTencentUploadManagerImpl.mPictureDomain, bizCode);

        if (!TextUtils.isEmpty(cloudFileName)) {
            // A non-empty cloud file name becomes an extra fileId parameter after bizCode.
            picUploadurl += "&fileId=" + cloudFileName;
        }

        PictureMultiPartRequest request = new PictureMultiPartRequest(picUploadurl, listener, errorListener);
        // The part name is the name of the file actually sent, which is the cache copy after a
        // rotation.
        request.addFile(mFile.getName(), finalPath);
        request.setNeedBinaryParam(false);
        request.setTag(tag);
        if (null != progressListener) {
            request.setProgressListener(progressListener);
        }

        RequestQueue queue = mTencentUploadManagerImpl.getPictureUploadRequestQueue();
        if (null != queue) {
            // Cancelling by filter needs both isCancelPre and a non-null filter; uploadFile passes
            // neither.
            if (isCancelPre && null != requestFilter) {
                queue.cancelAll(requestFilter);
            }
            // If the manager has no queue, nothing is sent and no callback fires.
            queue.add(request);
        }

        return request;
    }
}

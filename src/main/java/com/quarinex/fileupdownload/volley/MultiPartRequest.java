/*
 * An abstract Volley request that gathers form fields and file paths for a multipart upload and
 * records when it has finished. Chainable add methods fill two maps, and getters expose those
 * maps, the field name for files and the charset to subclasses. Subclasses must implement
 * parseNetworkResponse. Success, error and cancel each set a finished flag before or after handing
 * off to Volley. Every instance gets a sixty-second timeout with no retries.
 */
package com.quarinex.fileupdownload.volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 多文件上传请求
 */
public abstract class MultiPartRequest<T> extends Request<T> {
    //默认超时时间
    public static final int TIMEOUT_MS=60*1000;
    /**
     * Fixed charset returned by getProtocolCharset; it is separate from getParamsEncoding, which
     * keeps Volley's default.
     */
    private static final String PROTOCOL_CHARSET = "utf-8";
    /**
     * Only stored and returned here; callers read it back through getProgressListener.
     */
    private ProgressListener progressListener;
    /**
     * post请求的键值对
     */
    private Map<String, MultiPartParam> mMultipartParams = null;
    /**
     * 上传的文件
     */
    private Map<String, String> mFileUploads = null;

    /**
     * 文件对应的接口字段名
     */
    private String fileKey= null;
    /**
     * May be null, because the one-argument constructor passes null, so deliverResponse checks it
     * before calling.
     */
    private Response.Listener<T> mListener;
    /**
     * The constants chain by adding one: start pending 0, pending 1, progressing 2, success 3,
     * failed 4.
     */
    public static final int UPLOAD_STATUS_START_PENDING = 0;
    public static final int UPLOAD_STATUS_PENDING = UPLOAD_STATUS_START_PENDING + 1;
    public static final int UPLOAD_STATUS_PROGRESSING = UPLOAD_STATUS_PENDING + 1;
    public static final int UPLOAD_STATUS_SUCCESS = UPLOAD_STATUS_PROGRESSING + 1;
    public static final int UPLOAD_STATUS_FAILED = UPLOAD_STATUS_SUCCESS + 1;


    /**
     * 是否需要通过BinaryParam传输文件信息
     */
    private boolean mNeedFileInfoBinaryParam = true;

    /**
     * Set by onFinish and never reset, so once a request is delivered, errored or cancelled,
     * finished() stays true.
     */
    private boolean mFinished = false;

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    /**
     * 简化的上传多文件form表格请求的构造函数
     *
     * @param url：请求url地址
     */
    public MultiPartRequest(String url) {
        // Uses POST with no success or error listener, so results reach code only through subclass
        // overrides.
        this(Method.POST,url, null, null);
    }


    /**
     * 上传多文件form表格请求的构造函数
     *
     * @param url：请求url地址
     * @param listener：请求成功的回调
     * @param errorListener：请求失败的回调
     */
    public MultiPartRequest(String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(Method.POST,url, listener, errorListener);
    }

    /**
     * 上传多文件form表格请求的构造函数
     *
     * @param method：表格请求method
     *                      {@link com.android.volley.Request.Method#POST}
     *                      {@link com.android.volley.Request.Method#PUT}
     * @param url：请求url地址
     * @param listener：请求成功的回调
     * @param errorListener：请求失败的回调
     */
    public MultiPartRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The URL passes through KWServerSetting.redirect before Volley stores it, so getUrl
        // returns the redirected value.
        super(method, com.quarinex.component.function.net.KWServerSetting.redirect(url), errorListener);
        this.mListener = listener;
        mMultipartParams = new HashMap<String, MultiPartParam>();
        mFileUploads = new HashMap<String, String>();
        // 60000 ms per attempt and zero retries; the 1.0 backoff multiplier never applies because
        // no retry happens.
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1.0f));
    }

    /**
     * A repeated key replaces the earlier entry; returns this so calls can be chained.
     */
    public MultiPartRequest<T> addMultipartParam(String k, String contentType, String v) {
        mMultipartParams.put(k, new MultiPartParam(contentType, v));
        return this;
    }

    /**
     * Maps a field name to a file path; adding the same key again overwrites the earlier path.
     */
    public MultiPartRequest<T> addFile(String k, String filePath) {
        mFileUploads.put(k, filePath);
        return this;
    }

    @Override
    protected void deliverResponse(T response) {
        // Marking finished first means finished() already returns true inside the listener
        // callback.
        onFinish();
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }


    @Override
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);


    public Map<String, MultiPartParam> getMultipartParams() {
        return mMultipartParams;
    }

    public Map<String, String> getFilesToUpload() {
        return mFileUploads;
    }

    public String getFileKey() {
        // Falls back to "file" while no key has been set or after it is set to null.
        return fileKey ==null?"file":fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getProtocolCharset() {
        return PROTOCOL_CHARSET;
    }

    @Override
    public String getParamsEncoding() {
        return super.getParamsEncoding();
    }

    // Volley 1.2 has no onFinish hook: called on delivery and on cancel.
    protected void onFinish() {
        mFinished = true;
    }

    @Override
    public void deliverError(VolleyError error) {
        // Marks the request finished before Volley passes the error to the error listener.
        onFinish();
        super.deliverError(error);
    }

    public boolean finished() {
        return mFinished;
    }

    public boolean needFileInfoBinaryParam() {
        return mNeedFileInfoBinaryParam;
    }

    public void setNeedBinaryParam(boolean pNeedFileInfoBinaryparam) {
        this.mNeedFileInfoBinaryParam = pNeedFileInfoBinaryparam;
    }

    @Override
    public void cancel() {
        super.cancel();
        // Runs after super.cancel, then clears the tag so later cancelAll calls by that tag no
        // longer match this request.
        onFinish();
        setTag(null);
    }

    public static interface ProgressListener {
        void transferred(String tag, long num, long total);
    }

    /**
     * 文件参数信息（包含数据类型和数据）
     */
    public static final class MultiPartParam {
        /**
         * Public and mutable; whatever reads getMultipartParams sees these fields directly.
         */
        public String contentType;
        public String value;

        public MultiPartParam(String contentType, String value) {
            this.contentType = contentType;
            this.value = value;
        }
    }

}

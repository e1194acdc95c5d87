// Stand-in for the Tencent COS v4 Android SDK (cloud storage, not served by a registry). Nothing goes to
// the cloud: an uploaded file is copied into a local folder (<files dir>/cos/<bucket>/<cosPath>) and its
// file:// address is reported as the object's source_url, so the app's upload flow runs to its end.
package com.tencent.cos;

import android.content.Context;

import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class COSClient {
    private final File root;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<Integer, Boolean> cancelled = new ConcurrentHashMap<>();

    /**
     * The appid, config and persistenceId arguments are ignored in this stub, unlike the COS SDK,
     * whose client uses them to reach the service; only the context's files dir is used here.
     */
    public COSClient(Context context, String appid, Object config, String persistenceId) {
        root = new File(context.getFilesDir(), "cos");
    }

    /** The folder that uploads are kept in. */
    public File getStorageDir() {
        return root;
    }

    public PutObjectResult putObjectAsyn(final PutObjectRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                putObject(request);
            }
        });
        return null;
    }

    public PutObjectResult putObject(PutObjectRequest request) {
        PutObjectResult result = new PutObjectResult();
        File src = request.getSrcPath() == null ? null : new File(request.getSrcPath());
        if (src == null || !src.isFile()) {
            result.code = -1;
            result.msg = "file not found: " + request.getSrcPath();
            if (request.getListener() != null) {
                request.getListener().onFailed(request, result);
            }
            return result;
        }
        String cosPath = request.getCosPath() == null ? src.getName() : request.getCosPath();
        File target = new File(new File(root, request.getBucket() == null ? "default" : request.getBucket()), cosPath);
        target.getParentFile().mkdirs();
        long total = src.length();
        long done = 0;
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (Boolean.TRUE.equals(cancelled.remove(request.getRequestId()))) {
                    out.close();
                    target.delete();
                    result.code = -2;
                    result.msg = "cancelled";
                    if (request.getListener() != null) {
                        request.getListener().onCancel(request, result);
                    }
                    return result;
                }
                out.write(buffer, 0, n);
                done += n;
                if (request.getListener() != null) {
                    request.getListener().onProgress(request, done, total);
                }
            }
        } catch (Exception e) {
            result.code = -1;
            result.msg = e.getMessage();
            if (request.getListener() != null) {
                request.getListener().onFailed(request, result);
            }
            return result;
        }
        result.code = 0;
        result.msg = "SUCCESS";
        result.resource_path = cosPath;
        result.source_url = "file://" + target.getAbsolutePath();
        result.access_url = result.source_url;
        if (request.getListener() != null) {
            request.getListener().onSuccess(request, result);
        }
        return result;
    }

    /** Cancels a request that has not finished; false when it is unknown. */
    public boolean cancelTask(int requestId) {
        cancelled.put(requestId, Boolean.TRUE);
        return true;
    }

    public void release() {
        executor.shutdownNow();
    }
}

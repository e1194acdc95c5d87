/*
 * Started service that downloads an apk from the "downloadurl" extra on a worker thread. It writes
 * the apk to galroza_upgrade.apk in the app's external files directory, then launches the package
 * installer through a FileProvider URI. The worker reports through the UpdateDownloadListener
 * methods the service implements itself. Start and progress are only logged. Finish and failure
 * post to the main thread, open the installer or show a toast, and then stop the service. The
 * service cannot be bound and is not restarted if killed.
 */
package com.galroza.upgrade;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.galroza.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the new apk from the "downloadurl" extra into the app's files and hands it to the
 * package installer.
 */
public class DownLoadService extends Service implements UpdateDownloadListener {
    private static final String TAG = "DownLoadService";
    public static final String APK_NAME = "galroza_upgrade.apk";
    /**
     * Main-thread handler: the download runs on a plain thread, so starting the installer and
     * showing the toast are posted here.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start without the extra, or with a null intent, stops the service at once.
        final String url = intent == null ? null : intent.getStringExtra("downloadurl");
        if (url == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // FileOutputStream overwrites this fixed name, so each download replaces the previous apk.
        final File file = new File(getExternalFilesDir(null), APK_NAME);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, file);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void download(String url, File file) {
        onStarted();
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            // A non-200 status is turned into an exception so it takes the same onFailure path as
            // network errors.
            if (response.code() != 200) {
                throw new java.io.IOException("HTTP " + response.code());
            }
            // OkHttp reports -1 when the server sends no length; progress then stays at 0 until
            // the end.
            long total = response.body().contentLength();
            long done = 0;
            int lastRate = -1;
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                done += n;
                // Percent of bytes received: 4096 of 8192 gives 50. lastRate makes each distinct
                // percentage be reported once rather than after every 8 KB read.
                int rate = total > 0 ? (int) (done * 100 / total) : 0;
                if (rate != lastRate) {
                    lastRate = rate;
                    onProgressChanged(rate, "downloading");
                }
            }
            out.close();
            response.close();
            // The output stream is closed before this call, so the file is complete when the
            // installer opens it; done is passed as the size.
            onFinished(done, file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            onFailure();
        }
    }

    @Override
    public void onStarted() {
        Log.i(TAG, "start");
    }

    @Override
    public void onProgressChanged(int rate, String state) {
        Log.i(TAG, state + " " + rate + "%");
    }

    @Override
    public void onFinished(float totalSize, final String downloadPath) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The authority must match a provider declared as the package name plus
                // ".galroza.fileprovider". Otherwise getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(DownLoadService.this,
                        getPackageName() + ".galroza.fileprovider", new File(downloadPath));
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(uri, "application/vnd.android.package-archive");
                // NEW_TASK is required to start an activity from a Service context; the read grant
                // lets the installer open the content URI.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(install);
                stopSelf();
            }
        });
    }

    @Override
    public void onFailure() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DownLoadService.this, R.string.galroza_update_download_failed, Toast.LENGTH_SHORT).show();
                stopSelf();
            }
        });
    }
}

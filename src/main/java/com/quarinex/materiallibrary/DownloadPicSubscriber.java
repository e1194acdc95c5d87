/*
 * Observable source that turns a list of image URLs into local files and emits a result once the
 * batch is done. Each URL gets a versioned save path. A file already at that path counts as done;
 * otherwise it is fetched through the shared download manager. A countdown over the list fills
 * per-index slots, and when it reaches zero the files are scanned into media and the ordered paths
 * are emitted. Any failed download instead emits the error result, and a missing storage folder
 * emits an empty result at once.
 */
package com.quarinex.materiallibrary;

import android.app.Application;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.quarinex.fileupdownload.KWFileUpDownloadApi;
import com.quarinex.fileupdownload.file.KWFileInfo;
import com.quarinex.fileupdownload.file.KWFileType;
import com.quarinex.fileupdownload.file.download.IKWDownloadListener;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class DownloadPicSubscriber implements ObservableOnSubscribe<DownloadPicResult> {

    private static final String ERROR_INFO = "图片下载失败";
    private final List<String> pics;
    /**
     * Slots are indexed like pics, so the paths keep input order whatever order the downloads
     * finish in.
     */
    private String[] downloadPicResult;
    /**
     * Counts the entries still pending; reaching zero finishes the batch.
     */
    private int downloadCounter;
    private Application context;
    private ObservableEmitter<DownloadPicResult> emitter;
    private DownloadPicResult mDownloadPicResult = new DownloadPicResult();

    public DownloadPicSubscriber(Application context, List<String> pics) {
        this.context = context;
        this.pics = pics;
    }

    @Override
    public void subscribe(ObservableEmitter<DownloadPicResult> e) throws Exception {
        emitter = e;
        downloadPics();
    }

    private void downloadPics() {
        downloadCounter = pics.size();
        downloadPicResult = new String[downloadCounter];
        for (int i = 0; i < pics.size(); i++) {
            final int index = i;
            final String picUrl = pics.get(i);
            MaterialFileVer materialFileVer = MaterialFileVersionController.getImageSavePath(context, picUrl);
            // Null means the public pictures directory is unavailable, so the result goes out with
            // neither paths nor error.
            if (materialFileVer == null) {
                emitter.onNext(mDownloadPicResult);
                emitter.onComplete();
                return;
            } else {
                final File file = new File(materialFileVer.savePath);
                // A file already saved under the current version is reused without downloading.
                if (file.exists()) {
                    putResult(index, file.getAbsolutePath());
                } else {
                    downloadEach(index, picUrl, materialFileVer.savePath);
                }
            }

        }
    }

    private void downloadEach(final int index, final String picUrl, final String fileVPath) {
        KWFileUpDownloadApi.getInstance().getDownloadManager().download(KWFileType.PHOTO, picUrl, fileVPath, new IKWDownloadListener() {
            @Override
            public void onDownloadStarted(String url) {

            }

            @Override
            public void onDownloadProgress(String url, long loaded, long total, int progress) {

            }

            @Override
            public void onDownloadSucceed(String url, KWFileInfo fileInfo) {
                // Fills this URL's slot from the path the download manager reports.
                putResult(index, fileInfo.filePath);
            }

            @Override
            public void onDownloadFailed(String url, KWFileInfo fileInfo, String message) {
                // A failure ends the batch with the error message set and no paths.
                mDownloadPicResult.err = ERROR_INFO;
                emitter.onNext(mDownloadPicResult);
                emitter.onComplete();
            }

            @Override
            public void onDownloadCanceled(String url) {

            }
        });
    }

    private void putResult(final int index, String value) {
        downloadPicResult[index] = value;
        --downloadCounter;
        if (downloadCounter == 0) {
            // Tells the media scanner about every saved file; the scan callback does nothing.
            MediaScannerConnection.scanFile(context.getApplicationContext(), downloadPicResult, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {

                }
            });
            // Arrays.asList wraps the array, giving a fixed-size list in URL order.
            mDownloadPicResult.localPath = Arrays.asList(downloadPicResult);
            emitter.onNext(mDownloadPicResult);
            emitter.onComplete();
        }
    }
}

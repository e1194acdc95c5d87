/*
 * Observable source that fetches a list of video URLs into versioned files and emits the collected
 * local paths, counting completions per index the same way as the image downloader. Downloads run
 * as OkDownload tasks on the URL passed through KWServerSetting.redirect. When a file for the
 * current version exists, it is copied to the next version's name. The old file and its media
 * entry are then removed and the next version number is stored. If the copy fails, the old file is
 * deleted and the next-version path is downloaded fresh. Any task that does not complete emits the
 * error result.
 */
package com.quarinex.materiallibrary;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.quarinex.component.function.net.KWServerSetting;
import com.quarinex.materiallibrary.util.FileUtils;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class DownloadVideoSubscriber implements ObservableOnSubscribe<DownloadPicResult> {

    private static final String ERROR_INFO = "视频下载失败";
    private final List<String> pics;
    private String[] downloadPicResult;
    private int downloadCounter;
    private Context context;
    private ObservableEmitter<DownloadPicResult> emitter;
    private DownloadPicResult mDownloadPicResult = new DownloadPicResult();

    public DownloadVideoSubscriber(Context context, List<String> pics) {
        this.context = context;
        this.pics = pics;
    }

    @Override
    public void subscribe(ObservableEmitter<DownloadPicResult> e) throws Exception {
        emitter = e;
        downloadPicsV2();
    }

    private void downloadPicsV2() {
        this.downloadCounter = pics.size();
        downloadPicResult = new String[downloadCounter];
        for (int i = 0; i < pics.size(); i++) {
            final int index = i;
            final String picUrl = pics.get(i);
            // Null means there is no public pictures directory; an empty result is emitted and the
            // loop stops.
            MaterialFileVer fileVer = MaterialFileVersionController.getVideoSavePath(picUrl);
            if (fileVer == null) {
                emitter.onNext(mDownloadPicResult);
                emitter.onComplete();
                return;
            }
            File oldFile = new File(fileVer.savePath);
            if (oldFile.exists()) {
                // With currentVer 1 and pure file name a.mp4, the copy goes to ver2_a.mp4 in the
                // same folder, and 2 is recorded for this URL.
                File nvFile = fileVer.nextVFile();
                if (FileUtils.copyFileBool(oldFile, nvFile)) {
                    oldFile.delete();
                    FileUtils.deleteMediaCompletely(context, oldFile.getAbsolutePath());
                    MaterialFileVersionController.saveFileVersion(picUrl, fileVer);
                    putResult(index, nvFile.getAbsolutePath());
                } else {
                    // Copy failed: the old file is dropped and the next-version name is downloaded
                    // instead.
                    oldFile.delete();
                    downloadEach(index, picUrl, nvFile.getAbsolutePath());
                }

            } else {
                downloadEach(index, picUrl, fileVer.savePath);
            }

        }
    }

    private void downloadEach(final int index, final String picUrl, final String savePath) {
        // Each URL becomes its own task, queued to run asynchronously and write to savePath.
        DownloadTask task = new DownloadTask.Builder(KWServerSetting.redirect(picUrl), new File(savePath)).build();
        task.enqueue(new DownloadListener2() {
            @Override
            public void taskStart(DownloadTask task) {
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                // Only COMPLETED counts as success; any other end cause, such as an error or a
                // cancel, emits the error result.
                if (cause == EndCause.COMPLETED) {
                    putResult(index, savePath);
                } else {
                    mDownloadPicResult.err = ERROR_INFO;
                    emitter.onNext(mDownloadPicResult);
                    emitter.onComplete();
                }

            }
        });
    }

    /**
     * Fills the slot and, on the last pending entry, scans the files and emits the paths in URL
     * order.
     */
    private void putResult(final int index, String value) {
        downloadPicResult[index] = value;
        --downloadCounter;
        if (downloadCounter == 0) {
            MediaScannerConnection.scanFile(context, downloadPicResult, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {

                }
            });
            mDownloadPicResult.localPath = Arrays.asList(downloadPicResult);
            emitter.onNext(mDownloadPicResult);
            emitter.onComplete();
        }
    }
}

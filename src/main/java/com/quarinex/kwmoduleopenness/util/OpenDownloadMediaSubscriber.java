/*
 * Downloads a list of product images and videos into a kidsopen folder under the public Pictures
 * directory and emits one OpenDownloadPicResult through the RxJava emitter. subscribe stores the
 * emitter and starts downloadPicsV2, which maps each item to a save path, reuses files that
 * already exist and otherwise hands the item to the download manager. putResult fills the path
 * slot for its index and, once every item is accounted for, asks the media scanner to index the
 * files and emits the ordered paths. A failed download emits an error text instead.
 */
package com.quarinex.kwmoduleopenness.util;

import android.app.Application;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.quarinex.fileupdownload.KWFileUpDownloadApi;
import com.quarinex.fileupdownload.file.KWFileInfo;
import com.quarinex.fileupdownload.file.KWFileType;
import com.quarinex.fileupdownload.file.download.IKWDownloadListener;
import com.quarinex.kwmodelvideoandimage.model.ProductImageOrVideoModel;
import com.quarinex.materiallibrary.util.FileUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class OpenDownloadMediaSubscriber implements ObservableOnSubscribe<OpenDownloadPicResult> {
    private ObservableEmitter<OpenDownloadPicResult> emitter;
    private final List<ProductImageOrVideoModel> pics;
    private Application context;
    /**
     * Count of items still outstanding; it starts at the list size, and putResult emits when it
     * reaches zero.
     */
    private int downloadCounter;
    /**
     * One slot per input item, so the paths stay in input order whatever order the downloads
     * finish in.
     */
    private String[] downloadPicResult;
    private OpenDownloadPicResult mDownloadPicResult = new OpenDownloadPicResult();
    private static final String PIC_ERROR_INFO="图片下载失败";
    private static final String VIDEO_ERROR_INFO="视频下载失败";

    public OpenDownloadMediaSubscriber(Application context, List<ProductImageOrVideoModel> pics) {
        this.pics = pics;
        this.context = context;
    }

    @Override
    public void subscribe(ObservableEmitter<OpenDownloadPicResult> emitter) throws Exception {
        this.emitter = emitter;
        downloadPicsV2();
    }

    private void downloadPicsV2() {
        List<ProductImageOrVideoModel> pics = this.pics;
        // An empty list never reaches putResult, so its empty path list is emitted here.
        downloadCounter = pics.size();
        downloadPicResult = new String[pics.size()];
        if (pics.isEmpty()) {
            mDownloadPicResult.localPath = Arrays.asList(downloadPicResult);
            emitter.onNext(mDownloadPicResult);
            emitter.onComplete();
            return;
        }
        for (int i = 0; i < pics.size(); i++) {
            ProductImageOrVideoModel model = pics.get(i);
            String path = getFileSavePath(model);
            // With no public Pictures directory, the result is emitted with neither paths nor
            // error set, and the loop stops.
            if (path == null) {
                emitter.onNext(mDownloadPicResult);
                emitter.onComplete();
                break;
            }
            File file = new File(path);
            // An existing file counts as done at once; if every file already exists, the result is
            // emitted inside this loop.
            if (file.exists()) {
                putResult(i, file.getAbsolutePath());
                continue;
            }
            downloadEach(i, model, path);
        }
    }

    private void downloadEach(int index, ProductImageOrVideoModel model, String path) {
        // Type 0 is downloaded as a photo and any other type as a video; the callback captures
        // index so that the path lands in the right slot.
        KWFileUpDownloadApi.getInstance().getDownloadManager().download(model.getType() == 0 ? KWFileType.PHOTO : KWFileType.VIDEO, model.getUrl(), path, new IKWDownloadListener() {

            @Override
            public void onDownloadProgress(String taskId, long current, long total, int lastProgress) {

            }

            @Override
            public void onDownloadStarted(String taskId) {

            }

            @Override
            public void onDownloadFailed(String taskId, KWFileInfo fileInfo, String msg) {
                // A failure emits only the error text matching the item's type, and localPath
                // stays unset.
                mDownloadPicResult.err = model.getType() == 0 ? PIC_ERROR_INFO : VIDEO_ERROR_INFO;
                emitter.onNext(mDownloadPicResult);
                emitter.onComplete();
            }

            @Override
            public void onDownloadSucceed(String taskId, KWFileInfo fileInfo) {
                putResult(index, fileInfo.filePath);
            }

            @Override
            public void onDownloadCanceled(String taskId) {

            }
        });
    }

    /**
     * With three items the counter goes 3, 2, 1, 0, and only the third call scans the files and
     * emits the full path list.
     */
    private void putResult(int index, String filePath) {
        downloadPicResult[index] = filePath;
        downloadCounter--;
        if (downloadCounter == 0) {
            //通知相册有图片
            MediaScannerConnection.scanFile(context,
                    downloadPicResult, null
                    , new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
            mDownloadPicResult.localPath = Arrays.asList(downloadPicResult);
            emitter.onNext(mDownloadPicResult);
            emitter.onComplete();
        }
    }

    /**
     * Builds Pictures/kidsopen/name. Images use FileUtils.getFileName of the URL plus .jpg. Videos
     * join the last two slash-separated URL segments, so .../a/clip.mp4 gives aclip.mp4, and a URL
     * without a slash gives an empty name. Returns null when the Pictures directory is
     * unavailable.
     */
    private String getFileSavePath(ProductImageOrVideoModel model) {
        File parentFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (parentFile == null) {
            return null;
        }
        File saveFile = new File(parentFile, "kidsopen");
        String fileName = FileUtils.getFileName(model.getUrl());
        if (model.getType() == 0) {
            fileName = fileName + ".jpg";
        } else {
            String mp4Name = "";
            String[] parts = model.getUrl().split("[/]");
            if (parts.length > 1) {
                mp4Name = parts[parts.length - 2] + parts[parts.length - 1];
            }
            fileName = mp4Name;
        }
        return new File(saveFile, fileName).getAbsolutePath();
    }


}

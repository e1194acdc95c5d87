/*
 * Stores uploads in two in-memory lists, queued and completed, and moves an object between them:
 * queueUpload pulls it out of completed into queued, and uploadCompleted does the reverse.
 * Membership follows the objects' equals, but the two lookups compare getFilePath with the given
 * string, whatever the uploadUri parameter name suggests. Every list access is synchronized on the
 * provider, and the getters return fresh copies.
 */
package com.quarinex.fileupdownload.file.upload.provider;

import android.text.TextUtils;

import com.quarinex.fileupdownload.file.upload.IKWUploadObject;
import com.quarinex.fileupdownload.file.upload.IKWUploadQueueManager;

import java.util.ArrayList;
import java.util.List;

/** Keeps uploads in memory, keyed by file path; nothing survives the process. */
public class KWUploadProvider implements IKWUploadProvider {
    private final List<IKWUploadObject> queued = new ArrayList<>();
    private final List<IKWUploadObject> completed = new ArrayList<>();

    @Override
    public void loadOldUploads(IKWUploadQueueManager manager) {
    }

    @Override
    public synchronized List<IKWUploadObject> getAllUploads() {
        List<IKWUploadObject> all = new ArrayList<>(queued);
        all.addAll(completed);
        return all;
    }

    @Override
    public synchronized List<IKWUploadObject> getCompletedUploads() {
        return new ArrayList<>(completed);
    }

    @Override
    public synchronized List<IKWUploadObject> getQueuedUploads() {
        return new ArrayList<>(queued);
    }

    @Override
    public synchronized boolean queueUpload(IKWUploadObject upload) {
        // This check and the one in uploadCompleted keep each object in at most one list, and only
        // once.
        if (queued.contains(upload)) {
            return false;
        }
        completed.remove(upload);
        queued.add(upload);
        return true;
    }

    @Override
    public synchronized void removeUpload(IKWUploadObject upload) {
        queued.remove(upload);
        completed.remove(upload);
    }

    @Override
    public synchronized void uploadCompleted(IKWUploadObject upload) {
        queued.remove(upload);
        // Marking an upload that was never queued still adds it to completed.
        if (!completed.contains(upload)) {
            completed.add(upload);
        }
    }

    @Override
    public synchronized IKWUploadObject getQueueUploadJob(String uploadUri) {
        return find(queued, uploadUri);
    }

    @Override
    public synchronized IKWUploadObject getCompleteUploadJob(String uploadUri) {
        return find(completed, uploadUri);
    }

    /**
     * Scans the list in order and returns the first path match, or null; TextUtils.equals lets a
     * null path match a null argument.
     */
    private static IKWUploadObject find(List<IKWUploadObject> list, String path) {
        for (IKWUploadObject upload : list) {
            if (TextUtils.equals(upload.getFilePath(), path)) {
                return upload;
            }
        }
        return null;
    }

    @Override
    public synchronized void clearProviderData() {
        queued.clear();
        completed.clear();
    }
}

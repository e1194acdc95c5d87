/*
 * Models the upload reply as a success flag and a nested Content that holds the download url. Both
 * levels have getters and setters, and content may be null, so a reader checks isSuccess and
 * getContent before taking the url.
 */
package com.lorlera.customapplication.uppic;

import com.quarinex.component.proguard.IProguardKeeper;

/**
 * The picture upload server's answer: success and, in content, the uploaded picture's download url.
 */
public class UploadPicBean implements IProguardKeeper {
    private boolean success;
    private Content content;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content implements IProguardKeeper {
        private String downloadUrl;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }
    }
}

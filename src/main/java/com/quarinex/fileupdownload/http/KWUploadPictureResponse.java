/*
 * Holds the parsed picture upload answer. getContent returns null until setContent runs, and the
 * nested Content keeps only the download url, which is likewise null until set.
 */
package com.quarinex.fileupdownload.http;

/** The picture upload's answer: {"content":{"downloadUrl":...}}. */
public class KWUploadPictureResponse {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private String downloadUrl;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }
    }
}

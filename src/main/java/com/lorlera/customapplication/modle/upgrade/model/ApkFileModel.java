/*
 * Pairs a target folder with an open HTTP response body so the download step can stream the body
 * to disk; setBody must be called before byteStraem or contentLength, because both delegate to the
 * body.
 */
package com.lorlera.customapplication.modle.upgrade.model;

import java.io.File;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class ApkFileModel extends KidModel {
    private ResponseBody body;
    private File localfile;

    public File getLocalfile() {
        return localfile;
    }

    public void setLocalfile(File localfile) {
        this.localfile = localfile;
    }

    public void setBody(ResponseBody body) {
        this.body = body;
    }

    public InputStream byteStraem() {
        return body.byteStream();
    }

    public long contentLength() {
        return body.contentLength();
    }
}

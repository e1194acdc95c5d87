package com.quarinex.appupdate.core.model;

import java.io.File;
import java.io.InputStream;

import okhttp3.ResponseBody;

/** A download on its way to a local folder: the folder and the answer's body. */
public class ApkFileModel {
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

// Stand-in for the Tencent COS XML v5 Android SDK (cloud storage, not served by a registry). Upload of a local file: the file is copied into the stand-in's folder.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;

public class COSXMLUploadTask extends COSXMLTask {
    private final CosXmlService service;
    private final String bucket;
    private final String cosPath;
    private final String srcPath;

    COSXMLUploadTask(CosXmlService service, String bucket, String cosPath, String srcPath) {
        this.service = service;
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.srcPath = srcPath;
    }

    @Override
    protected CosXmlRequest request() {
        return new CosXmlRequest(bucket, cosPath);
    }

    @Override
    protected void run() throws Exception {
        service.checkCredentials();
        File src = new File(srcPath);
        if (!src.isFile()) {
            throw new IllegalArgumentException("file not found: " + srcPath);
        }
        File target = service.objectFile(bucket, cosPath);
        COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
        result.httpCode = 200;
        result.accessUrl = "file://" + target.getAbsolutePath();
        copy(src, target, result);
    }

    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }
}

// Stand-in for the Tencent COS XML v5 Android SDK (cloud storage, not served by a registry). A failure reported by the service.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}

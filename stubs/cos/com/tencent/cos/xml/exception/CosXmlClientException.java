// Stand-in for the Tencent COS XML v5 Android SDK (cloud storage, not served by a registry). A failure on the client side (file, credential).
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public CosXmlClientException(String message) {
        super(message);
    }
}

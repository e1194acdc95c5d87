// Stand-in for the Tencent COS XML v5 Android SDK (cloud storage, not served by a registry). A request's outcome; accessUrl is where the object can be read.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public int httpCode;
    public String accessUrl;
}

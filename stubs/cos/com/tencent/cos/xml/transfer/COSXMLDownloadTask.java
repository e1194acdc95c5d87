// Stand-in for the Tencent COS XML v5 Android SDK (cloud storage, not served by a registry): a download task (only its controls are used).
package com.tencent.cos.xml.transfer;

public abstract class COSXMLDownloadTask extends COSXMLTask {
}

// Stand-in for the Tencent COS XML v5 Android SDK (cloud storage, not served by a registry). Bytes done of the total.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}

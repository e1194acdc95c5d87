// Stand-in for the Tencent COS XML v5 Android SDK (cloud storage, not served by a registry). A credential valid for a time window.
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
    String getSecretId();

    long getKeyTime();
}

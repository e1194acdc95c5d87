// Stand-in for the Tencent COS XML v5 Android SDK (cloud storage, not served by a registry). Supplies credentials, fetched anew when the cached one ran out.
package com.tencent.qcloud.core.auth;

public abstract class BasicLifecycleCredentialProvider {
    private QCloudLifecycleCredentials credentials;

    protected abstract QCloudLifecycleCredentials fetchNewCredentials() throws Exception;

    public synchronized QCloudLifecycleCredentials getCredentials() throws Exception {
        if (credentials == null || (credentials instanceof SessionQCloudCredentials && !((SessionQCloudCredentials) credentials).isValid())) {
            credentials = fetchNewCredentials();
        }
        return credentials;
    }
}

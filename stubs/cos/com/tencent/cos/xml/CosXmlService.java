// Stand-in for the Tencent COS XML v5 Android SDK (cloud storage, not served by a registry). Nothing goes to the cloud: objects are kept in a
// local folder (<files dir>/cos/<bucket>/<key>), and their address is that file's file:// url.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;

import java.io.File;

public class CosXmlService {
    private final File root;
    private final CosXmlServiceConfig config;
    private final BasicLifecycleCredentialProvider provider;

    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider provider) {
        this.root = new File(context.getFilesDir(), "cos");
        this.config = config;
        this.provider = provider;
    }

    public File objectFile(String bucket, String key) {
        return new File(new File(root, bucket == null ? "default" : bucket), key.startsWith("/") ? key.substring(1) : key);
    }

    /** Checks that a credential can be had (an upload needs one). */
    public void checkCredentials() throws Exception {
        if (provider != null && provider.getCredentials() == null) {
            throw new IllegalStateException("no credentials");
        }
    }

    public CosXmlServiceConfig getConfig() {
        return config;
    }
}

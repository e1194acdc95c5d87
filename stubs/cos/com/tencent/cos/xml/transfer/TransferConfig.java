// Stand-in for the Tencent COS XML v5 Android SDK (cloud storage, not served by a registry). Transfer settings.
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    private TransferConfig() {
    }

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}

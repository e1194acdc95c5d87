// Stand-in for the WeCom (WeWork) open SDK's WWAPIFactory (vendor jar, no registry serves it).
// The API it hands out takes what the app gives it and reports that WeCom is not installed.
package com.tencent.wework.api;

import android.content.Context;

import com.tencent.wework.api.model.BaseMessage;

public final class WWAPIFactory {
    private WWAPIFactory() {
    }

    public static IWWAPI createWWAPI(Context context) {
        return new NotInstalledApi();
    }

    private static final class NotInstalledApi implements IWWAPI {
        private String schema;

        @Override
        public boolean registerApp(String schema) {
            this.schema = schema;
            return true;
        }

        @Override
        public boolean isWWAppInstalled() {
            return false;
        }

        @Override
        public boolean isWWAppSupportAPI() {
            return false;
        }

        @Override
        public boolean openWWApp() {
            return false;
        }

        @Override
        public boolean sendMessage(BaseMessage message) {
            return false;
        }
    }
}

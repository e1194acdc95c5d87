// Stand-in for the old Umeng Social SDK 4.x (jar-era; no registry serves it): UMServiceFactory. The service it hands out
// takes the content the app gives it and reports, through the listener, that WeChat is not installed.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public final class UMServiceFactory {
    private UMServiceFactory() {
    }

    public static UMSocialService getUMSocialService(final String descriptor, RequestType type) {
        return new UMSocialService() {
            private final SocializeConfig config = new SocializeConfig();
            private UMediaObject media;

            @Override
            public SocializeConfig getConfig() {
                return config;
            }

            @Override
            public void setShareMedia(UMediaObject media) {
                this.media = media;
            }

            @Override
            public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
                if (listener != null) {
                    listener.onStart();
                    listener.onComplete(platform, StatusCode.ST_CODE_ERROR_NOT_INSTALL, new SocializeEntity(descriptor));
                }
            }
        };
    }
}

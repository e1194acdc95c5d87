/*
 * Holds the fixed socket settings: host URL, app info, heartbeat and idle seconds, the assist
 * callbacks and the protocol version byte. The constructor is private, so instances come only from
 * Builder.build(). The setters there store values without checks and build() then validates them
 * in a fixed order, throwing KidSocketException on the first failure. Getters return the stored
 * values unchanged.
 */
package com.quarinex.kidsocket.core;

import android.text.TextUtils;
import android.util.Log;

import com.quarinex.kidsocket.core.assist.ISocketAssist;
import com.quarinex.kidsocket.core.exception.KidSocketException;
import com.quarinex.kidsocket.core.model.KidAppInfo;
import com.quarinex.kidsocket.utils.Utils;

/**
 * 描述：
 * 配置信息
 */

public class KidSocketConfiguration {

    /**
     * 自定push服务端的链接
     */
    private String hostUrl;

    /**
     * 当前app的一些信息
     */
    private KidAppInfo kidAppInfo;


    /**
     * 心跳间隔（单位：秒）
     */
    private int heartSeconds;


    /**
     * 发送的空闲时间（单位：秒）
     * maxIdletime 必须 >= heartSeconds
     */
    private int maxIdletime;


    /**
     * socketAssist
     */
    private ISocketAssist iSocketAssist;


    /**
     * socket协议的版本号
     */
    private byte channelVersion;


    public byte getChannelVersion() {
        return channelVersion;
    }

    public ISocketAssist getiSocketAssist() {
        return iSocketAssist;
    }

    public String getHostUrl() {
        return hostUrl;
    }

    public int getHeartSeconds() {
        return heartSeconds;
    }

    public int getMaxIdletime() {
        return maxIdletime;
    }

    public KidAppInfo getKidAppInfo() {
        return kidAppInfo;
    }

    /**
     * Copies each builder field once; the class has no setters, so the values stay fixed after
     * build.
     */
    private KidSocketConfiguration(Builder builder) {
        hostUrl = builder.hostUrl;
        kidAppInfo = builder.kidAppInfo;
        heartSeconds = builder.heartSeconds;
        maxIdletime = builder.maxIdletime;
        iSocketAssist = builder.iSocketAssist;
        channelVersion = builder.channelVersion;
    }


    /**
     * Setters return the builder for chaining and accept any value, including null or 0, because
     * all checks wait until build().
     */
    public static class Builder {

        private String hostUrl;

        private KidAppInfo kidAppInfo;

        private int heartSeconds;

        private int maxIdletime;

        private ISocketAssist iSocketAssist;

        private byte channelVersion;

        public Builder hostUrl(String val) {
            hostUrl = val;
            return this;
        }

        public Builder kidAppInfo(KidAppInfo val) {
            kidAppInfo = val;
            return this;
        }

        public Builder heartSeconds(int val) {
            heartSeconds = val;
            return this;
        }

        public Builder maxIdletime(int val) {
            maxIdletime = val;
            return this;
        }

        public Builder assist(ISocketAssist val) {
            iSocketAssist = val;
            return this;
        }

        public Builder channelVersion(byte val) {
            channelVersion = val;
            return this;
        }

        /**
         * Checks run in this order: app info, its app code, its device token, channel version,
         * host URL, heartbeat, idle time, assist; only the first failure is reported.
         */
        public KidSocketConfiguration build() throws KidSocketException {
            KidSocketConfiguration kidSocketConfiguration;
            if (kidAppInfo == null) {
                Log.i("KSL", "kidAppInfo is need");
                throw new KidSocketException("kidAppInfo is need");
            }
            if (TextUtils.isEmpty(kidAppInfo.getAppCode())) {
                Log.i("KSL", "appCode is need");
                throw new KidSocketException("appCode is need");
            }
            if (TextUtils.isEmpty(kidAppInfo.getDeviceToken())) {
                Log.i("KSL", "deviceToken is need");
                throw new KidSocketException("deviceToken is need");
            }

            // The version is a signed byte, so 0 and every negative value from -128 to -1 are
            // rejected; 1 to 127 pass.
            if (channelVersion < 1) {
                Log.i("KSL", "channelVersion is need");
                throw new KidSocketException("channelVersion is need");
            }

            if (Utils.isEmpty(hostUrl)) {
                Log.i("KSL", "hostUrl is need");
                throw new KidSocketException("hostUrl is need");
            }

            // Rejects 0 and negative heartbeat values; 1 is the smallest allowed.
            if (heartSeconds < 1) {
                Log.i("KSL", "heartSeconds is need");
                throw new KidSocketException("heartSeconds is need");
            }

            // Equal values pass despite the message text: heartbeat 30 with idle 30 builds, while
            // idle 20 throws.
            if (maxIdletime < heartSeconds) {
                Log.i("KSL", "maxIdletime 必须大于 heartSeconds");
                throw new KidSocketException("maxIdletime 必须大于 heartSeconds");
            }

            // The assist is required because the engine calls it for logging and reconnect
            // decisions.
            if (iSocketAssist == null) {
                Log.i("KSL", "iSocketAssist 必须被实现");
                throw new KidSocketException("iSocketAssist 必须被实现");
            }
            kidSocketConfiguration = new KidSocketConfiguration(this);
            return kidSocketConfiguration;
        }
    }


}

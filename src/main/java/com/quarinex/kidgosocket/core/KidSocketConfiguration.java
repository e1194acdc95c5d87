/*
 * Holds the settings an instrument connects with: host, the app info sent as the init message,
 * heartbeat interval, idle limit, frame version byte and the ISocketAssist used for logging and
 * response conversion. Instances come only from Builder.build, which logs under tag KSL and throws
 * KidSocketException on incomplete or inconsistent values. KidSocketEngine and
 * KidSocketSchemeManager read these values through IKidSocketInstrument.config().
 */
package com.quarinex.kidgosocket.core;

import android.util.Log;

import com.quarinex.kidgosocket.core.assist.ISocketAssist;
import com.quarinex.kidgosocket.core.exception.KidSocketException;
import com.quarinex.kidgosocket.core.model.KidAppInfo;
import com.quarinex.kidgosocket.utils.Utils;

public class KidSocketConfiguration {
    //socket连接地址
    private String hostUrl;
    //连接时的固定数据
    private KidAppInfo kidAppInfo;
    //心率检测间隔时间
    private int heartSeconds;
    //最大空闲时间
    private int maxIdletime;
    //上面的一系列集成接口，都在这里
    private ISocketAssist iSocketAssist;

    /**
     * KidSocketSchemeManager writes this as the first byte of every frame header; build requires
     * it to be at least 1.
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
     * Private, so every instance has passed Builder.build's checks; the values are copied once and
     * there are no setters.
     */
    private KidSocketConfiguration(Builder builder) {
        hostUrl = builder.hostUrl;
        kidAppInfo = builder.kidAppInfo;
        heartSeconds = builder.heartSeconds;
        maxIdletime = builder.maxIdletime;
        iSocketAssist = builder.iSocketAssist;
        channelVersion = builder.channelVersion;
    }

    public static class Builder {
        private String hostUrl;

        private KidAppInfo kidAppInfo;

        private int heartSeconds;

        private int maxIdletime;

        private byte channelVersion;

        private ISocketAssist iSocketAssist;

        public Builder hostUrl(String hostUrl) {
            this.hostUrl = hostUrl;
            return this;
        }

        public Builder kidAppInfo(KidAppInfo kidAppInfo) {
            this.kidAppInfo = kidAppInfo;
            return this;
        }

        public Builder heartSeconds(int heartSeconds) {
            this.heartSeconds = heartSeconds;
            return this;
        }

        public Builder maxIdletime(int maxIdletime) {
            this.maxIdletime = maxIdletime;
            return this;
        }

        public Builder assist(ISocketAssist iSocketAssist) {
            this.iSocketAssist = iSocketAssist;
            return this;
        }

        public Builder channelVersion(byte channelVersion) {
            this.channelVersion = channelVersion;
            return this;
        }

        /**
         * Checks run in a fixed order and the first failure throws, so each call reports only one
         * problem.
         */
        public KidSocketConfiguration build() throws KidSocketException {

            if (kidAppInfo == null) {
                Log.i("KSL", "kidAppInfo is need");
                throw new KidSocketException("kidAppInfo is need");
            }

            // byte is signed, so 0 and every negative value fail here, e.g. (byte) 0x80 is -128.
            if (channelVersion < 1) {
                Log.i("KSL", "channelVersion is need");
                throw new KidSocketException("channelVersion is need");
            }

            if (Utils.isEmpty(hostUrl)) {
                Log.i("KSL", "hostUrl is need");
                throw new KidSocketException("hostUrl is need");
            }

            if (heartSeconds < 1) {
                Log.i("KSL", "heartSeconds is need");
                throw new KidSocketException("heartSeconds is need");
            }

            // Equal values pass: heartSeconds 30 with maxIdletime 30 builds, while maxIdletime 29
            // throws.
            if (maxIdletime < heartSeconds) {
                Log.i("KSL", "maxIdletime 必须大于 heartSeconds");
                throw new KidSocketException("maxIdletime 必须大于 heartSeconds");
            }


            // The engine, instrument and scheme manager call the assist without null checks, so it
            // has to be present.
            if (iSocketAssist == null) {
                Log.i("KSL", "iSocketAssist 必须被实现");
                throw new KidSocketException("iSocketAssist 必须被实现");
            }

            KidSocketConfiguration kidSocketConfiguration = new KidSocketConfiguration(this);

            return kidSocketConfiguration;
        }
    }
}

/*
 * Holds one IM connection monitoring record that is serialized to JSON for reporting. The
 * constructor fills platform and id constants plus app, device, carrier, build mode, user, OS and
 * network details, and stamps the creation time. The caller fills error, msg, total, level and the
 * rest through setters. Two records are equal only when their level matches.
 */
package com.quarinex.kidim.monitor.bean;

import com.quarinex.component.util.KWLogUtils;
import com.quarinex.component.util.networkstate.KWNetTypeUtil;
import com.quarinex.kidim.im.open.KidIm;
import com.quarinex.kidim.im.log.KidSocketLogWithIm;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.util.AndroidUtil;

/**
 * im监控的实体
 */
public class KWMonitorIMBean {
    private String platform;
    private String error;
    private String msg;
    private String tcp;
    /**
     * Count of occurrences this record stands for, which callers add together when merging records
     * of the same kind.
     */
    private int total;
    private String userid;
    private String httpid;
    private String biztype;
    private String appversion;
    private String guid;
    private String target;
    private String os;
    private String nettype;
    private Long fronttime;
    private String networkandserver;
    /**
     * Category of the event; it is the only field compared by equals.
     */
    private int level;

    /**
     * Fields are filled one by one, so if any lookup throws, the fields already set keep their
     * values and the rest stay null; the error is only logged and the object is still created.
     */
    public KWMonitorIMBean() {
        platform = "02";
        httpid = "immonitor";
        try {
            biztype = KidIm.instance.getInstrument().config().getKidAppInfo().getAppCode();
            appversion = KidIm.instance.getInstrument().config().getKidAppInfo().getAppVersion();
            guid = KidIm.instance.getInstrument().config().getKidAppInfo()
                    .getDeviceToken();
            target = KWNetTypeUtil.getProvider(ChatManager.getInstance().getContext());
            // The build flag from the chat parameters becomes the text debug or release.
            networkandserver = ChatManager.getInstance().getChatParams().kwRunIMAsDebug() ? "debug" : "release";
            userid = ChatManager.getInstance().getUserId();
            os = AndroidUtil.getRelease();
            nettype = KWNetTypeUtil.getCurrentNetworkType(ChatManager.getInstance().getContext());
            // Holds the creation time in milliseconds since the epoch, taken after all other
            // lookups have succeeded.
            fronttime = System.currentTimeMillis();
        } catch (Throwable throwable) {
            KWLogUtils.e(KidSocketLogWithIm.TAG, throwable);
        }
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getNettype() {
        return nettype;
    }

    public void setNettype(String nettype) {
        this.nettype = nettype;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTcp() {
        return tcp;
    }

    public void setTcp(String tcp) {
        this.tcp = tcp;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getBiztype() {
        return biztype;
    }

    public void setBiztype(String biztype) {
        this.biztype = biztype;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getHttpid() {
        return httpid;
    }

    public void setHttpid(String httpid) {
        this.httpid = httpid;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public Long getFronttime() {
        return fronttime;
    }

    public void setFronttime(Long fronttime) {
        this.fronttime = fronttime;
    }

    public String getNetworkandserver() {
        return networkandserver;
    }

    public void setNetworkandserver(String networkandserver) {
        this.networkandserver = networkandserver;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Every other field is ignored: two records with the same level but different messages, totals
     * or network types compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof KWMonitorIMBean) {
            KWMonitorIMBean monitorIMBean = (KWMonitorIMBean) obj;
            if (monitorIMBean != null) {
                // After the instanceof check the cast value cannot be null, so this branch is
                // always reached for a matching type.
                return monitorIMBean.getLevel() == level;
            }
        }
        return false;
    }
}

/*
 * Plain data holder for one activity config, read by KWIMActivityEngine after fastjson parsing.
 * The top level carries version bounds that gate every section at once. Four optional nested
 * sections each carry kwbegintime and kwendtime, which the engine passes to
 * KWIMConfigVersionManager.kwBetweenTimeStamps to decide whether that section is current. All
 * values are kept as strings, so numeric ones are converted where they are used, and a section
 * left null makes the engine return null for it.
 */
package com.quarinex.kidim.base.config.activity.subactivity;

public class KWIMActivity1218Obj {

    /**
     * Lower and upper arguments to KWIMConfigVersionManager.kwBetweenVersion; when that check
     * fails, the engine treats all four sections as absent.
     */
    private String minV;
    private String maxV;

    /**
     * The only section that needs a non-empty image and also has a throttle interval set by the
     * config itself.
     */
    private PopViewInfoObj popViewInfo;
    private MsgboxActivityInfoObj msgboxActivityInfo;
    private GroupchatActivityInfoObj groupchatActivityInfo;
    private AiInfoObj aiInfo;

    public String getMinV() {
        return minV;
    }

    public void setMinV(String minV) {
        this.minV = minV;
    }

    public String getMaxV() {
        return maxV;
    }

    public void setMaxV(String maxV) {
        this.maxV = maxV;
    }

    public PopViewInfoObj getPopViewInfo() {
        return popViewInfo;
    }

    public void setPopViewInfo(PopViewInfoObj popViewInfo) {
        this.popViewInfo = popViewInfo;
    }

    public MsgboxActivityInfoObj getMsgboxActivityInfo() {
        return msgboxActivityInfo;
    }

    public void setMsgboxActivityInfo(MsgboxActivityInfoObj msgboxActivityInfo) {
        this.msgboxActivityInfo = msgboxActivityInfo;
    }

    public GroupchatActivityInfoObj getGroupchatActivityInfo() {
        return groupchatActivityInfo;
    }

    public void setGroupchatActivityInfo(GroupchatActivityInfoObj groupchatActivityInfo) {
        this.groupchatActivityInfo = groupchatActivityInfo;
    }

    public AiInfoObj getAiInfo() {
        return aiInfo;
    }

    public void setAiInfo(AiInfoObj aiInfo) {
        this.aiInfo = aiInfo;
    }

    /**
     * The engine checks image, time window and mintime before returning this section; link is
     * handed to the caller unread.
     */
    public static class PopViewInfoObj {
        private String image;
        private String link;

        private String kwbegintime;//KW开头的，只是表示时间可以被专门处理
        private String kwendtime;

        /**
         * Parsed by KWIMUtils.kwConvertToDoule and multiplied by 3,600,000 ms, so "1.5" needs more
         * than 5,400,000 ms since the last recorded showing.
         */
        private String mintime; //小时数，间隔多少小时可以出，除非发起的时间间隔至少大于该值

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getKwbegintime() {
            return kwbegintime;
        }

        public void setKwbegintime(String kwbegintime) {
            this.kwbegintime = kwbegintime;
        }

        public String getKwendtime() {
            return kwendtime;
        }

        public void setKwendtime(String kwendtime) {
            this.kwendtime = kwendtime;
        }

        public String getMintime() {
            return mintime;
        }

        public void setMintime(String mintime) {
            this.mintime = mintime;
        }
    }

    /**
     * The engine checks this section only against its time window; link, rate, image and the hot
     * flag go to the caller unread.
     */
    public static class MsgboxActivityInfoObj {
        private String kwbegintime;//KW开头的，只是表示时间可以被专门处理
        private String kwendtime;

        private String link;
        private String rate;


        /**
         * Primitive, so a config that omits it leaves it false.
         */
        private boolean hotIconEnable;//是否启用hot标签
        private String image;

        public boolean isHotIconEnable() {
            return hotIconEnable;
        }

        public void setHotIconEnable(boolean hotIconEnable) {
            this.hotIconEnable = hotIconEnable;
        }

        public String getKwbegintime() {
            return kwbegintime;
        }

        public void setKwbegintime(String kwbegintime) {
            this.kwbegintime = kwbegintime;
        }

        public String getKwendtime() {
            return kwendtime;
        }

        public void setKwendtime(String kwendtime) {
            this.kwendtime = kwendtime;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    /**
     * Checked only against its time window by the engine; the links, tag and cid are passed
     * through unread.
     */
    public static class GroupchatActivityInfoObj {
        private String kwbegintime;//KW开头的，只是表示时间可以被专门处理
        private String kwendtime;

        /**
         * fastjson matches JSON keys through the accessor names, so this spelling is the key the
         * config must use, and renaming the accessors would stop the field from being filled.
         */
        private String lotteryDrawlinlk;//抽奖链接
        private String activityInfoLink;//活动详情链接

        private String tag;//标签
        private String cid;


        public String getLotteryDrawlinlk() {
            return lotteryDrawlinlk;
        }

        public void setLotteryDrawlinlk(String lotteryDrawlinlk) {
            this.lotteryDrawlinlk = lotteryDrawlinlk;
        }

        public String getActivityInfoLink() {
            return activityInfoLink;
        }

        public void setActivityInfoLink(String activityInfoLink) {
            this.activityInfoLink = activityInfoLink;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getKwbegintime() {
            return kwbegintime;
        }

        public void setKwbegintime(String kwbegintime) {
            this.kwbegintime = kwbegintime;
        }

        public String getKwendtime() {
            return kwendtime;
        }

        public void setKwendtime(String kwendtime) {
            this.kwendtime = kwendtime;
        }
    }

    /**
     * The engine checks this section against its time window plus a fixed 24-hour interval; none
     * of its own fields change that interval.
     */
    public static class AiInfoObj{
        private String kwbegintime;//KW开头的，只是表示时间可以被专门处理
        private String kwendtime;
        /**
         * Kept as a string and, like time below, not read by KWIMActivityEngine.
         */
        private String afterDelay;

        private String icon;
        private String link;
        private String time;
        private String title;
        private String contentType;




        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public String getKwbegintime() {
            return kwbegintime;
        }

        public void setKwbegintime(String kwbegintime) {
            this.kwbegintime = kwbegintime;
        }

        public String getKwendtime() {
            return kwendtime;
        }

        public void setKwendtime(String kwendtime) {
            this.kwendtime = kwendtime;
        }

        public String getAfterDelay() {
            return afterDelay;
        }

        public void setAfterDelay(String afterDelay) {
            this.afterDelay = afterDelay;
        }
    }


}

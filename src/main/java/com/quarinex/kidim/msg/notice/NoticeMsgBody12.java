/*
 * Holds a notice about a result with a template name, score, sender code and name, time, type,
 * jump address and message content. All fields start null except score, which starts at 0.0f.
 * Every getter returns the stored value unchanged, and getShowContent uses the template name as
 * the notice's summary text.
 */
package com.quarinex.kidim.msg.notice;

public class NoticeMsgBody12 extends NoticeMsgBody {
    private String type;
    private String jumpUrl;
    public String msgContent;
    private String temlateName;
    private String resultId;
    private String sendEmpCode;
    private String fl;
    private String time;
    private String sendEmpName;
    /**
     * A primitive float, so an unset score reads as 0.0 rather than null and cannot be told apart
     * from a real score of zero.
     */
    private float score;

    public NoticeMsgBody12() {
    }

    /**
     * A null template name becomes "", so the summary shown for this notice is never null.
     */
    @Override
    public String getShowContent() {
        return temlateName == null ? "" : temlateName;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getTemlateName() {
        return temlateName;
    }

    public void setTemlateName(String temlateName) {
        this.temlateName = temlateName;
    }

    public String getResultId() {
        return resultId;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public String getSendEmpCode() {
        return sendEmpCode;
    }

    public void setSendEmpCode(String sendEmpCode) {
        this.sendEmpCode = sendEmpCode;
    }

    public String getFl() {
        return fl;
    }

    public void setFl(String fl) {
        this.fl = fl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSendEmpName() {
        return sendEmpName;
    }

    public void setSendEmpName(String sendEmpName) {
        this.sendEmpName = sendEmpName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }
}

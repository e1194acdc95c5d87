/*
 * Stores one person's current activity score figures as six int fields and one timeLeft string,
 * with a getter and a setter for each. scoreAmount is its own stored value and is never computed
 * from the other scores here. A caller that changes one part must set the total separately if the
 * two should match.
 */
package com.quarinex.kidimplugin.groupchat.model;

/**
 * 个人当前积分
 */

public class KWIMActivityIndividualScoreModel {
    private int signScore;
    private int sayScore;
    private int shareScore;
    private int scoreAmount;
    private int lostScore;
    private int opAmount;
    /**
     * timeLeft is kept as a plain string; this class applies no parsing or formatting to it.
     */
    private String timeLeft;

    public int getSignScore() {
        return signScore;
    }

    public void setSignScore(int signScore) {
        this.signScore = signScore;
    }

    public int getSayScore() {
        return sayScore;
    }

    public void setSayScore(int sayScore) {
        this.sayScore = sayScore;
    }

    public int getShareScore() {
        return shareScore;
    }

    public void setShareScore(int shareScore) {
        this.shareScore = shareScore;
    }

    public int getScoreAmount() {
        return scoreAmount;
    }

    public void setScoreAmount(int scoreAmount) {
        this.scoreAmount = scoreAmount;
    }

    public int getLostScore() {
        return lostScore;
    }

    public void setLostScore(int lostScore) {
        this.lostScore = lostScore;
    }

    public int getOpAmount() {
        return opAmount;
    }

    public void setOpAmount(int opAmount) {
        this.opAmount = opAmount;
    }

    public String getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(String timeLeft) {
        this.timeLeft = timeLeft;
    }
}

/*
 * Carries one consultation time string, set by the constructor and replaceable through the setter.
 * Neither the constructor nor the setter checks the format or null.
 */
package com.lorlera.customapplication.eventbus.mine;

/**
 * 设置时间段之后
 */
public class ConsultatimeTimeEvent {
    private String consultationTime;
    public String getConsultationTime() {
        return consultationTime;
    }

    public void setConsultationTime(String consultationTime) {
        this.consultationTime = consultationTime;
    }
    public ConsultatimeTimeEvent(String consultationTime) {
        this.consultationTime = consultationTime;
    }
}

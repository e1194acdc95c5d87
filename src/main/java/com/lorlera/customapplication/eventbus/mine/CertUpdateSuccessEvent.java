/*
 * Carries no data; the event's type alone is the signal.
 */
package com.lorlera.customapplication.eventbus.mine;

/**
 * 资格证信息更新成功
 */
public class CertUpdateSuccessEvent {
    public CertUpdateSuccessEvent() {
    }
}

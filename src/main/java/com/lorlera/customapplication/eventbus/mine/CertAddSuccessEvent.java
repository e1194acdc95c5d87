package com.lorlera.customapplication.eventbus.mine;

/**
 * A certificate was added on the server; carries its type name.
 */
public class CertAddSuccessEvent {
    private final String certTypeName;

    public CertAddSuccessEvent(String certTypeName) {
        this.certTypeName = certTypeName;
    }

    public String getCertTypeName() {
        return certTypeName;
    }
}

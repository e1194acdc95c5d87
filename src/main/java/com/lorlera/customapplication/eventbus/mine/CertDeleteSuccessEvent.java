package com.lorlera.customapplication.eventbus.mine;

/**
 * A certificate was deleted on the server; carries its type name.
 */
public class CertDeleteSuccessEvent {
    private final String certTypeName;

    public CertDeleteSuccessEvent(String certTypeName) {
        this.certTypeName = certTypeName;
    }

    public String getCertTypeName() {
        return certTypeName;
    }
}

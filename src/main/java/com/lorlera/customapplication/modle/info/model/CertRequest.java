package com.lorlera.customapplication.modle.info.model;

import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

/**
 * The "po" body that adds or updates one certificate: its type, grade and pictures.
 */
public class CertRequest implements IProguardKeeper {
    private CertificateObj certificate;

    public CertificateObj getCertificate() {
        return certificate;
    }

    public void setCertificate(CertificateObj certificate) {
        this.certificate = certificate;
    }

    public static class CertificateObj implements IProguardKeeper {
        private String typeId;
        private String gradeId;
        private List<String> picUrls;

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getGradeId() {
            return gradeId;
        }

        public void setGradeId(String gradeId) {
            this.gradeId = gradeId;
        }

        public List<String> getPicUrls() {
            return picUrls;
        }

        public void setPicUrls(List<String> picUrls) {
            this.picUrls = picUrls;
        }
    }
}

package com.lorlera.customapplication.modle.info.model;

import android.text.TextUtils;

import com.lorlera.customapplication.base.BaseResponse;
import com.lorlera.customapplication.modle.info.bean.PicObj;
import com.quarinex.component.proguard.IProguardKeeper;

import java.io.Serializable;
import java.util.List;

/**
 * The employee's personal centre (queryEmpInfo.do): the profile, and the certificate types
 * (cersList) with their grades that can be added.
 */
public class EmpInfoResponse extends BaseResponse {
    private DataObj data;

    public DataObj getData() {
        return data;
    }

    public void setData(DataObj data) {
        this.data = data;
    }

    public static class DataObj implements IProguardKeeper {
        private EmpInfosObj empInfo;
        private List<CerObj> cersList;

        public EmpInfosObj getEmpInfo() {
            return empInfo;
        }

        public void setEmpInfo(EmpInfosObj empInfo) {
            this.empInfo = empInfo;
        }

        public List<CerObj> getCersList() {
            return cersList;
        }

        public void setCersList(List<CerObj> cersList) {
            this.cersList = cersList;
        }
    }

    public static class EmpInfosObj implements IProguardKeeper {
        private String nickName;
        private String mobile;
        private String email;
        private String headPicUrl;
        private String wxpicUrl;
        private String personalProfile;
        private String consultationTime;
        private List<PicObj> empPics;
        private List<LableResponse.LableObj> empLables;
        private List<CertModel> credentialsRefs;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getHeadPicUrl() {
            return headPicUrl;
        }

        public void setHeadPicUrl(String headPicUrl) {
            this.headPicUrl = headPicUrl;
        }

        public String getWxpicUrl() {
            return wxpicUrl;
        }

        public void setWxpicUrl(String wxpicUrl) {
            this.wxpicUrl = wxpicUrl;
        }

        public String getPersonalProfile() {
            return personalProfile;
        }

        public void setPersonalProfile(String personalProfile) {
            this.personalProfile = personalProfile;
        }

        public String getConsultationTime() {
            return consultationTime;
        }

        public void setConsultationTime(String consultationTime) {
            this.consultationTime = consultationTime;
        }

        public List<PicObj> getEmpPics() {
            return empPics;
        }

        public void setEmpPics(List<PicObj> empPics) {
            this.empPics = empPics;
        }

        public List<LableResponse.LableObj> getEmpLables() {
            return empLables;
        }

        public void setEmpLables(List<LableResponse.LableObj> empLables) {
            this.empLables = empLables;
        }

        public List<CertModel> getCredentialsRefs() {
            return credentialsRefs;
        }

        public void setCredentialsRefs(List<CertModel> credentialsRefs) {
            this.credentialsRefs = credentialsRefs;
        }
    }

    /**
     * A certificate the employee holds: its type and grade (ids and names) and its pictures.
     */
    public static class CertModel implements Serializable, IProguardKeeper {
        private String typeId;
        private String typeName;
        private String gradeId;
        private String gradeName;
        private List<CertPicObj> credentialsPics;

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getGradeId() {
            return gradeId;
        }

        public void setGradeId(String gradeId) {
            this.gradeId = gradeId;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public List<CertPicObj> getCredentialsPics() {
            return credentialsPics;
        }

        public void setCredentialsPics(List<CertPicObj> credentialsPics) {
            this.credentialsPics = credentialsPics;
        }
    }

    public static class CertPicObj implements Serializable, IProguardKeeper {
        private String picUrl;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }

    /**
     * A certificate type and its grades; two types are the same type when their ids are equal.
     */
    public static class CerObj implements IProguardKeeper {
        private String id;
        private String name;
        private List<CerGradeObj> credentialsGrades;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CerGradeObj> getCredentialsGrades() {
            return credentialsGrades;
        }

        public void setCredentialsGrades(List<CerGradeObj> credentialsGrades) {
            this.credentialsGrades = credentialsGrades;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CerObj && TextUtils.equals(id, ((CerObj) o).id);
        }

        @Override
        public int hashCode() {
            return id == null ? 0 : id.hashCode();
        }
    }

    public static class CerGradeObj implements IProguardKeeper {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

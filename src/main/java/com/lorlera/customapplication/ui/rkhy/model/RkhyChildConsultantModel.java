/*
 * Holds the card-info reply in three levels: the base response's status, a Data wrapper, and a
 * ConsultantContent holding the card's fields. Callers reach the card through
 * getData().getContent(). Either level may be null if the reply left it out, so each is checked
 * before use.
 */
package com.lorlera.customapplication.ui.rkhy.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

/**
 * Response of the card-info query: the signed-in consultant's own card (picture, name, job, code).
 */
public class RkhyChildConsultantModel extends BaseResponse implements IProguardKeeper {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements IProguardKeeper {

        private ConsultantContent content;

        public ConsultantContent getContent() {
            return content;
        }

        public void setContent(ConsultantContent content) {
            this.content = content;
        }
    }

    /**
     * The fields have only getters, so nothing in this code sets them.
     */
    public static class ConsultantContent implements IProguardKeeper {

        private String headPic;
        private String empName;
        private String jobName;
        private String empCode;

        public String getHeadPic() {
            return headPic;
        }

        public String getEmpName() {
            return empName;
        }

        public String getJobName() {
            return jobName;
        }

        public String getEmpCode() {
            return empCode;
        }
    }
}

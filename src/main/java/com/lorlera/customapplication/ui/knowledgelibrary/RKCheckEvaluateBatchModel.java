package com.lorlera.customapplication.ui.knowledgelibrary;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

/**
 * Response of the batch evaluation check: for each asked case, whether the employee has already
 * evaluated it.
 */
public class RKCheckEvaluateBatchModel extends BaseResponse implements IProguardKeeper {

    private List<EvaluateData> data;

    public List<EvaluateData> getData() {
        return data;
    }

    public void setData(List<EvaluateData> data) {
        this.data = data;
    }

    public static class EvaluateData implements IProguardKeeper {

        private String caseId;
        private boolean isEval;

        public String getCaseId() {
            return caseId;
        }

        public boolean getIsEval() {
            return isEval;
        }
    }
}

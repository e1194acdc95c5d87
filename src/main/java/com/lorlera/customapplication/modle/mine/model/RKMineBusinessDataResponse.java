package com.lorlera.customapplication.modle.mine.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.lorlera.customapplication.ui.rkhy.model.RkhyBusinessDataModel;

/**
 * The month's business data for the mine page, with the year and month it was asked for: its data is the
 * business card's model.
 */
public class RKMineBusinessDataResponse extends BaseResponse {
    private final RKMineBusinessDataModel data = new RKMineBusinessDataModel();

    public RKMineBusinessDataModel getData() {
        return data;
    }

    public void setBusinessData(RkhyBusinessDataModel.BusinessData businessData) {
        data.setBusinessData(businessData);
    }

    public void setRefresh(boolean refresh) {
        data.setRefresh(refresh);
    }

    public void setYear(int year) {
        data.setYear(year);
    }

    public void setMonth(int month) {
        data.setMonth(month);
    }
}

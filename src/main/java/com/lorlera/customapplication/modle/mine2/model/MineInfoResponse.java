package com.lorlera.customapplication.modle.mine2.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

/**
 * The mine page (queryEmpInfoAndMyCmsMenu.do): the employee's card and the function groups of the
 * menu. Its code and msg also answer the bind SMS request.
 */
public class MineInfoResponse extends BaseResponse {
    private DataObj data;

    public DataObj getData() {
        return data;
    }

    public void setData(DataObj data) {
        this.data = data;
    }

    public static class DataObj implements IProguardKeeper {
        private EmpInfoObj empInfo;
        private List<FuntionObj> functions;

        public EmpInfoObj getEmpInfo() {
            return empInfo;
        }

        public void setEmpInfo(EmpInfoObj empInfo) {
            this.empInfo = empInfo;
        }

        public List<FuntionObj> getFunctions() {
            return functions;
        }

        public void setFunctions(List<FuntionObj> functions) {
            this.functions = functions;
        }
    }

    /** The employee's card, as the mine page's. */
    public static class EmpInfoObj extends com.lorlera.customapplication.modle.mine.model.MineInfoResponse.EmpInfoObj {
    }

    public static class FuntionObj implements IProguardKeeper {
        private List<ItemObj> items;

        public List<ItemObj> getItems() {
            return items;
        }

        public void setItems(List<ItemObj> items) {
            this.items = items;
        }
    }

    /** An entry as the mine page's, and whether it is the last of its group. */
    public static class ItemObj extends com.lorlera.customapplication.modle.mine.model.MineInfoResponse.ItemObj {
        private boolean last;

        public boolean isLast() {
            return last;
        }

        public void setLast(boolean last) {
            this.last = last;
        }
    }
}

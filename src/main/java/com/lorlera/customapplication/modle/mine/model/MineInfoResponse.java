package com.lorlera.customapplication.modle.mine.model;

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

    public static class EmpInfoObj implements IProguardKeeper {
        private String headImg;
        private String empName;
        private String empCode;
        private String storeName;

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getEmpName() {
            return empName;
        }

        public void setEmpName(String empName) {
            this.empName = empName;
        }

        public String getEmpCode() {
            return empCode;
        }

        public void setEmpCode(String empCode) {
            this.empCode = empCode;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }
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

    public static class ItemObj implements IProguardKeeper {
        private String name;
        private String describe;
        private String imageUrl;
        private String link;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}

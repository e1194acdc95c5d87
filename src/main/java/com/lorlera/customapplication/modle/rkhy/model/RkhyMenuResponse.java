package com.lorlera.customapplication.modle.rkhy.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.lorlera.customapplication.modle.home.bean.HomeMenuResponse;

import java.util.List;

/**
 * The consultant tab's menu: groups of functions (the first group is the tab's tool grid), each
 * item with its icon, name, link, badge tag and the badge number merged in from the menu counts.
 */
public class RkhyMenuResponse extends BaseResponse {

    private DataObj data;

    public DataObj getData() {
        return data;
    }

    public void setData(DataObj data) {
        this.data = data;
    }

    public static class DataObj {
        private List<FunctionObj> functions;

        public List<FunctionObj> getFunctions() {
            return functions;
        }

        public void setFunctions(List<FunctionObj> functions) {
            this.functions = functions;
        }
    }

    public static class FunctionObj {
        private String title;
        private String functionTag;
        private List<ItemObj> items;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFunctionTag() {
            return functionTag;
        }

        public void setFunctionTag(String functionTag) {
            this.functionTag = functionTag;
        }

        public List<ItemObj> getItems() {
            return items;
        }

        public void setItems(List<ItemObj> items) {
            this.items = items;
        }
    }

    public static class ItemObj extends HomeMenuResponse.ItemObj {
    }
}

/*
 * Models a reply that pairs tags with counts: data holds menuNumber, a list of NumEntity objects,
 * each with a tag and a number. As in the daily-tools reply, getData and getMenuNumber return a
 * new empty object when the field is null, without storing it. The setters store an empty value in
 * place of null.
 */
package com.lorlera.customapplication.modle.tool.model;

import com.lorlera.customapplication.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ToolMsgNumResponse extends BaseResponse {




    private DataEntity data;

    public DataEntity getData() {
        return data == null ? new DataEntity() : data;
    }

    public void setData(DataEntity data) {
        this.data = data == null ? new DataEntity() : data;
    }

    public static class DataEntity {

        private List<NumEntity> menuNumber;

        public List<NumEntity> getMenuNumber() {
            return menuNumber == null ? new ArrayList<NumEntity>() : menuNumber;
        }

        public void setMenuNumber(List<NumEntity> menuNumber) {
            this.menuNumber = menuNumber == null ? new ArrayList<NumEntity>() : menuNumber;
        }
    }

    /**
     * The count defaults to 0 and the tag to null when the reply leaves them out.
     */
    public static class NumEntity {

        private int number;
        private String tag;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}

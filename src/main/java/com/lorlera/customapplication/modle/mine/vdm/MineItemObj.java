/*
 * Splits one FuntionObj's item list into rows of GROUP items each. Only the first row is flagged
 * as the function head, because only indices 0 and 1 pass i < GROUP and both fall in that row.
 */
package com.lorlera.customapplication.modle.mine.vdm;

import com.lorlera.customapplication.modle.mine.model.MineInfoResponse;
import com.lorlera.customapplication.modle.monitor.bean.MineObj;

import java.util.ArrayList;
import java.util.List;

public class MineItemObj implements MineObj {
    static int GROUP = 2;
    List<MineInfoResponse.ItemObj> items;
    private Boolean isFuntionHead = false;

    public Boolean getFuntionHead() {
        return isFuntionHead;
    }

    public void setFuntionHead(Boolean funtionHead) {
        isFuntionHead = funtionHead;
    }

    public List<MineInfoResponse.ItemObj> getItems() {
        return items;
    }

    public void setItems(List<MineInfoResponse.ItemObj> items) {
        this.items = items;
    }

    /**
     * Trace with five items: indices 0, 2 and 4 each start a new row, giving the rows [0,1], [2,3]
     * and [4], and only [0,1] has the head flag set. A null or empty item list returns an empty
     * list. funtionObj itself must not be null.
     */
    public static List<MineItemObj> generate(MineInfoResponse.FuntionObj funtionObj) {
        int i = 0;
        MineItemObj homeItemObj = null;
        List<MineItemObj> itemObjList = new ArrayList<>();
        List<MineInfoResponse.ItemObj> entries = funtionObj.getItems();
        if (entries != null) {
            for (MineInfoResponse.ItemObj entryObj : entries) {
                if (i % GROUP == 0) {
                    homeItemObj = new MineItemObj();
                    homeItemObj.setItems(new ArrayList<MineInfoResponse.ItemObj>());
                    itemObjList.add(homeItemObj);
                }
                if (i < GROUP) {
                    homeItemObj.setFuntionHead(true);
                }
                homeItemObj.getItems().add(entryObj);
                i++;
            }
        }
        return itemObjList;
    }

}

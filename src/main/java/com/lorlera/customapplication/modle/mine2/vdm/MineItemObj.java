/*
 * Splits one FuntionObj into rows, one MineItemObj per source item, each holding a single-element
 * list of that item; only the row built from index 0 is marked as head.
 */
package com.lorlera.customapplication.modle.mine2.vdm;

import com.lorlera.customapplication.modle.mine2.model.MineInfoResponse;
import com.lorlera.customapplication.modle.monitor.bean.MineObj;

import java.util.ArrayList;
import java.util.List;

public class MineItemObj implements MineObj {

    List<MineInfoResponse.ItemObj> items;
    private Boolean isFuntionHead = false;
    static int GROUP = 2;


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
     * A null item list yields an empty result. Items are added by reference, so the last flag
     * MineObjFactory sets beforehand carries into the final row; three items give head flags true,
     * false, false.
     */
    public static List<MineItemObj> generate(MineInfoResponse.FuntionObj funtionObj) {
        List<MineItemObj> homeItemObjList = new ArrayList<>();
        List<MineInfoResponse.ItemObj> items = funtionObj.getItems();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                MineItemObj homeItemObj = new MineItemObj();
                homeItemObj.setItems(new ArrayList<MineInfoResponse.ItemObj>());
                homeItemObj.getItems().add(items.get(i));
                homeItemObj.setFuntionHead((i == 0) ? true : false);
                homeItemObjList.add(homeItemObj);
            }
        }
        return homeItemObjList;
    }


}

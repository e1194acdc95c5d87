/*
 * Flattens function groups into one row list, marking each group's final item as last before
 * MineItemObj.generate turns it into rows; group order and item order are kept.
 */
package com.lorlera.customapplication.modle.mine2.vdm;

import com.lorlera.customapplication.modle.mine2.model.MineInfoResponse;
import com.lorlera.customapplication.modle.monitor.bean.MineObj;

import java.util.ArrayList;
import java.util.List;

public class MineObjFactory {

    public static List<MineObj> generateHomeObjList(List<MineInfoResponse.FuntionObj> funtionObjList) {
        List<MineObj> objList = new ArrayList<>();
        for (MineInfoResponse.FuntionObj funtionObj : funtionObjList) {
            // Null or empty item lists are skipped here and add no rows.
            if (funtionObj.getItems() != null && funtionObj.getItems().size() > 0) {
                funtionObj.getItems().get(funtionObj.getItems().size() - 1).setLast(true);
            }
            objList.addAll(MineItemObj.generate(funtionObj));
        }
        return objList;
    }

}

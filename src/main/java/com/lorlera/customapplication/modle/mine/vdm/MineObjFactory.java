/*
 * Flattens a list of FuntionObj groups into one list of MineObj rows. It appends
 * MineItemObj.generate output for each group in order, so the first row of each non-empty group
 * carries the head flag. A null input list returns an empty list.
 */
package com.lorlera.customapplication.modle.mine.vdm;

import com.lorlera.customapplication.modle.mine.model.MineInfoResponse;
import com.lorlera.customapplication.modle.monitor.bean.MineObj;

import java.util.ArrayList;
import java.util.List;

public class MineObjFactory {
    public static List<MineObj> generateHomeObjList(List<MineInfoResponse.FuntionObj> funtionObjList) {
        List<MineObj> mineObjList = new ArrayList<>();
        if (funtionObjList != null) {
            int i = 0;
            for (MineInfoResponse.FuntionObj funtionObj : funtionObjList) {
                mineObjList.addAll(MineItemObj.generate(funtionObj));
                i++;
            }
        }
        return mineObjList;
    }
}

/*
 * Splits a flat list of menu items into consecutive groups of four, each wrapped as an IndexObj so
 * one list row can render one group.
 */
package com.lorlera.customapplication.modle.rkhy.model;

import com.lorlera.customapplication.modle.monitor.bean.IndexObj;

import java.util.ArrayList;
import java.util.List;

public class RkhyItemViewModule implements IndexObj {
    static int GROUP = 4;
    List<RkhyMenuResponse.ItemObj> itemObjList = new ArrayList<RkhyMenuResponse.ItemObj>();

    public List<RkhyMenuResponse.ItemObj> getItemObjList() {
        return itemObjList;
    }

    public static List<RkhyItemViewModule> generateTopObjList(List<RkhyMenuResponse.ItemObj> itemObjList) {
        int i = 0;
        RkhyItemViewModule topObj = null;
        List<RkhyItemViewModule> topObjList = new ArrayList<RkhyItemViewModule>();
        if (itemObjList != null) {
            for (RkhyMenuResponse.ItemObj itemObj : itemObjList) {
                // A new group starts at indices 0, 4, 8 and so on, so 10 items give groups of 4, 4
                // and 2, while null or empty input gives an empty list.
                if (i % GROUP == 0) {
                    topObj = new RkhyItemViewModule();
                    topObjList.add(topObj);
                }
                topObj.getItemObjList().add(itemObj);
                i++;
            }
        }
        return topObjList;
    }
}

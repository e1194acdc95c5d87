/*
 * Marks a head row as an IndexObj; genarateHeadObj just returns a new instance.
 */
package com.lorlera.customapplication.modle.monitor.bean;

public class HeadObj implements IndexObj {

    public static HeadObj genarateHeadObj(){
        HeadObj headObj = new HeadObj();
        return headObj;
    }

}

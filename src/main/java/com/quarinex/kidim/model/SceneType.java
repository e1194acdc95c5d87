/*
 * Scene codes held as numeric strings "10" to "13", not ints.
 */
package com.quarinex.kidim.model;

public interface SceneType {

    String TM_KF = "10";
    String TM_RK = "11";
    String RK_SELF = "12";
    String CZJ_KF = "13";
}

/*
 * Target user profile for setTargetUser; userType stays -1 unless assigned.
 */
package com.quarinex.wdim.bean;

public class WDUser {
    public String nickname;  // 昵称
    public String photo;      // 照片
    public int userType=-1;
}

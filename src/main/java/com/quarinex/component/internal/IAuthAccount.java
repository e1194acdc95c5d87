package com.quarinex.component.internal;

/**
 * 认证账户信息
 */

public interface IAuthAccount {

    /** 用户uid */
    String getUid();

    /** 会话skey */
    String getSkey();

    /** 用户位置 */
    String getLocation();

    /** 用户手机号 */
    String getPhone();

    /** 员工号 */
    String getEmpId();

    /** 用户名称 */
    String getName();

    /** 用户昵称 */
    String getNick();

    /** 头像地址 */
    String getAvatar();

    /** 埋点用的用户id */
    String getTrackUid();
}

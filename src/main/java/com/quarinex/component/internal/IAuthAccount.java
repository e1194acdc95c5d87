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

    /** The nick name shown in the live room. */
    default String getNick() {
        return null;
    }

    /** The account's name. */
    default String getName() {
        return null;
    }
}

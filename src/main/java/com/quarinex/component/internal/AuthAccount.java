/*
 * Wraps another IAuthAccount and forwards every getter to it, so callers hold the fixed
 * AuthAccount type whatever implementation supplies the data. Instances come only from Builder,
 * which rejects a missing account. Values are read from the wrapped object on each call, not
 * copied at build time.
 */
package com.quarinex.component.internal;

import com.quarinex.component.function.net.KidException;

/**
 * 认证账户信息类
 */
public class AuthAccount implements IAuthAccount {

    private IAuthAccount authAccount;

    /**
     * Private, so build() is the only way in and the wrapped account is never null.
     */
    private AuthAccount(Builder builder) {
        this.authAccount = builder.authAccount;
    }

    @Override
    public String getUid() {
        return authAccount.getUid();
    }

    @Override
    public String getSkey() {
        return authAccount.getSkey();
    }

    @Override
    public String getLocation() {
        return authAccount.getLocation();
    }

    @Override
    public String getPhone() {
        return authAccount.getPhone();
    }

    @Override
    public String getEmpId() {
        return authAccount.getEmpId();
    }

    @Override
    public String getName() {
        return authAccount.getName();
    }

    @Override
    public String getNick() {
        return authAccount.getNick();
    }

    @Override
    public String getAvatar() {
        return authAccount.getAvatar();
    }

    @Override
    public String getTrackUid() {
        return authAccount.getTrackUid();
    }

    public static class Builder {

        private IAuthAccount authAccount;

        public Builder setAccount(IAuthAccount authAccount) {
            this.authAccount = authAccount;
            return this;
        }

        /**
         * Throws KidException when setAccount was never called or was given null.
         */
        public AuthAccount build() {

            if (authAccount == null) {
                throw new KidException("authaccount == null");
            }

            return new AuthAccount(this);
        }
    }

}

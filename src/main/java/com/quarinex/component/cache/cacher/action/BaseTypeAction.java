/*
 * Base for Actions of simple values whose stored text can pass through an Encrypt; when none is
 * set, subclasses store plain text.
 */
package com.quarinex.component.cache.cacher.action;

import com.quarinex.component.cache.cacher.encrypt.Encrypt;

/**
 * <p>
 * 描述：基础类型Action
 * 1.设置加密方式
 */
public abstract class BaseTypeAction<T> extends BaseAction<T> {

    /**
     * 加密方式
     */
    protected Encrypt encrypt;

    BaseTypeAction(String key, T value) {
        super(key, value);
    }

    /**
     * 设置加密方式
     *
     * @param encrypt
     */
    public void setEncrypt(Encrypt encrypt) {
        this.encrypt = encrypt;
    }
}

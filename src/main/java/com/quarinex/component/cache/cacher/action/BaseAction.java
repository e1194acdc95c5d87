/*
 * Keeps the key fixed and the value replaceable, leaving subclasses only the disk reading and
 * writing.
 */
package com.quarinex.component.cache.cacher.action;

public abstract class BaseAction<T> implements Action<T> {
    protected final String key;
    protected T value;

    public BaseAction(String key, T value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public void setValue(T value) {
        this.value = value;
    }
}

package com.quarinex.component.function.net;

/**
 * A callback whose steps do nothing unless overridden.
 */
public abstract class SimpleCallback<T> implements IKWApiClient.Callback<T> {

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(T data) {
    }

    @Override
    public void onFail(KidException e) {
    }
}

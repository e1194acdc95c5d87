package com.quarinex.component.mvp;

import java.lang.ref.WeakReference;

/**
 * Holds its view weakly between attachView and detachView; getView() is null when detached.
 * A login task is the re-login the presenter waits for; answers clear it.
 */
public class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {

    private WeakReference<V> viewRef;
    private boolean loginTask;

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    /** Marks that a re-login was asked for. */
    public void addLoginTask() {
        loginTask = true;
    }

    public boolean hasLoginTask() {
        return loginTask;
    }

    /**
     * Runs a request that needs the sign-in, marked as the login task until its answer comes back
     * (MVPRequestListener clears the mark, or keeps it when the answer asks for a new login).
     */
    public void doLoginTask(Runnable task) {
        addLoginTask();
        task.run();
    }

    public void clearLoginTask() {
        loginTask = false;
    }
}

/*
 * Runs background loads for recycled views. handle stamps the view with a key, calls
 * onLoadingStart on the caller's thread and then runs run off the main thread. onLoadingComplete
 * fires only if the view still carries that key, and started tasks are listed so cancelTask can
 * stop them.
 */
package com.quarinex.component.util;

import android.os.AsyncTask;
import android.view.View;

/**
 * 为列表中的 View 异步加载内容：View 以 tag 记住当前的 key，结果返回时 key 未变才交付，避免复用错位。
 */
public class ViewAsyncTaskManager<T> {

    public interface VRunnable<T> {
        void onLoadingStart(String finalKey, View view);

        /**
         * 在后台线程执行
         */
        T run(String realKey, View v);

        void onLoadingComplete(String finalKey, View view, T result);
    }

    public AsyncTask<?, ?, ?> handle(final View view, final String key, final VRunnable<T> runnable) {
        // The key must be set before the task starts, so that a later handle call on the same view
        // replaces it and makes this task's result stale.
        setKey(view, key);
        runnable.onLoadingStart(key, view);
        ViewTask<T> task = new ViewTask<>(view, key, runnable);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Finished tasks are pruned before each add, so the list keeps only tasks that are pending
        // or running.
        for (java.util.Iterator<AsyncTask<?, ?, ?>> it = tasks.iterator(); it.hasNext(); ) {
            if (it.next().getStatus() == AsyncTask.Status.FINISHED) {
                it.remove();
            }
        }
        tasks.add(task);
        return task;
    }

    private static void setKey(View view, String key) {
        // Uses the view's plain tag, so any other object stored with setTag(Object) is replaced.
        view.setTag(key);
    }

    private static class ViewTask<T> extends AsyncTask<Void, Void, T> {
        private final View view;
        private final String key;
        private final VRunnable<T> runnable;

        ViewTask(View view, String key, VRunnable<T> runnable) {
            this.view = view;
            this.key = key;
            this.runnable = runnable;
        }

        @Override
        protected T doInBackground(Void... voids) {
            return runnable.run(key, view);
        }

        @Override
        protected void onPostExecute(T result) {
            // A null key never delivers. A changed tag means the view was rebound to other data,
            // so the result is dropped.
            if (key != null && key.equals(view.getTag())) {
                runnable.onLoadingComplete(key, view, result);
            }
        }
    }

    private final java.util.List<AsyncTask<?, ?, ?>> tasks = new java.util.ArrayList<>();

    /** Cancels every task this manager started. */
    public void cancelTask() {
        for (AsyncTask<?, ?, ?> task : tasks) {
            task.cancel(true);
        }
        tasks.clear();
    }
}

/*
 * Every method has a default, so implementers override only what they need. Unless overridden, a
 * save success reaches onProcessSuccess with an empty path, and a failure reaches onProcessFail.
 */
package com.quarinex.kwmoduleshare;

/**
 * 生成并保存海报的回调；成功、失败也以 onProcessSuccess / onProcessFail 报给只关心结果的调用方
 */
public interface IKwShareSavePosterCallback {
    default void savePosterSuccess() {
        onProcessSuccess("");
    }

    default void savePosterFail() {
        onProcessFail();
    }

    default void onDismiss() {
    }

    default void onProcessSuccess(String cachePath) {
    }

    default void onProcessFail() {
    }
}

package com.quarinex.thirdpush.api;

import android.content.Context;

/**
 * Contract for a third-party push provider: registration, an app-start hook, a debug toggle and
 * the registration token.
 */
public interface ThirdPush {
    /**
     * 初始化，注册token
     */
    void initlize(Context context);

    /**
     * 应用启动时调用
     *
     * @param context
     */
    void onActivityStart(Context context);

    void executeByDebugMode(boolean isDebug);

    String getToken();

}

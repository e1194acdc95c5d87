/*
 * Trampoline activity that picks a target and finishes at once. It opens the splash activity when
 * the app or its home activity is not running, and the home activity otherwise, forwarding the
 * incoming data Uri.
 */
package com.quarinex.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.quarinex.router.util.RouterUtils;

/**
 * 中转action，之后决定跳转方向
 */
public abstract class RouterCenterActivity extends Activity {
    protected String mAppHomeActivity;
    protected String mStartUpActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppHomeActivity = RouterConfig.appHomeActivityName;
        mStartUpActivity = RouterUtils.getAppSplash(getApplicationContext());
        startRouterActivity();
        // Finishing right after the start keeps this screen out of the back stack.
        finish();
    }

    protected void startRouterActivity() {

        Class clz = null;
        try {
            clz = Class.forName(mAppHomeActivity);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // If the home class cannot be loaded, nothing starts and the activity still finishes.
        if (clz != null) {
            startRouter(!RouterUtils.isAppAlive(this, getApplicationContext().getPackageName()) || !RouterUtils.isLauncherAlive(this, clz));
        }

    }

    public void startRouter(boolean isRestart) {
        Intent intent;
        if (isRestart) {
            intent = generateIntent(mStartUpActivity);
        } else {
            intent = generateIntent(mAppHomeActivity);
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private Intent generateIntent(String className) {
        Class clz = null;
        try {
            clz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            // An unloadable class name returns null, and startRouter then starts nothing.
            return null;
        }

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Uri ourData = getIntent().getData();
        if (ourData != null) {
            intent.setData(ourData);
        }
        intent.setClass(this, clz);
        return intent;
    }

}

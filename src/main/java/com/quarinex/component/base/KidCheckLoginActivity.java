package com.quarinex.component.base;

import android.os.Bundle;

/**
 * A screen that needs a logged-in user: when isLogin() says no, the login screen is opened and
 * this screen closes.
 */
public abstract class KidCheckLoginActivity extends KidBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isLogin()) {
            openLogin(provideId(), 0);
            finish();
        }
    }

    protected abstract boolean isLogin();
}

/*
 * UI side of a presenter: supplies its context, toggles loading, and triggers relogin.
 */
package com.quarinex.component.mvp;

import android.content.Context;

public interface MvpView {

    Context getContext();

    void showLoadingProgress();

    void hideLoadingProgress();

    void reLogin();
}

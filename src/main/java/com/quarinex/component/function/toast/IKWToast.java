/*
 * Declares toast calls taking a Context with either text or an int.
 */
package com.quarinex.component.function.toast;

import android.content.Context;

public interface IKWToast {

    void kwMakeToast(Context context, String msg);

    void kwMakeToast(Context context, int res);

}

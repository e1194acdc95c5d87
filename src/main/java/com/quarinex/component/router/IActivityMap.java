/*
 * Lookup from a command string to an Activity class; ActivityMap treats null as no match.
 */
package com.quarinex.component.router;

import android.app.Activity;

public interface IActivityMap {
    Class<? extends Activity> findActivityName(String cmd);
}

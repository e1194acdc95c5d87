/*
 * Declares the actions a web page can reach through HZWJsHandler.handleJs, which constructs a
 * named target class only if it implements this interface. Each action takes either a Context or
 * the calling page object, and most also take a Bundle built from the message's parameters.
 */
package com.quarinex.component.h5;

import android.content.Context;
import android.os.Bundle;

import com.quarinex.component.proguard.IProguardKeeper;

public interface IJsMethod extends IProguardKeeper {

    void openRouter(Context context, Bundle bundle);

    void openInterrupter(Object obj, Bundle bundle);

    void controlFunction(Object obj, Bundle bundle);

    void controlCopyText(Object obj, Bundle bundle);

    void controlRightAction(Object obj, Bundle bundle);

    void invokeAppShare(Object obj);

    void controlCalendar(Context context, Bundle bundle);

    void closeSelf(Object obj);

    void kwInsertTrackRecord(Context context, Bundle bundle);

    void kwLocalNotification(Object obj, Bundle bundle);

    void kwCallPhone(Object obj, Bundle bundle);

    void kwSaveImageWithBase64(Object obj, Bundle bundle);

    void kwControlLeftButton(Object obj, Bundle bundle);

    void kwRefreshStoreCookie(Object obj, Bundle bundle);

}

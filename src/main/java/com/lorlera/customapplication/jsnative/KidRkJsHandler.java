/*
 * Reads the "data" string from the Bundle and passes it to JsNativeHelper.rkBatchAddPhones when it
 * is non-empty; a null Bundle or empty data does nothing.
 */
package com.lorlera.customapplication.jsnative;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.quarinex.component.proguard.IProguardKeeper;

public class KidRkJsHandler implements IRkJsMethod, IProguardKeeper {

    @Override
    public void rkBatchAddPhones(Context context, Bundle bundle) {
        if (bundle != null) {
            String data = bundle.getString("data");
            if (!TextUtils.isEmpty(data)) {
                JsNativeHelper.rkBatchAddPhones(context, data);
            }
        }
    }
}

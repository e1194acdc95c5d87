/*
 * Declares one native entry point that receives a Context and a Bundle of arguments for
 * batch-adding phone contacts.
 */
package com.lorlera.customapplication.jsnative;

import android.content.Context;
import android.os.Bundle;

import com.quarinex.component.proguard.IProguardKeeper;

public interface IRkJsMethod extends IProguardKeeper {

    void rkBatchAddPhones(Context context, Bundle args);

}

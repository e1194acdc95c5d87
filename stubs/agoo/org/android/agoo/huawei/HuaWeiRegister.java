/*
 * Stand-in for the agoo Huawei channel of Umeng push (with HMS push), not served by any registry. Push needs HMS
 * on a Huawei device; this stand-in has none: registering does nothing.
 */
package org.android.agoo.huawei;

import android.content.Context;

public class HuaWeiRegister {

    public static void register(Context context) {
    }
}

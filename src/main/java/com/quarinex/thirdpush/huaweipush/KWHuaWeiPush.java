/*
 * ThirdPush channel whose only working step is initlize, which logs and then registers through
 * HuaWeiRegister. Debug mode and activity start do nothing, and getToken always returns null.
 */
package com.quarinex.thirdpush.huaweipush;

import android.content.Context;

import com.quarinex.component.util.KWLogUtils;
import com.quarinex.thirdpush.api.ThirdPush;

import org.android.agoo.huawei.HuaWeiRegister;

public class KWHuaWeiPush implements ThirdPush{
    @Override
    public void initlize(Context context) {
        KWLogUtils.i("uuuuuuuuuuuuuuu华为应用注册");
        HuaWeiRegister.register(context);
    }

    @Override
    public void executeByDebugMode(boolean isDug) {

    }

    @Override
    public void onActivityStart(Context activity) {

    }

    @Override
    public String getToken() {
        return null;
    }
}

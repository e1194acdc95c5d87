package com.quarinex.kidim.base.bridge.open;

import com.quarinex.kidim.base.basecomponent.IKWModuleApi;

import java.util.List;

/** The screens on which the IM shows no message pop-up. */
public interface IKWNoNeedActivitys extends IKWModuleApi {

    void addNoNeedActivity(Class activityClazz);

    List<Class> getNoNeedActivitys();
}

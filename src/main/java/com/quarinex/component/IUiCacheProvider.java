/*
 * Gives a screen a map of objects that live as long as it does.
 */
package com.quarinex.component;

import java.util.Map;

/**
 * 页面（Activity/Fragment）提供一份随页面存亡的缓存，生命周期回调把委托对象放在里面
 */
public interface IUiCacheProvider {
    Map<String, Object> provideCache();
}

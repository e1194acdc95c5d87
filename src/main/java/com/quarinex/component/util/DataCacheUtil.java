package com.quarinex.component.util;

import com.quarinex.component.util.dirtyurl.DirtyUrlModel;
import com.quarinex.component.util.domainfilter.DomainFilterModel;

import java.util.Arrays;

/**
 * 数据缓存类
 */
public class DataCacheUtil {

    /**
     *过滤模块开关
     */
    public static DomainFilterModel filterModel = new DomainFilterModel(true,Arrays.asList("partner-domain.example"));

    /**
     * 脏数据上传模块参数
     */
    public static DirtyUrlModel dirtyUrlModel;

}

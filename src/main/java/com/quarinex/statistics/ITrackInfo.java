/*
 * Abstract provider of a user ID and a location string; the public static instance field stays
 * null until some code assigns it.
 */
package com.quarinex.statistics;

public abstract class ITrackInfo {
    public static ITrackInfo instance;

    public ITrackInfo() {}

    // 获取用户ID
    public abstract String getUid();

    // 获取定位位置（经纬度）
    public abstract String getLocation();
}

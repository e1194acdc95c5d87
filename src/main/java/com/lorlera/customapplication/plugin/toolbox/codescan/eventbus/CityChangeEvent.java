/*
 * Event that carries a city code and city name, plus an integer type that it hands to its KidEvent
 * parent.
 */
package com.lorlera.customapplication.plugin.toolbox.codescan.eventbus;

import com.quarinex.component.eventbus.KidEvent;

/**
 * 切换城市事件
 *
 */
public class CityChangeEvent extends KidEvent {
    private String citycode;
    private String cityName;

    /**
     * The type goes straight to KidEvent; the code and name cannot be changed later, since there
     * are no setters.
     */
    public CityChangeEvent(int type, String citycode, String cityName) {
        super(type);
        this.citycode = citycode;
        this.cityName = cityName;
    }

    public String getCitycode() {
        return citycode;
    }

    public String getCityName() {
        return cityName;
    }
}

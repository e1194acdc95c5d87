package com.lorlera.customapplication.plugin.toolbox.codescan.model;

import com.quarinex.component.proguard.IProguardKeeper;

/**
 * A city picked for the second-level pages (posted on the event bus): name and code.
 */
public class SecondCityEntity implements IProguardKeeper {
    private String cityName;
    private String cityCode;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}

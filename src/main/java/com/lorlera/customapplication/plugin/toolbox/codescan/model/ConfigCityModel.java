/*
 * Holds the config server's city-list answer: a numeric status, its message, and the list of
 * CityInfo entries.
 */
package com.lorlera.customapplication.plugin.toolbox.codescan.model;

import java.util.List;

import com.quarinex.component.proguard.IProguardKeeper;

/**
 * The config server's city list: errno (0 success) and the cities.
 */
public class ConfigCityModel implements IProguardKeeper {
    private int errno;
    private String errmsg;
    /**
     * Stays null unless set. Read it only after errno shows success.
     */
    private List<CityInfo> data;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public List<CityInfo> getData() {
        return data;
    }

    public void setData(List<CityInfo> data) {
        this.data = data;
    }
}

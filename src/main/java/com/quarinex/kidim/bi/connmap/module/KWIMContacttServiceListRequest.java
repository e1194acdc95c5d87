/*
 * Carries the parameters of a people list query as plain fields with getters and setters and no
 * checks. userType and queryType are Strings, so no allowed values are enforced here.
 */
package com.quarinex.kidim.bi.connmap.module;

/**
 * Query of one page of connection map people of a user type (near the given place; city for type 4).
 */
public class KWIMContacttServiceListRequest {
    private String userId;
    private String userType;
    private String queryType;
    /**
     * Primitive ints that stay 0 when never set; nothing bounds them here.
     */
    private int start;
    private int limit;
    /**
     * lng and lat are Strings, so the coordinates keep whatever text format they are given.
     */
    private String lng;
    private String lat;
    private String cityCode;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}

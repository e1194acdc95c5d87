package com.quarinex.kibana;

import io.reactivex.Observable;

/**
 * Both filters answer asynchronously; a missing or malformed input surfaces as an error on the
 * returned stream rather than as false.
 */
public interface IKWKibanaFilter {


    /**
     * url host filter
     */
    Observable<Boolean> kwHostFilter(String url);

    /**
     * response errorCode filter
     */
    Observable<Boolean> kwErrorCodeFilter(String url, String response);

}

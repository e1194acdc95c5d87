/*
 * Declares the calls that load the config url, resolve router and page-layout urls, set parameters
 * and A/B data, and reach the Kibana reporter.
 */
package com.quarinex.component.function.ccs;

import com.quarinex.component.function.kibana.IKWKibanaer;

import org.json.JSONArray;

/**
 * Remote configuration (gray release) of urls and parameters.
 */
public interface IKWCCSManager {

    void kwInitConfigUrl();

    String kwGetHitRouterUrl(String path);

    String kwGetHitPageLayoutUrl(String pageString);

    void kwSetParams(String key, String value);

    void kwSetABData(JSONArray dataArray);

    IKWKibanaer kwGetKibanaer();
}

/*
 * Callbacks that answer a location request, one with the fix and one with an error text.
 */
package com.quarinex.component.util.gaode;

public interface KidLocationListener {
    void onReceiveLocation(KidLocation kidLocation);

    void onError(String msg);
}

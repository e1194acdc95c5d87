/*
 * Adds to the base provider a call that pushes its cookies into the WebView.
 */
package com.quarinex.component.h5;

public interface IWebviewProvider extends IWebviewBaseProvider {

    void kwSyncCookies();

}

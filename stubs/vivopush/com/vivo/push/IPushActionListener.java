/*
 * Stand-in for the vivo push SDK, not served by any registry: the answer to turning push on (0 = on).
 */
package com.vivo.push;

public interface IPushActionListener {

    void onStateChanged(int state);
}

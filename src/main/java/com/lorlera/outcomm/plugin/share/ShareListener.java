/*
 * Callbacks that the WeChat entry activity calls on share success or denial.
 */
package com.lorlera.outcomm.plugin.share;

public interface ShareListener {

    void onShareSuccess();

    void onShareFail();
}

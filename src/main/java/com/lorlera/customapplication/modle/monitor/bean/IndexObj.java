/*
 * Empty marker type for the rows that RkMenuAdapter holds and binds.
 */
package com.lorlera.customapplication.modle.monitor.bean;

public interface IndexObj {
}

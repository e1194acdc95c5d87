/*
 * Declares no members, so it serves only as a type.
 */
package com.lorlera.customapplication.modle.monitor.bean;

public interface MineObj {
}

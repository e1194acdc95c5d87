/*
 * Empty reply type for the tracker POST calls; success handlers learn only that a response
 * arrived.
 */
package com.quarinex.statistics.bean;

public class TrackerRespModel {
}

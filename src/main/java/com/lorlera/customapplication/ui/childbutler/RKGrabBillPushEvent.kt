/*
 * Carries the order id of a pushed grab-order event; the id may be null.
 */
package com.lorlera.customapplication.ui.childbutler

data class RKGrabBillPushEvent(var orderId: String?)

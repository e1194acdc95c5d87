/*
 * An event carrying a possibly null order id for a pregnancy bill push.
 */
package com.lorlera.customapplication.ui.childbutler

data class RKGrabPregnantBillPushEvent(var orderId: String?)

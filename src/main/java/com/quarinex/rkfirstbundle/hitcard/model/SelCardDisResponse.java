package com.quarinex.rkfirstbundle.hitcard.model;

/**
 * The distance to the store of the clock-in screen: the card dialog's answer (distance, inPosition).
 */
public class SelCardDisResponse extends com.lorlera.customapplication.ui.rkhy.model.SelCardDisResponse {
}

package com.quarinex.kwmoduleshare.model.rkmodel;

import com.quarinex.component.proguard.IProguardKeeper;

import java.io.Serializable;

/**
 * 促销赠品
 */
public class PD_GiftList implements IProguardKeeper, Serializable {
}

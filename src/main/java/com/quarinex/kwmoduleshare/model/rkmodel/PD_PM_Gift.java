package com.quarinex.kwmoduleshare.model.rkmodel;

import com.quarinex.component.proguard.IProguardKeeper;

import java.io.Serializable;

/**
 * 促销活动的赠品
 */
public class PD_PM_Gift implements IProguardKeeper, Serializable {
}

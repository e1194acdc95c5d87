package com.lorlera.customapplication.ui.rkhy.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

/**
 * Answer of the punch-in (newPunCard): only its code and message are read.
 */
public class HitCardResponse extends BaseResponse implements IProguardKeeper {
}

package com.lorlera.customapplication.modle.main.model;

import com.quarinex.component.proguard.IProguardKeeper;

/**
 * The app shell's name for the common answer frame (code and msg): the component's RespModel.
 */
public class RespModel extends com.quarinex.component.base.RespModel implements IProguardKeeper {
}

package com.quarinex.kibana;

import com.quarinex.component.proguard.IProguardKeeper;

/**
 * The log collector's answer to a posted report; nothing of it is read.
 */
public class KibanaRespModel implements IProguardKeeper {
}

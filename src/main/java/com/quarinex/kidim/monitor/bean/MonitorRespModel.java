package com.quarinex.kidim.monitor.bean;

import com.quarinex.component.proguard.IProguardKeeper;

/**
 * 返回的json
 */
public class MonitorRespModel implements IProguardKeeper {

}

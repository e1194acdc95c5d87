package com.quarinex.kidim.external;

public class KWIMUnreadMonitorType {
}

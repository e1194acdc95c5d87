package com.quarinex.kidim.external;

public class KWIMMonitorCallback {
}

package com.quarinex.kidim.monitor.bean;

public class MonitorBean {
}

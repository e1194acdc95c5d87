package com.quarinex.kidim.base.bridge.open;

public class KWIMServiceConfig {
}

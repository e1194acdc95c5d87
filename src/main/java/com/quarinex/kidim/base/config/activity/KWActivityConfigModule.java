package com.quarinex.kidim.base.config.activity;

public class KWActivityConfigModule {
}

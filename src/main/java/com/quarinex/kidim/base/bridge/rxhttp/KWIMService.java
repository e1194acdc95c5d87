package com.quarinex.kidim.base.bridge.rxhttp;

public class KWIMService {
}

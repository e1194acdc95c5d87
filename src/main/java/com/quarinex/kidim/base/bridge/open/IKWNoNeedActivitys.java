package com.quarinex.kidim.base.bridge.open;

public interface IKWNoNeedActivitys {
}

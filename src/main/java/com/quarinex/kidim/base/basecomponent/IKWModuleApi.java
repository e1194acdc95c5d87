package com.quarinex.kidim.base.basecomponent;

public interface IKWModuleApi {
}

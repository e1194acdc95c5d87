package com.quarinex.kidim.base.basecomponent;

/** An api one part of the IM offers the others through KWModuleApiHelper, keyed by its interface. */
public interface IKWModuleApi {
}

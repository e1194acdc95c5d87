package com.quarinex.kidim.decoration;

public interface KWIMCornerModeType {
}

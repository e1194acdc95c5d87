package com.quarinex.kidim.external;

public interface SimpleChatImageLoadListener {
}

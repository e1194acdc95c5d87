package com.quarinex.kidim.base.basechat;

public interface KWIMChatSpeakDelegate {
}

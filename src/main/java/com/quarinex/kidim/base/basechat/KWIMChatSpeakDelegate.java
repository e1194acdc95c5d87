package com.quarinex.kidim.base.basechat;

/** A message body that can be read aloud when it arrives (e.g. a notice); null: nothing to say. */
public interface KWIMChatSpeakDelegate {

    String kwGetSpeackContent();
}

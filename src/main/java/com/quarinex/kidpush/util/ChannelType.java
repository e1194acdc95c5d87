package com.quarinex.kidpush.util;

/**
 * 孩子王：0，友盟：1
 */
public interface ChannelType {

    /**
     * Channel code for the quarinex socket channel.
     */
    int QUARINEX = 0;

    /**
     * Umeng channel; click reports for it use the Umeng token in place of the device id.
     */
    int UMENG = 1;
}

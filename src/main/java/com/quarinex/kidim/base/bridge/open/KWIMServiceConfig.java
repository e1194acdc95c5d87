package com.quarinex.kidim.base.bridge.open;

/** Fixed settings of the IM service: where it finds its socket, its ids and its broadcasts. */
public class KWIMServiceConfig {
    /** Answers the socket address (host, port) of the IM server. */
    public static final String IM_HOST = "https://ktalk.company.example/ktalk-web/index/getActiveServer4S.do";
    public static final String INSTRUMENT_ID = "kidim";
    public static final String MONITOR_URL = "https://monitor.im-service.example/monitor/im.do";
    /** Frame version of the IM channel. */
    public static byte channelVersion = 1;
    /** Local broadcast: a message arrived that the foreground screen may show as heads-up. */
    public static final String MESSAGE_REMIND_BROADCAST = "com.quarinex.kidim.MESSAGE_REMIND_BROADCAST";
    /** Local broadcast: the user was logged out by another device. */
    public static final String MESSAGE_ABORT_BROADCAST = "com.quarinex.kidim.MESSAGE_ABORT_BROADCAST";
}

package com.quarinex.kidim.im.open;

import com.quarinex.kidsocket.core.IKidSocketInstrument;

/**
 * Process-wide holder for the active implementation and its online flag.
 */
public abstract class KidIm {
    public static KidIm instance;
    /**
     * Volatile so a change made on one thread is seen by readers on other threads.
     */
    public static volatile boolean ONLINE = false;
    /** How often the socket came online in this process. */
    public static volatile int ONLINE_NUM = 0;
    public abstract IKidSocketInstrument getInstrument();
}

/*
 * Abstract entry point; its static instance field holds a shared KidPush exposing the socket
 * instrument.
 */
package com.quarinex.core.open;

import com.quarinex.kidsocket.core.IKidSocketInstrument;

/**
 * 开放类
 */

public abstract class KidPush {

    public static KidPush instance;

    public abstract IKidSocketInstrument getInstrument();
}

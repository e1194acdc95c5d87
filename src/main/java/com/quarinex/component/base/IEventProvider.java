package com.quarinex.component.base;

/**
 * Gives the id that events for a screen carry.
 */
public interface IEventProvider {

    int provideId();
}

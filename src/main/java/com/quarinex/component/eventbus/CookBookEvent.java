package com.quarinex.component.eventbus;

/**
 * A recipe picked in search, handed back to the screen that asked for it.
 */
public class CookBookEvent {

    public String id;
    public String title;
}

package com.galroza.event;

/**
 * Posted on the EventBus when the language was changed; HomeActivity rebuilds itself.
 */
public class Language_Event {
}

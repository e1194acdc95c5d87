/*
 * Wraps the default EventBus 2 instance. The guards on register and unregister make repeated calls
 * do nothing instead of reaching EventBus with a subscriber it already has, or no longer has.
 */
package com.quarinex.component.eventbus;

import de.greenrobot.event.EventBus;

/**
 * The app's event bus (EventBus 2: subscribers declare onEventMainThread(SomeEvent)).
 */
public class Events {

    public static EventBus get() {
        return EventBus.getDefault();
    }

    public static void post(Object event) {
        get().post(event);
    }

    public static void postSticky(Object event) {
        get().postSticky(event);
    }

    public static void register(Object subscriber) {
        // EventBus 2 throws when a subscriber registers twice, and the check turns a second call
        // into a no-op.
        if (!get().isRegistered(subscriber)) {
            get().register(subscriber);
        }
    }

    public static void registerSticky(Object subscriber) {
        // The same guard as in register; the sticky variant also delivers the latest sticky events
        // on registering.
        if (!get().isRegistered(subscriber)) {
            get().registerSticky(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        // Unregistering something not registered does nothing here, so teardown code can call this
        // unconditionally.
        if (get().isRegistered(subscriber)) {
            get().unregister(subscriber);
        }
    }

    public static boolean removeStickyEvent(Object event) {
        // Returns true only if this event was the stored sticky event for its class and has now
        // been removed.
        return get().removeStickyEvent(event);
    }
}

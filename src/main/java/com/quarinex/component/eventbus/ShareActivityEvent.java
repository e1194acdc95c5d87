package com.quarinex.component.eventbus;

/**
 * Result of a share channel: 1 success, 2 fail, 3 cancel, for the share of the given event id.
 */
public class ShareActivityEvent extends KidEvent {

    public static final int SUCCESS = 1;
    public static final int FAIL = 2;
    public static final int CANCEL = 3;

    private int result;
    private boolean save;

    public ShareActivityEvent(int eventid, int result) {
        super(eventid);
        this.result = result;
    }

    public boolean isSuccess() {
        return result == SUCCESS;
    }

    public boolean isFail() {
        return result == FAIL;
    }

    /** True when the channel saved the content instead of sending it. */
    public boolean isSave() {
        return save;
    }
}

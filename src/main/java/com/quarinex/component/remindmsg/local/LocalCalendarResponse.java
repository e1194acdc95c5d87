package com.quarinex.component.remindmsg.local;

import java.util.List;

/**
 * The calendar events of an H5 request, to add or (cancel) to remove.
 */
public class LocalCalendarResponse {

    private boolean cancel;
    private List<LocalCalendarMsg> data;

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public List<LocalCalendarMsg> getData() {
        return data;
    }

    public void setData(List<LocalCalendarMsg> data) {
        this.data = data;
    }
}

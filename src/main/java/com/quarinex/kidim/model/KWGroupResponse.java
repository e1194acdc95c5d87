/*
 * Response that adds a group-list payload to the fields ChatBaseResponse carries. Content stays
 * null until it is set.
 */
package com.quarinex.kidim.model;

import com.quarinex.kidim.model.base.ChatBaseResponse;

public class KWGroupResponse extends ChatBaseResponse {

    private KWGroupListContent content;

    public KWGroupListContent getContent() {
        return content;
    }

    public void setContent(KWGroupListContent content) {
        this.content = content;
    }

}

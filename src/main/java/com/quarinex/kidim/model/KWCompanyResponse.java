/*
 * Response that adds a company-list payload to the fields ChatBaseResponse carries. Content stays
 * null until it is set.
 */
package com.quarinex.kidim.model;

import com.quarinex.kidim.model.base.ChatBaseResponse;

public class KWCompanyResponse extends ChatBaseResponse {

    private KWCompanyListContent content;

    public KWCompanyListContent getContent() {
        return content;
    }

    public void setContent(KWCompanyListContent content) {
        this.content = content;
    }
}

package com.quarinex.kidim.bi.massend.model;

import java.util.ArrayList;

/**
 * The recipients of one mass message (one page).
 */
public class KWMassContactIdListResult {
    private ArrayList<KWMassSendContactPerson> contactUserIdList;

    public ArrayList<KWMassSendContactPerson> getContactUserIdList() {
        return contactUserIdList;
    }

    public void setContactUserIdList(ArrayList<KWMassSendContactPerson> contactUserIdList) {
        this.contactUserIdList = contactUserIdList;
    }
}

package com.quarinex.kidim.bi.groupchat.moduleapi;

import java.util.ArrayList;

/**
 * A group's member list with the member count and the time of its last update.
 */
public interface IKWGcPartsResult {
    String getLastUpdate();

    int getNumberCount();

    ArrayList<IKWGcParter> getIParterList();
}

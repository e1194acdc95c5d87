package com.quarinex.kidgroupchat;

import com.quarinex.kidgosocket.core.channel.SocketHost;

import java.util.List;

/**
 * The group host lookup's answer: the group socket servers, first one preferred.
 */
public class GroupSocketHost {

    private List<SocketHost> data;

    public List<SocketHost> getData() {
        return data;
    }

    public void setData(List<SocketHost> data) {
        this.data = data;
    }
}

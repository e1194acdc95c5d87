package com.quarinex.kidim.msg.model;

/**
 * A message part that is stored as text: persistent() gives the stored form (a JSON object for the
 * bodies), dePersistent() reads it back.
 */
public interface MsgPersistent {

    Object persistent();

    void dePersistent(String info);
}

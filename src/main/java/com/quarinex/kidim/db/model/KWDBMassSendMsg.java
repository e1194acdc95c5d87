package com.quarinex.kidim.db.model;

public class KWDBMassSendMsg {
}

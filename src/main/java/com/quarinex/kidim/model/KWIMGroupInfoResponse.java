package com.quarinex.kidim.model;

public class KWIMGroupInfoResponse {

    public static class KWGroupInfoObj {
    }
}

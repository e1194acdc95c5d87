package com.quarinex.kidim.model;

public class KWGroupListContent {

    public static class KWUserObj {
    }
}

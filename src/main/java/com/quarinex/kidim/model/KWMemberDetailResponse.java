package com.quarinex.kidim.model;

public class KWMemberDetailResponse {

    public static class KWMemberDetail {
    }
}

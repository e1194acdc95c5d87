package com.quarinex.kidim.base.user;

public class KWUserRequest {
}

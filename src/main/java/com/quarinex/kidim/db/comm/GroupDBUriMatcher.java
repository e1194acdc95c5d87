package com.quarinex.kidim.db.comm;

public class GroupDBUriMatcher {
}

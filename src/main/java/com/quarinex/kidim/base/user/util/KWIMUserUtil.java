package com.quarinex.kidim.base.user.util;

public class KWIMUserUtil {
}

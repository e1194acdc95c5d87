package com.quarinex.kidim.base.util;

public class KWTimeCheckOutUtil {
}

package com.quarinex.kidim.util;

public class DisplayUtil {
}

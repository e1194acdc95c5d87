package com.quarinex.kidgosocket.utils;

/**
 * The group socket's helpers are those of kidsocket.
 */
public class Utils extends com.quarinex.kidsocket.utils.Utils {
}

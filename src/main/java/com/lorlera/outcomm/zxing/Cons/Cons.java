/*
 * Holds the intent extra key that carries a scanned or typed code.
 */
package com.lorlera.outcomm.zxing.Cons;

public class Cons {
	public static String SCAN_RESULT = "scan_result";
}

package com.galroza.nfc;

/**
 * Interface that marks a record as being parsed into a semantic object. Classes
 * that implement this must also implement a static <code>parse</code> method
 * that is given an {@link NdefRecord} and returns an instance of the class.
 * 
 */
public interface ParsedNdefRecord {
	/**
	 * 获取显示文本
	 */
	String getViewText();

}

/*
 * Holds string key names; PreferencesUtil stores the IM panel data under the two panel keys.
 */
package com.quarinex.kidim.util;

public class ExtraName {
	
	public final static String IM_PANNEL_DATA = "im_pannel_data";
	public final static String IM_PANNEL_DATA_KTALK = "im_pannel_data_ktalk";
	public final static String IM_TARGET_UID = "im_target_uid";
	
}

/*
 * Collects string constants so that code which stores a value under a key and code which reads it
 * back can share one name instead of repeating literals.
 */
package com.lorlera.customapplication.util;

public class ExtraName {
	public final static String UID = "uid";
	public final static String NICK_NAME = "nick_name";
	public final static String VERSION = "version";
	public final static String PROFILE = "profile";
	public final static String DEVICE_ID = "device_id";
	/**
	 * Keys are matched by their exact text, so the value string, not the constant's name, is what
	 * has to agree between writer and reader.
	 */
	public final static String CRASH_MESSEAG = "crash_messeag";
	public static final String FEED_BACK_PROJECT_CODE = "feed_back_project_code";
	public final static String IS_INIT = "is_init";
	public final static String LABLE_LIST = "lable_list";
	public final static String BIND_PHONE = "bind_phone";	
	public static final String isBind = "isBind";
	public static final String PUSH_MESSAGE = "push_message";
	public static final String PUSH_TYPE = "push_type";
	public static final String HOME_TAB = "home_tab";
	public static final String WEB_URL ="web_url";
	public static final String FIRST_RUN = "first_run";


	/**
	 * The value here differs in spelling from the constant's name, so code must use the constant
	 * rather than retype the key.
	 */
	public static final String PAGE_POINT = "md_pade_point";
	public static final String PLAT_FORM = "platform";
	public static final String IPHOTO_URL = "iphoto_url";
	public static final String CMD = "cmd";
	public static final String CERT_TYPE_ID = "cert_type_id";
	public static final String CERT_MODEL = "cert_model";
	public static final String FROM_LOGIN = "from_login";
	public static final String CONSULTATION_TIME = "consultation_time";
}

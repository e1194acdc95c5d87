/*
 * Holds the string keys for the Intent extras that KPushService reads from its command bundles;
 * senders and the service have to use the same key for each value, or the service reads defaults
 * such as null, 0 or false.
 */
package com.quarinex.kidpush.util;

public interface ExtraName {

    String KEY_PUSH_CONTENT = "key_push_content";
    String KEY_PUSH_ICON = "key_push_icon";
    String KEY_PUSH_APPNAME = "key_push_appname";
    String KEY_PUSH_UID = "key_push_uid";
    String KEY_PUSH_APPALIAS = "key_push_appalias";
    String KEY_PUSH_DEVICEID = "key_push_deviceid";
    String KEY_PUSH_INTENT = "key_push_intent";
    String KEY_PUSH_HTTPS = "key_push_https";
    String KEY_PUSH_CHANNEL = "key_push_channel";
    String KEY_PUSH_DEBUG = "key_push_debug";
    String KEY_BUSINESS_KEY = "key_business_key";
    String KEY_PUSH_UMENG_TOKEN = "key_push_umeng_token";

    String KEY_PUSH_CLICK = "key_push_click";

}

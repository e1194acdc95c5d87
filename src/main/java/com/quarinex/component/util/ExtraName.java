/*
 * Interface holding only string key constants; a class implementing it can use the keys
 * unqualified.
 */
package com.quarinex.component.util;

public interface ExtraName {
    /**
     * Each value is its constant's name in lower case, so a key string and its constant can be
     * matched to each other directly.
     */
    String KEY_PUSH_DEVICEID = "key_push_deviceid";
    String KEY_PUSH_UID = "key_push_uid";
    String KEY_PUSH_APPALIAS = "key_push_appalias";
    String KEY_PUSH_APPNAME = "key_push_appname";
    String KEY_PUSH_HTTPS = "key_push_https";
    String KEY_PUSH_DEBUG = "key_push_debug";

    String KEY_PUSH_CLICK = "key_push_click";
    String KEY_PUSH_CONTENT = "key_push_content";
    String KEY_PUSH_INTENT = "key_push_intent";
    String KEY_ROUTER_LINK = "key_router_link";

    String KEY_ROUTER_CMD = "key_router_cmd";

    String OTHER_PUSH_NOTIFY = "other_push_notify";
    String HOME_PUSH_NOTIFY = "home_push_notify";

    String OTHER_LAST_VERSION = "other_last_version";
    String HOME_LAST_VERSION = "home_last_version";
    /**
     * push icon
     */
    String KEY_PUSH_ICON = "key_push_icon";
    String NEW_H5_WINDOW = "new_h5_window";

    String KEY_EVENT_ID = "key_event_id";
    String KEY_BUSINESS_KEY = "key_business_key";

    String KEY_PAGE_POINT = "key_page_point";

}

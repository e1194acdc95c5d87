/*
 * Holds four string keys naming a message's URL, content, title and icon fields.
 */
package com.lorlera.customapplication.modle.im.cons;

public class IMExtraName {

    public static final String MSG_URL = "msg_url";
    public static final String MSG_CONTENT = "msg_content";
    public static final String MSG_TITLE = "msg_title";
    public static final String MSG_ICON = "msg_icon";
}

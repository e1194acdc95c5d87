package com.quarinex.kidim.msg.notice;

/** Notice of template 11: title, text and a link, as in the first template. */
public class NoticeMsgBody11 extends NoticeMsgBody1 {
}

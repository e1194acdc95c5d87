package com.quarinex.kidim.msg.notice;

/** Notice of the second template: title, text, a large picture and a link, as in the first. */
public class NoticeMsgBody2 extends NoticeMsgBody1 {
}

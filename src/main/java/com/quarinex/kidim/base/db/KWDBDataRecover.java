/*
 * Static cleanup helpers for lists of chat session objects. kwRecoverChatSessionDB deletes stored
 * sessions and messages for scene types "11" or "12" that have no target user ID, and clears the
 * last request time; it leaves the passed list unchanged and silently swallows errors.
 * kwRemoveChatSessionDB removes scene type "10" sessions from the list itself.
 */
package com.quarinex.kidim.base.db;

import android.text.TextUtils;

import com.quarinex.kidim.db.manager.ChatMessageManager;
import com.quarinex.kidim.msg.model.ChatSessionMsg;
import com.quarinex.kidim.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class KWDBDataRecover {

  public static void kwRecoverChatSessionDB(ArrayList<Object> list) {
    if (list == null) {
      return;
    }

    try {
      for (Object o : list) {
        if (o != null && o instanceof ChatSessionMsg) {
          ChatSessionMsg msg = (ChatSessionMsg) o;
          // The condition holds when the scene type is "11" or "12" and the target user ID is
          // empty. For example, scene "12" with an empty target is deleted, while scene "12" with
          // a target, or scene "10", is kept.
          if (!(msg == null || !(TextUtils.equals(msg.getSceneType(),
              "11") || TextUtils.equals(msg.getSceneType(), "12")))
              && TextUtils.isEmpty(msg.getTargetUserID())) {
            ChatMessageManager.getInstance().deleteChatSessionFormDB(msg.getThread());      // 删除chatsession
            ChatMessageManager.getInstance().deleteChatMessageFromDB(msg.getThread());      // 删除chatmessage
            // Clearing the stored request time runs once for each matching session, and sessions
            // with no match leave it untouched.
            PreferencesUtil.setOutHomeListLastRequestTime(null);      //请求时间丢弃
          }
        }
      }
    } catch (Throwable e) {

    }
  }

  public static void kwRemoveChatSessionDB(ArrayList<Object> list) {
    if (list == null) {
      return;
    }
    // The iterator's remove is used because removing through the list during a for-each loop would
    // throw ConcurrentModificationException. Entries that are not sessions are kept.
    Iterator<Object> it = list.iterator();
    while (it.hasNext()) {
      Object o = it.next();
      if ((o instanceof ChatSessionMsg) && TextUtils.equals("10",
          ((ChatSessionMsg) o).getSceneType())) {
        it.remove();
      }
    }
  }
}

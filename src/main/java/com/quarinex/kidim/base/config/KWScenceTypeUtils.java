/*
 * Appends "B" to the scene type when the chat's direct string, split on colons, contains exactly
 * that value; otherwise appends "C". For example, direct "1B:2C" turns "1" into "1B" and "3" into
 * "3C".
 */
package com.quarinex.kidim.base.config;

import android.text.TextUtils;

import com.quarinex.kidim.chat.ChatManager;

public class KWScenceTypeUtils {
    public static String getSceneTypeWithDirect(String oldSenceType) {
        String direct = ChatManager.getInstance().getChatParams().getDirect();
        if (direct != null) {
            String[] directArray = direct.split(":");
            if (directArray != null && directArray.length > 0) {
                for (String content : directArray) {
                    if (!TextUtils.isEmpty(content) && TextUtils.equals(content, oldSenceType + "B")) {
                        return oldSenceType + "B";
                    }
                }
            }
        }
        // Also reached when direct is null.
        return oldSenceType + "C";
    }
}

/*
 * Stores the address book as one JSON array string in a private preferences file, under a key that
 * ends in the signed-in user's id, so each user on the device reads and writes their own list.
 */
package com.quarinex.kidim.bi.addressbook.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidim.bi.addressbook.model.UserInfo;
import com.quarinex.kidim.chat.ChatManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the signed-in user's address book (the people they follow) on the device, so the list shows
 * at once before the server answers.
 */
public class AddressBookPreferencesUtil {
    private static final String PREFS = "kidim_address_book";
    private static final String KEY = "address_book_";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static ArrayList<UserInfo> getAddressBookList(Context context) {
        ArrayList<UserInfo> list = new ArrayList<>();
        // The user id is read at call time, so a save and a later load under different signed-in
        // users touch different entries.
        String json = prefs(context).getString(KEY + ChatManager.getInstance().getUserId(), null);
        if (!TextUtils.isEmpty(json)) {
            try {
                List<UserInfo> saved = JSON.parseArray(json, UserInfo.class);
                if (saved != null) {
                    list.addAll(saved);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public static void saveAddressBookList(Context context, ArrayList<UserInfo> list) {
        // A null list is stored as an empty array, and apply writes in the background without
        // waiting.
        prefs(context).edit()
                .putString(KEY + ChatManager.getInstance().getUserId(), JSON.toJSONString(list == null ? new ArrayList<UserInfo>() : list))
                .apply();
    }
}

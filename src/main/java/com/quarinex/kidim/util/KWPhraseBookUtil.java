/*
 * Manages the user's saved phrase list and looks up phrases that contain typed text. The saved
 * list is read with PreferencesUtil.kwGetPhraseBook. Each change reads the whole list, edits it in
 * memory, and writes it back as JSON under "im_phrasebook" plus the current user id using
 * SharedPreferences.apply(), which returns before the write is finished. Position-based methods
 * index only this saved list. The search also covers expressions fetched per order, which are
 * never saved.
 */
package com.quarinex.kidim.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidim.base.config.KWExpressionHelper;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.model.KWPhraseBook;
import com.quarinex.kidim.model.KWPopViewItem;

import java.util.ArrayList;
import java.util.List;

public class KWPhraseBookUtil {


    /**
     * Returns null when orderId is null, and otherwise a possibly empty list. A phrase is included
     * when it contains input as literal text. The highlight then treats input as a regular
     * expression; a pattern that fails to compile leaves the phrase uncoloured but still listed.
     */
    public static ArrayList<KWPopViewItem> kwGetHightLightPhrase(Context context, String input, String orderId) {
        if (orderId == null) {
            return null;
        }
        ArrayList<KWPopViewItem> result = new ArrayList<>();
        ArrayList<KWPhraseBook> expressions = kwGetIndividualAndPublicPhraseBooks(context, orderId);
        if (expressions != null && !expressions.isEmpty()) {
            for (KWPhraseBook expression : expressions) {
                String phrase = expression.getPhraseBook();
                if (phrase != null && phrase.contains(input)) {
                    int hightLightColor = Color.parseColor("#ff397e");
                    SpannableString hightLighttext = KWSpannelUtil.kwAddForeColorOnKeyWord(phrase, input, hightLightColor);
                    KWPopViewItem popViewItem = new KWPopViewItem();
                    popViewItem.setHightLightText(hightLighttext);
                    result.add(popViewItem);
                }
            }
        }
        return result;
    }


    /**
     * The saved phrases come first, followed by the order's expressions wrapped as new
     * KWPhraseBook objects. A missing saved list starts empty.
     */
    public static ArrayList<KWPhraseBook> kwGetIndividualAndPublicPhraseBooks(Context context, String orderId) {
        ArrayList<KWPhraseBook> phraseBooks = PreferencesUtil.kwGetPhraseBook(context);
        if (phraseBooks == null) {
            phraseBooks = new ArrayList<>();
        }
        List<String> expressionPhraseBookList = KWExpressionHelper.kwGetExpressionList(orderId);
        for (String expression : expressionPhraseBookList) {
            KWPhraseBook phraseBook = new KWPhraseBook();
            phraseBook.setPhraseBook(expression);
            phraseBooks.add(phraseBook);
        }
        return phraseBooks;
    }

    /**
     * Returns null for an empty or missing list or an out-of-range position, so callers must check
     * for null.
     */
    public static KWPhraseBook kwGetPhraseByPosition(Context context, int posotion) {
        ArrayList<KWPhraseBook> kwPhraseBooks = PreferencesUtil.kwGetPhraseBook(context);
        if (kwPhraseBooks != null && !kwPhraseBooks.isEmpty()) {
            if (posotion >= 0 && posotion < kwPhraseBooks.size()) {
                return kwPhraseBooks.get(posotion);
            }
        }
        return null;
    }

    /**
     * Returns true only after removing an in-range entry and writing the list back; a missing list
     * or bad position leaves storage untouched.
     */
    public static boolean kwRemovePhraseByPosition(Context context, int posotion) {
        ArrayList<KWPhraseBook> kwPhraseBooks = PreferencesUtil.kwGetPhraseBook(context);
        if (kwPhraseBooks != null && !kwPhraseBooks.isEmpty()) {
            if (posotion >= 0 && posotion < kwPhraseBooks.size()) {
                kwPhraseBooks.remove(posotion);
                PreferencesUtil.getPreferences(context).edit().putString("im_phrasebook" + ChatManager.getInstance().getUserId(), JSON.toJSONString(kwPhraseBooks)).apply();
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }
    }

    /**
     * Compares the phrase text exactly, including case and whitespace.
     */
    public static boolean kwHasRepeatPhrase(Context context, KWPhraseBook phraseBook) {
        ArrayList<KWPhraseBook> kwPhraseBooks = PreferencesUtil.kwGetPhraseBook(context);
        if (kwPhraseBooks != null && !kwPhraseBooks.isEmpty()) {
            for (KWPhraseBook kwPhraseBook : kwPhraseBooks) {
                if (kwPhraseBook.getPhraseBook().equals(phraseBook.getPhraseBook())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Replaces the entry in place and writes the list back. A missing list or an out-of-range
     * position gives false.
     */
    public static boolean kwEditPhrase(Context context, int position, KWPhraseBook phraseBook) {
        ArrayList<KWPhraseBook> kwPhraseBooks = PreferencesUtil.kwGetPhraseBook(context);
        if (kwPhraseBooks != null && !kwPhraseBooks.isEmpty()) {
            if (position >= 0 && position < kwPhraseBooks.size()) {
                try {
                    kwPhraseBooks.set(position, phraseBook);
                    PreferencesUtil.getPreferences(context).edit().putString("im_phrasebook" + ChatManager.getInstance().getUserId(), JSON.toJSONString(kwPhraseBooks)).apply();
                    return true;
                } catch (Exception e) {
                    return false;
                }
            } else {
                return false;
            }

        } else {
            return false;
        }
    }

    /**
     * Inserts at index 0, so the newest phrase is listed first. No duplicate check is made here;
     * kwHasRepeatPhrase provides that separately.
     */
    public static boolean kwAddPhrase(Context context, KWPhraseBook phraseBook) {
        ArrayList<KWPhraseBook> kwPhraseBooks = PreferencesUtil.kwGetPhraseBook(context);
        if (kwPhraseBooks == null) {
            kwPhraseBooks = new ArrayList<>();
        }
        try {
            kwPhraseBooks.add(0, phraseBook);
            PreferencesUtil.getPreferences(context).edit().putString("im_phrasebook" + ChatManager.getInstance().getUserId(), JSON.toJSONString(kwPhraseBooks)).apply();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}

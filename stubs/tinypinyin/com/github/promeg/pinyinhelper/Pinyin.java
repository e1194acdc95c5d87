// Stand-in for com.github.promeg:tinypinyin 2.x (not served by a registry): Chinese characters to upper-case pinyin,
// through the platform's ICU transliterator (Han-Latin); other characters are kept as they are.
package com.github.promeg.pinyinhelper;

import android.icu.text.Transliterator;

import java.util.Locale;

public final class Pinyin {

    private static Transliterator hanToLatin;

    private Pinyin() {
    }

    private static synchronized Transliterator transliterator() {
        if (hanToLatin == null) {
            hanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return hanToLatin;
    }

    private static boolean isChinese(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    /** The pinyin of each character of str (upper case, without tones), joined by separator; others unchanged. */
    public static String toPinyin(String str, String separator) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (i > 0) {
                result.append(separator);
            }
            if (isChinese(c)) {
                result.append(transliterator().transliterate(String.valueOf(c)).trim().toUpperCase(Locale.ROOT));
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }
}

/*
 * Parses baby birthdays as yyyy-MM-dd in the CHINA locale and turns them into display text.
 * formatBirth normalises stored text. parse gives isPregnant and getBabyAge a Calendar set to
 * midnight of the birthday, and isPregnantState and setBabyInfoText build on those two. When a
 * birthday is empty or cannot be parsed, parse returns null, so that baby counts as neither
 * expected nor aged.
 */
package com.example.kwmodulesearch.util;

import android.text.TextUtils;
import android.widget.TextView;

import com.example.kwmodulesearch.model.BabyInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Baby profile helpers: birthday format, age text and the pregnancy state (a birthday in the
 * future).
 */
public class BabyUtil {
    private static final String FORMAT = "yyyy-MM-dd";

    /**
     * Brings a birthday to yyyy-MM-dd, e.g. "2020-5-1" or "2020-05-01 00:00:00" to "2020-05-01";
     * text that does not parse is kept as it is.
     */
    public static String formatBirth(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return birthday;
        }
        // A new formatter is made on each call because SimpleDateFormat holds mutable state and is
        // not thread safe.
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.CHINA);
        try {
            Date date = format.parse(birthday.trim());
            return date == null ? birthday : format.format(date);
        } catch (ParseException e) {
            return birthday;
        }
    }

    /**
     * Returns null for empty or unparsable text, so callers treat such a birthday as unknown.
     */
    private static Calendar parse(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return null;
        }
        try {
            Date date = new SimpleDateFormat(FORMAT, Locale.CHINA).parse(birthday);
            if (date == null) {
                return null;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A baby whose birthday lies after today is still expected.
     */
    public static boolean isPregnant(BabyInfo babyInfo) {
        Calendar birth = babyInfo == null ? null : parse(babyInfo.getBirthday());
        // The parsed birthday sits at 00:00, so a birthday of today is already before now and
        // counts as born; only tomorrow or later counts as expected.
        return birth != null && birth.after(Calendar.getInstance());
    }

    /**
     * @return true when any of the babies is still expected
     */
    public static boolean isPregnantState(List<BabyInfo> babyInfos) {
        // Stops at the first expected baby; a null or empty list gives false.
        if (babyInfos != null) {
            for (BabyInfo info : babyInfos) {
                if (isPregnant(info)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Age text of a baby, e.g. "1岁3个月", "5个月", "怀孕中"; with no birthday only the name.
     */
    public static String getBabyAge(BabyInfo babyInfo) {
        Calendar birth = babyInfo == null ? null : parse(babyInfo.getBirthday());
        if (birth == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        if (birth.after(now)) {
            return "怀孕中";
        }
        // Counts whole months: the calendar months between the two dates, less one when today's
        // day of month has not reached the birthday's. For example, born 2023-01-20 and today
        // 2024-04-10 gives 12 + 3 = 15, then 10 < 20 makes it 14, shown as "1岁2个月".
        int months = (now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12
                + now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        if (now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        // Covers a birth less than a month ago, including a birth today.
        if (months < 1) {
            return "不满1个月";
        }
        int years = months / 12;
        int rest = months % 12;
        if (years == 0) {
            return rest + "个月";
        }
        return rest == 0 ? years + "岁" : years + "岁" + rest + "个月";
    }

    /**
     * Shows the nickname, or the real name when the nickname is empty, followed by a space and the
     * age text. A null baby clears the view, and a null view does nothing.
     */
    public static void setBabyInfoText(BabyInfo babyInfo, TextView textView) {
        if (textView == null) {
            return;
        }
        if (babyInfo == null) {
            textView.setText("");
            return;
        }
        String name = TextUtils.isEmpty(babyInfo.getNickname()) ? babyInfo.getTruename() : babyInfo.getNickname();
        String age = getBabyAge(babyInfo);
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(name)) {
            sb.append(name);
        }
        if (!TextUtils.isEmpty(age)) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(age);
        }
        textView.setText(sb.toString());
    }
}

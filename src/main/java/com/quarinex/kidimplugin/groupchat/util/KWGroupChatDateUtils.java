/*
 * Sorts a "yyyy-MM-dd" date string into earlier, today or later. Today comes from
 * KWTimeCheckOutUtil.getCurrentTimeMillis, formatted the same way, so only calendar days are
 * compared.
 */
package com.quarinex.kidimplugin.groupchat.util;

import android.text.TextUtils;

import com.quarinex.kidim.base.util.KWTimeCheckOutUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class KWGroupChatDateUtils {

    /*
     * 将日期与当前日期比较
     * @return 2 表示晚于今天，3 表示今天，1 表示早于今天或日期为空，-1 表示解析失败
     */

    public static int kwComPareCurrentDate(String s1) {
        if (TextUtils.isEmpty(s1)) {
            return 1;
        }
        String s2 = kwTransferDateFormat(KWTimeCheckOutUtil.getCurrentTimeMillis());
        // Both strings are parsed with the same pattern. Passing today's formatted string gives
        // equal times and so returns 3; text that does not match the pattern returns -1.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date d1;
        Date d2;
        try {
            d1 = df.parse(s1);
            d2 = df.parse(s2);
            if (d1.getTime() > d2.getTime()) {
                return 2;
            } else if (d1.getTime() < d2.getTime()) {
                return 1;
            } else {
                return 3;
            }
        } catch (ParseException e) {
            return -1;
        }
    }

    /*
    * 将日期格式转换成XXXX-xx-xx样式
    * */
    public static String kwTransferDateFormat(long longdate) {
        // The default time zone is used, which sets the calendar day a given millisecond value
        // falls on.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String date = formatter.format(new Date(longdate));
        return date;
    }
}

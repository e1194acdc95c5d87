/*
 * Builds short display strings for contact cards. kwConnInfo joins an age and a birthday with a
 * separator and skips whichever is empty. The two work-range methods run the same loop over two
 * different attribute element types, joining service names after a "擅长：" prefix. When no name is
 * found they return a fixed fallback sentence. No state is kept; the split constants are only
 * read.
 */
package com.quarinex.kidim.bi.connmap.util;

import android.text.TextUtils;

import com.quarinex.kidim.bi.connmap.module.KWIMContactUserModel;
import com.quarinex.kidim.bi.connmap.module.KWIMOwnerParentingAdviserResponse;

import java.util.List;

public class KWIMConnMapUtil {

    public static String NORMAL_SPLIT = " | ";
    public static String AGE_SPLIT ="岁 | ";

    public static String kwConnInfo(String age, String birthday) {
       // Delegates with NORMAL_SPLIT as the separator; AGE_SPLIT has to be passed explicitly to
       // the three-argument form.
       return kwConnInfo(age, birthday, NORMAL_SPLIT);
    }

    public static String kwConnInfo(String age, String birthday, String split) {

        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(age)) {
            builder.append(age);
        }

        if (!TextUtils.isEmpty(birthday)) {
            // The separator is added only when an age was written, so an empty age gives just the
            // birthday. With AGE_SPLIT that also drops the unit text: age "3" and birthday "B"
            // give "3岁 | B", but an empty age gives "B".
            if (!TextUtils.isEmpty(builder.toString())) {
                builder.append(split);
            }
            builder.append(birthday);
        }
        return builder.toString();
    }

    public static String kwConnUserWorkRangeWithOwner(List<KWIMOwnerParentingAdviserResponse.OpenAttrObj> obj) {

        StringBuilder builder = new StringBuilder();
        if (obj != null) {
            for (KWIMOwnerParentingAdviserResponse.OpenAttrObj openAttrObj : obj) {
                if (openAttrObj != null && !TextUtils.isEmpty(openAttrObj.getService_name())) {
                    // An empty builder marks the first kept name, which gets the prefix; later
                    // names get "、". Null entries and blank names are skipped with no separator,
                    // so [A, blank, B] yields "擅长：A、B".
                    if (TextUtils.isEmpty(builder.toString())) {
                        builder.append("擅长：");
                    } else {
                        builder.append("、");
                    }
                    builder.append(openAttrObj.getService_name());
                }
            }
        }

        // A null list, an empty list or one with only blank names all end here with the fallback
        // sentence, never an empty string.
        if (TextUtils.isEmpty(builder.toString())) {
            return "童趣屋期待为您提供更多更好的专业育儿服务";
        }
        return builder.toString();
    }

    public static String kwConnUserWorkRange(List<KWIMContactUserModel.OpenAttrObj> obj) {

        StringBuilder builder = new StringBuilder();
        if (obj != null) {
            for (KWIMContactUserModel.OpenAttrObj tmp : obj) {
                if (tmp != null && !TextUtils.isEmpty(tmp.getService_name())) {
                    if (TextUtils.isEmpty(builder.toString())) {
                        builder.append("擅长：");
                    }else {
                        builder.append("、");
                    }
                    builder.append(tmp.getService_name());
                }
            }
        }

        if (TextUtils.isEmpty(builder.toString())) {
            return "童趣屋期待为您提供更多更好的专业育儿服务";
        }
        return builder.toString();
    }

}

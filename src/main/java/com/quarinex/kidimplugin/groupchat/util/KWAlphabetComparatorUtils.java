/*
 * Orders group members by full pinyin, upper-casing both strings so case is ignored; the
 * alphabetic section of the member list is sorted with it.
 */
package com.quarinex.kidimplugin.groupchat.util;

import android.text.TextUtils;

import com.quarinex.kidimplugin.groupchat.model.KWGcParter;

import java.util.Comparator;

/*
 * A-Z 比较器
 */
public class KWAlphabetComparatorUtils implements Comparator<KWGcParter> {

    @Override
    public int compare(KWGcParter o1, KWGcParter o2) {
        if (o1 != null && o2 != null) {
            String o1_pinyin = o1.getFullPinYin();
            String o2_pinyin = o2.getFullPinYin();
            if (!TextUtils.isEmpty(o1_pinyin) && !TextUtils.isEmpty(o2_pinyin)) {
                return o1_pinyin.toUpperCase().compareTo(o2_pinyin.toUpperCase());
            }
        }
        // A null member or an empty pinyin on either side gives -1, whichever argument it is.
        return -1;
    }
}

/*
 * Fills placeholder tokens of the form #(name)# in configured route rules with runtime values.
 * Every method follows the same contract: an empty or null rule gives an empty string, and a null
 * or empty value substitutes an empty string, except the user type, which substitutes "-111"
 * instead. String.replace swaps every literal occurrence, so a rule may hold the token several
 * times, and characters in the value are not treated as a regex.
 */
package com.quarinex.kidim.base.config.tools;

import android.text.TextUtils;

public class KWIMRuleManager {

    /**
     * 通用用户uid规则
     */
    private static final String RULE_UID = "#(uid)#";

    public static final String GROUP_DIMENSION = "#(groupDimension)#";

    /**
     * 通用用户业务key
     */
    private static final String KEY = "#(key)#";

    public static final String SKU_ID = "#(skuid)#";

    /**
     * 通用用户业务key, 等同于KEY
     */
    public static final String BK = "#(bk)#";

    /**
     * 用户类型规则
     */
    private static final String USER_TYPE = "#(userType)#";

    public static final String EMP = "#(emp)#";

    public static final String CONTACT_TYPE = "#(contacttype)#";

    public static final String STORE_CODE = "#(storeCode)#";


    /**
     * 通用用户uid规则
     */
    public static String ruleUid(String rule, String uid) {
        if (TextUtils.isEmpty(rule)) {
            return "";
        }
        uid = TextUtils.isEmpty(uid)?"":uid;
        return rule.replace(RULE_UID, uid);
    }

    public static String ruleBusinessKey(String rule, String key) {
        if (TextUtils.isEmpty(rule)) {
            return "";
        }
        key = TextUtils.isEmpty(key)?"":key;
        // Both token spellings get the same value, so a rule may use either #(key)# or #(bk)#.
        return rule.replace(KEY, key).replace(BK, key);
    }

    /**
     * 用户类型规则
     */
    public static String ruleUserType(String rule, String userType) {
        if (TextUtils.isEmpty(rule)) {
            return "";
        }
        // Unlike the other rules, a missing user type is never left blank; the fixed fallback is
        // inserted instead.
        userType = TextUtils.isEmpty(userType) ? "-111" : userType;
        return rule.replace(USER_TYPE, userType);
    }

    public static String ruleSkuid(String rule, String skuid) {
        if (TextUtils.isEmpty(rule)) {
            return "";
        }
        skuid = TextUtils.isEmpty(skuid)?"":skuid;
        return rule.replace(SKU_ID, skuid);
    }

    public static String ruleEMP(String rule, String uid) {
        if (TextUtils.isEmpty(rule)) {
            return "";
        }
        uid = TextUtils.isEmpty(uid)?"":uid;
        return rule.replace(EMP, uid);
    }

    public static String ruleContactType(String rule, String contactType) {
        if (TextUtils.isEmpty(rule)) {
            return "";
        }
        contactType = TextUtils.isEmpty(contactType)?"":contactType;
        return rule.replace(CONTACT_TYPE, contactType);
    }

    public static String ruleStoreCode(String rule, String storeCode) {
        if (TextUtils.isEmpty(rule)) {
            return "";
        }
        storeCode = TextUtils.isEmpty(storeCode)?"":storeCode;
        return rule.replace(STORE_CODE, storeCode);
    }

    public static String ruleGroupDimension(String rule, String groupDimension) {
        if (TextUtils.isEmpty(rule)) {
            return "";
        }
        groupDimension = TextUtils.isEmpty(groupDimension)?"":groupDimension;
        return rule.replace(GROUP_DIMENSION, groupDimension);
    }


}

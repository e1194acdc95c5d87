/*
 * Maps router cmd strings to the activities of the search module. The router asks each IKWCmdValue
 * in turn and starts the class it gets back. Matching is exact and case-sensitive, so a cmd that
 * differs only in case is not found here.
 */
package com.example.kwmodulesearch;

import android.text.TextUtils;

import com.example.kwmodulesearch.activity.key.KwSearchKeyConsultantActivity;
import com.example.kwmodulesearch.activity.key.KwSearchKeyDocumentActivity;
import com.example.kwmodulesearch.activity.key.KwSearchKeyGrowthActivity;
import com.example.kwmodulesearch.activity.key.KwSearchKeyMainActivity;
import com.example.kwmodulesearch.activity.key.KwSearchKeyProductActivity;
import com.example.kwmodulesearch.activity.result.KwMixedSearchResultActivity;
import com.example.kwmodulesearch.activity.result.KwProductSearchResultActivity;
import com.quarinex.component.function.router.IKWCmdValue;

/**
 * Cmds of the search module: the result pages (kwsearch is rewritten to these by the path
 * replace service) and the keyword pages (kwb2csearch is rewritten to these).
 */
public class KwSearchCmdValue implements IKWCmdValue {
    @Override
    public Class<?> kwFindValueByCmd(String cmd) {
        // TextUtils.equals accepts null, so a null cmd falls through every branch and returns null
        // instead of throwing.
        if (TextUtils.equals(cmd, "kwproductsearchresult")) {
            return KwProductSearchResultActivity.class;
        } else if (TextUtils.equals(cmd, "kwmixsearchresult")) {
            return KwMixedSearchResultActivity.class;
        } else if (TextUtils.equals(cmd, "kwmixkeysearch")) {
            return KwSearchKeyMainActivity.class;
        } else if (TextUtils.equals(cmd, "kwproductkeysearch")) {
            return KwSearchKeyProductActivity.class;
        } else if (TextUtils.equals(cmd, "kwsearchkeydocument")) {
            return KwSearchKeyDocumentActivity.class;
        } else if (TextUtils.equals(cmd, "kwsearchkeyconsultant")) {
            return KwSearchKeyConsultantActivity.class;
        } else if (TextUtils.equals(cmd, "kwlessonkeysearch") || TextUtils.equals(cmd, "kwcoursekeysearch")) {
            return KwSearchKeyGrowthActivity.class;
        }
        // Null means this module has no page for the cmd. For example, "kwsearch" itself returns
        // null here; it only resolves after it is rewritten to one of the cmds above.
        return null;
    }
}

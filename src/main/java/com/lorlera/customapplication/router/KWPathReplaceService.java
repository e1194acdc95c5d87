/*
 * Rewrites router paths by replacing the cmd query parameter of search commands with a more
 * specific result command. forString reads cmd. For kwsearch it picks mixed or product results by
 * the mixsearch flag. For kwb2csearch it chooses by keyType and falls back to type. Paths with any
 * other cmd come back unchanged.
 */
package com.lorlera.customapplication.router;

import android.content.Context;
import android.text.TextUtils;

import com.quarinex.component.util.StringUtils;
import com.quarinex.router.facade.service.PathReplaceService;

public class KWPathReplaceService implements PathReplaceService {

    /**
     * Nothing to set up, because forString keeps no state between calls.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public String forString(String path) {
        String cmd = StringUtils.getUriParamValue(path, "cmd");
        if (TextUtils.equals(cmd, "kwsearch")) {
            // appType is fixed at 1, so mixsearch is compared with "1": ?cmd=kwsearch&mixsearch=1
            // becomes cmd=kwmixsearchresult, while a missing or different mixsearch yields
            // kwproductsearchresult.
            int appType = 1;
            if (TextUtils.equals(appType + "", StringUtils.getUriParamValue(path, "mixsearch"))) {
                return StringUtils.replaceUriParamValue(path, "cmd", "kwmixsearchresult");//综合搜索
            }
            return StringUtils.replaceUriParamValue(path, "cmd", "kwproductsearchresult");//商品搜索
        } else if (TextUtils.equals(cmd, "kwb2csearch")) {

            String keyType = StringUtils.getUriParamValue(path, "keyType");
            String dynamicSecTypeCmd;
            // A non-empty keyType takes precedence over type. mixsearch=1 and type=keyType are
            // appended first, so every branch below returns a path that carries them.
            if (!TextUtils.isEmpty(keyType)) {
                path = StringUtils.addUrlParam(path, "mixsearch", "1");
                path = StringUtils.addUrlParam(path, "type", keyType);
                if (TextUtils.equals("0", keyType)) {
                    dynamicSecTypeCmd = "kwmixkeysearch";
                    return StringUtils.replaceUriParamValue(path, "cmd", dynamicSecTypeCmd);
                } else if (TextUtils.equals("1", keyType)) {
                    dynamicSecTypeCmd = "kwproductkeysearch";
                    return StringUtils.replaceUriParamValue(path, "cmd", dynamicSecTypeCmd);
                } else if (TextUtils.equals("8", keyType)) {
                    dynamicSecTypeCmd = "kwsearchkeydocument";
                    return StringUtils.replaceUriParamValue(path, "cmd", dynamicSecTypeCmd);
                } else if (TextUtils.equals("9", keyType)) {
                    dynamicSecTypeCmd = "kwlessonkeysearch";
                    return StringUtils.replaceUriParamValue(path, "cmd", dynamicSecTypeCmd);
                } else {
                    // An unrecognised keyType returns the path with the appended parameters but
                    // with cmd still kwb2csearch.
                    return path;
                }
            }

            // Without keyType, the existing type parameter decides; a type other than 6, 1 or 100
            // falls through to the final return with the path untouched.
            String type = StringUtils.getUriParamValue(path, "type");
            if (TextUtils.equals("6", type)) {
                //顾问
                dynamicSecTypeCmd = "kwsearchkeyconsultant";
                return StringUtils.replaceUriParamValue(path, "cmd", dynamicSecTypeCmd);
            }
            if (TextUtils.equals("1", type)) {
                //商品
                dynamicSecTypeCmd = "kwproductkeysearch";
                return StringUtils.replaceUriParamValue(path, "cmd", dynamicSecTypeCmd);
            }
            if (TextUtils.equals("100", type)) {
                //课程
                dynamicSecTypeCmd = "kwcoursekeysearch";
                return StringUtils.replaceUriParamValue(path, "cmd", dynamicSecTypeCmd);
            }
        }
        return path;
    }
}

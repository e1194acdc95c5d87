/*
 * Maps CMS module type strings to the View subclasses that show them, under the same type keys as
 * the model map. loadInto fills the map and must run before getModuleView. getModuleView returns
 * null for an unlisted type, such as "10008", and for every type before loadInto has run.
 */
package com.quarinex.android.annotation.modules;

import android.view.View;

import com.quarinex.template.ICmsViewRoot;
import com.quarinex.template.view.Cms4ViewVertical20013;
import com.quarinex.template.view.CmsView10001;
import com.quarinex.template.view.CmsView10002;
import com.quarinex.template.view.CmsView10003;
import com.quarinex.template.view.CmsView10004;
import com.quarinex.template.view.CmsView10005;
import com.quarinex.template.view.CmsView10006;
import com.quarinex.template.view.CmsView10007;
import com.quarinex.template.view.CmsView10009;
import com.quarinex.template.view.CmsView10010;
import com.quarinex.template.view.CmsView10012;

import java.util.HashMap;
import java.util.Map;

/** The template module's CMS views by module type (the registry KWTemplate loads by name). */
public class KW$$KTemplate$$cmstemplate implements ICmsViewRoot {
    /**
     * The bound on the class type lets callers treat each result as a View class without a cast.
     */
    private final Map<String, Class<? extends View>> views = new HashMap<>();

    @Override
    public void loadInto() {
        views.put("10001", CmsView10001.class);
        views.put("10002", CmsView10002.class);
        views.put("10003", CmsView10003.class);
        views.put("10004", CmsView10004.class);
        views.put("10005", CmsView10005.class);
        views.put("10006", CmsView10006.class);
        views.put("10007", CmsView10007.class);
        views.put("10009", CmsView10009.class);
        views.put("10010", CmsView10010.class);
        views.put("10012", CmsView10012.class);
        // Type 20013 maps to a vertical variant, while the other keys follow the CmsView naming.
        views.put("20013", Cms4ViewVertical20013.class);
    }

    @Override
    public Class<? extends View> getModuleView(String moduleType) {
        return views.get(moduleType);
    }
}

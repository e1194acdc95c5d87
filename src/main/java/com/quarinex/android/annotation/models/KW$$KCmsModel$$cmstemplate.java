/*
 * Maps CMS module type strings to the model classes that parse them. loadInto fills the map and
 * must run before getParseModel. getParseModel looks the type up and returns null for a type never
 * put, such as "10008" or "10011", and for every type before loadInto has run.
 */
package com.quarinex.android.annotation.models;

import com.quarinex.template.ICmsModelRoot;
import com.quarinex.template.model.Cms4Model20013;
import com.quarinex.template.model.CmsModel10001;
import com.quarinex.template.model.CmsModel10002;
import com.quarinex.template.model.CmsModel10003;
import com.quarinex.template.model.CmsModel10004;
import com.quarinex.template.model.CmsModel10005;
import com.quarinex.template.model.CmsModel10006;
import com.quarinex.template.model.CmsModel10007;
import com.quarinex.template.model.CmsModel10009;
import com.quarinex.template.model.CmsModel10010;
import com.quarinex.template.model.CmsModel10012;

import java.util.HashMap;
import java.util.Map;

/** The template module's CMS models by module type (the registry KWTemplate loads by name). */
public class KW$$KCmsModel$$cmstemplate implements ICmsModelRoot {
    /**
     * Keys are module type strings. A second loadInto call only puts the same pairs over
     * themselves.
     */
    private final Map<String, Class<?>> models = new HashMap<>();

    @Override
    public void loadInto() {
        models.put("10001", CmsModel10001.class);
        models.put("10002", CmsModel10002.class);
        models.put("10003", CmsModel10003.class);
        models.put("10004", CmsModel10004.class);
        models.put("10005", CmsModel10005.class);
        models.put("10006", CmsModel10006.class);
        models.put("10007", CmsModel10007.class);
        models.put("10009", CmsModel10009.class);
        models.put("10010", CmsModel10010.class);
        models.put("10012", CmsModel10012.class);
        // Type 20013 is the one entry whose class does not follow the CmsModel naming.
        models.put("20013", Cms4Model20013.class);
    }

    @Override
    public Class<?> getParseModel(String moduleType) {
        return models.get(moduleType);
    }
}

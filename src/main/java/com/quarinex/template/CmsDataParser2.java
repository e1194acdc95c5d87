/*
 * Turns CMS JSON into a CmsData holding an ordered model list, float buttons and one navigator.
 * The first array element decides whether items use the meta.code format or the moduleId format.
 * Each item's numeric id selects a model class from the roots registered in CmsViewData, and
 * fastjson fills that class. Valid models are then routed by type: split models are expanded into
 * the main list, type 1 goes to float buttons, type 2 becomes the navigator and all others join
 * the main list. Items that fail are skipped, not fatal.
 */
package com.quarinex.template;

import com.alibaba.fastjson.JSON;
import com.quarinex.template.CmsData;
import com.quarinex.template.CmsViewData;
import com.quarinex.template.ICmsModelRoot;
import com.quarinex.template.model.CmsBaseModel;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.model.CmsSplit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmsDataParser2 {


    /**
     * Expects a top-level object with data.content. Malformed JSON or a missing key leaves the
     * bare CmsData created above, whose lists were never set here.
     */
    public static CmsData parse(String cmsString, String sortlistLocalData) {
        CmsData cmsData = new CmsData();
        try {
            JSONObject jsonObject = new JSONObject(cmsString);
            JSONObject json = jsonObject.getJSONObject("data");
            JSONArray content = json.getJSONArray("content");
            cmsData = parse(content, sortlistLocalData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cmsData;
    }

    /**
     * Same as the two-argument form with an empty sortlistLocalData.
     */
    public static CmsData parse(String cmsString) {
        return parse(cmsString, "");
    }

    public static CmsData parse(JSONArray content, String sortlistLocalData) {
        ArrayList<CmsModel> cmsModels = new ArrayList<>();
        ArrayList<CmsModel> floatButton = new ArrayList<>();
        CmsData cmsData = new CmsData();
        // The lists are attached before parsing, so even after a failure the result holds non-null
        // lists, possibly empty or partly filled.
        cmsData.setFloatButton(floatButton);
        cmsData.setList(cmsModels);
        try {
            // The format is decided once from the first element and applied to every item.
            boolean isNewattr = isNewCms(content);
            int length = content != null ? content.length() : 0;
            for (int i = 0; i < length; i++) {
                JSONObject item = content.getJSONObject(i);
                // 0 marks an item without a usable id. A missing meta or code key throws below,
                // leaves 0 and the item is skipped.
                int moduleId = 0;
                Object data = null;
                try {
                    if (isNewattr) {
                        moduleId = item.getJSONObject("meta").getInt("code");
                        // The meta.code format needs data to be a JSON object, because
                        // optJSONObject returns null otherwise. The moduleId format accepts any
                        // non-null value.
                        data = item.optJSONObject("data");
                    } else {
                        moduleId = item.getInt("moduleId");
                        data = item.opt("data");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (moduleId != 0 && data != null) {
                    CmsModel cmsModel;
                    if (isNewattr) {
                        // Only the data object reaches the model, so the id is set afterwards on
                        // CmsBaseModel subclasses.
                        cmsModel = parseModel(moduleId, (JSONObject) data);
                        if (cmsModel instanceof CmsBaseModel) {
                            ((CmsBaseModel) cmsModel).setModuleId(moduleId);
                        }
                    } else {
                        // The moduleId format passes the whole item to the model, not just its
                        // data.
                        cmsModel = parseModel(moduleId, item);
                    }
                    if (cmsModel != null && cmsModel.isValid()) {

                        // The CmsSplit check runs first, so a split model's own type is never
                        // consulted.
                        if (cmsModel instanceof CmsSplit) {
                            List<CmsModel> models = ((CmsSplit) cmsModel).splitList();
                            if (models != null) {
                                cmsModels.addAll(models);
                            }
                        } else if (cmsModel.getType() == 1) {
                            floatButton.add(cmsModel);
                        } else if (cmsModel.getType() == 2) {
                            // A later type 2 model replaces an earlier one.
                            cmsData.setNavigator(cmsModel);
                        } else {
                            cmsModels.add(cmsModel);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cmsData;
    }

    /**
     * Only the first element is checked. A null or empty array, or a first element without
     * meta.code, means the moduleId format.
     */
    private static boolean isNewCms(JSONArray array) throws JSONException {
        boolean isNew = false;
        if (array != null && array.length() != 0) {
            JSONObject jsonObject = array.getJSONObject(0);
            if (jsonObject != null && jsonObject.has("meta")) {
                JSONObject object = jsonObject.getJSONObject("meta");
                if (object == null) {
                    return isNew;
                }
                if (object.has("code")) {
                    isNew = true;
                }
            }
        }

        return isNew;
    }

    /**
     * The id becomes a string key, so 36012 looks up "36012". The first root that returns a class
     * wins, so root order settles duplicate keys.
     */
    private static CmsModel parseModel(int type, JSONObject jsonObject) {
        try {
            List<ICmsModelRoot> roots = CmsViewData.getInstance().getModelRoots();
            if (roots == null) {
                return null;
            }
            Class<?> cls = null;
            for (ICmsModelRoot root : roots) {
                cls = root.getParseModel("" + type);
                if (cls != null) {
                    break;
                }
            }
            CmsModel cmsModel;
            // A class that is not a CmsModel makes the cast fail. That failure and any fastjson
            // error are caught, and the method returns null.
            cmsModel = (CmsModel) JSON.parseObject(jsonObject.toString(), cls);
            return cmsModel;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

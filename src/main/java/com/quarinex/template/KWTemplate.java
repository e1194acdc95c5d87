/*
 * Registers CMS template roots once per process. init calls registerCmsTemplate, which loads four
 * classes by fixed name and instantiates each through its no-argument constructor. Each instance
 * then runs loadInto and is added to the shared CmsViewData registry as a view root or a model
 * root. The view factory and the two getters read that registry afterwards.
 */
package com.quarinex.template;

import android.app.Application;
import android.text.TextUtils;

import java.util.ArrayList;

public class KWTemplate {
    private static volatile  boolean hasInit = false;
    public static void init(Application application){
        // Later calls do nothing. The flag is set before registering, so a registration that fails
        // is not retried.
        if (!hasInit) {
            hasInit = true;
            registerCmsTemplate();
        }
    }

    private static void registerCmsTemplate(){
        register("com.quarinex.android.annotation.models.KW$$KCmsModel$$rkapp");
        register("com.quarinex.android.annotation.models.KW$$KCmsModel$$cmstemplate");
        register("com.quarinex.android.annotation.modules.KW$$KTemplate$$rkapp");
        register("com.quarinex.android.annotation.modules.KW$$KTemplate$$cmstemplate");
    }

    private static void registerCmsView(ICmsViewRoot root){
        if (root != null) {
            // loadInto runs before the root is added, so the registry only exposes roots whose
            // loadInto call has returned.
            root.loadInto();
            CmsViewData.getInstance().addCmsViewRoot(root);
        }
    }

    private static void registerCmsModel(ICmsModelRoot root){
        if (root != null) {
            root.loadInto();
            CmsViewData.getInstance().addCmsModelRoot(root);
        }
    }


    /**
     * A class that is absent or fails to construct is skipped silently and contributes nothing. An
     * object implementing both interfaces registers only as a view root, because that test comes
     * first.
     */
    private static void register(String className) {
        if (!TextUtils.isEmpty(className)) {
            try {
                Class<?> clazz = Class.forName(className);
                Object obj = clazz.getConstructor().newInstance();
                if (obj instanceof ICmsViewRoot) {
                    registerCmsView((ICmsViewRoot) obj);
                }else if (obj instanceof ICmsModelRoot) {
                    registerCmsModel((ICmsModelRoot) obj);
                }
            } catch (Exception e) {
            }
        }
    }

    public static ArrayList<ICmsViewRoot> getCmsViewRoot(){
        return CmsViewData.getInstance().getCmsViewsList();
    }
    public static ArrayList<ICmsModelRoot> getModelRoots() {
        return CmsViewData.getInstance().getModelRoots();
    }

}

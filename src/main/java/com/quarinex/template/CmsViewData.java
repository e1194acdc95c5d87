/*
 * Keeps one shared pair of lists for the whole process, which collect view and model registries as
 * they are added. The nested holder class creates the instance on the first getInstance call. The
 * JVM initialises a class only once, so every caller gets the same instance.
 */
package com.quarinex.template;

import java.util.ArrayList;

/** The registered view and model registries, in registration order. */
public class CmsViewData {
    private final ArrayList<ICmsViewRoot> cmsViewsList = new ArrayList<>();
    private final ArrayList<ICmsModelRoot> modelRoots = new ArrayList<>();

    private CmsViewData() {
    }

    public static CmsViewData getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final CmsViewData INSTANCE = new CmsViewData();
    }

    /**
     * Appends without checking, so adding the same root twice keeps both copies.
     */
    public void addCmsViewRoot(ICmsViewRoot root) {
        cmsViewsList.add(root);
    }

    public void addCmsModelRoot(ICmsModelRoot root) {
        modelRoots.add(root);
    }

    /**
     * Returns the backing list itself, so a caller's change alters the registry.
     */
    public ArrayList<ICmsViewRoot> getCmsViewsList() {
        return cmsViewsList;
    }

    public ArrayList<ICmsModelRoot> getModelRoots() {
        return modelRoots;
    }
}

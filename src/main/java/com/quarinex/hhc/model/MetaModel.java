package com.quarinex.hhc.model;

import java.util.HashMap;

/**
 * A downloaded module's metadata file: its name, version and resources by url.
 */
public class MetaModel {
    private String moduleName;
    private String version;
    private HashMap<String, ResourceModel> resourceMap;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public HashMap<String, ResourceModel> getResourceMap() {
        return resourceMap;
    }

    public void setResourceMap(HashMap<String, ResourceModel> resourceMap) {
        this.resourceMap = resourceMap;
    }

    /** The module's resource for the url, or null. */
    public ResourceModel getResourceModel(String url) {
        return resourceMap == null || url == null ? null : resourceMap.get(url);
    }
}

/*
 * Base class for CMS modules that holds the shared id, index and type fields. It fulfils the
 * CmsModel contract directly. A module is valid unless a subclass overrides isValid. The view type
 * RecyclerView sees is the module id, so all modules with the same id share one kind of holder.
 */
package com.quarinex.template.model;

/** The fields every CMS module has; the view type is its module id. */
public class CmsBaseModel implements CmsModel {
    private int moduleId;
    private String _id;
    private int index;
    private int type;

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Subclasses with a data block override this to require that the block is present.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public int getViewType() {
        // A module with moduleId 10001 gives view type 10001, and that type picks its holder in
        // Cms4Adapter.
        return moduleId;
    }
}

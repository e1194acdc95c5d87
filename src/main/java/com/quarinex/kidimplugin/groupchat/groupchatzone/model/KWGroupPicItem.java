/*
 * Describes one picture of a post: its image string, the tags placed on it, a save flag and a
 * property object. The class only stores these values.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.model;

import java.io.Serializable;
import java.util.ArrayList;

public class KWGroupPicItem implements Serializable {
    private String pic;
    /**
     * Starts empty, but setTag may store null, and getTag does not recreate the list.
     */
    private ArrayList<KWGroupPicTag> tag = new ArrayList<>();
    /**
     * A boxed Boolean that starts false; setIsSave can still store null.
     */
    private Boolean isSave = false;
    private KWGroupPicProperty property;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public ArrayList<KWGroupPicTag> getTag() {
        return tag;
    }

    public void setTag(ArrayList<KWGroupPicTag> tag) {
        this.tag = tag;
    }

    public Boolean getIsSave() {
        return isSave;
    }

    public void setIsSave(Boolean isSave) {
        this.isSave = isSave;
    }

    public KWGroupPicProperty getProperty() {
        return property;
    }

    public void setProperty(KWGroupPicProperty property) {
        this.property = property;
    }
}

/*
 * Holds one product attribute: its name, the chosen option's text and an int option value.
 * PD_RelatedSkuList keeps a list of these and compares them by name and option text.
 */
package com.quarinex.component.mvp;

import com.quarinex.component.proguard.IProguardKeeper;

import java.io.Serializable;

public class PD_AttrList implements Serializable, IProguardKeeper {
    private String attrtext;//属性名称
    private String optiontext;//属性具体选择情况
    private int optionindex;//属性值

    public String getAttrtext() {
        return attrtext;
    }

    public void setAttrtext(String attrtext) {
        this.attrtext = attrtext;
    }

    public String getOptiontext() {
        return optiontext;
    }

    public void setOptiontext(String optiontext) {
        this.optiontext = optiontext;
    }

    public int getOptionindex() {
        return optionindex;
    }

    public void setOptionindex(int optionindex) {
        this.optionindex = optionindex;
    }
}

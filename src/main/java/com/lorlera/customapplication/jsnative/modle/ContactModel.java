package com.lorlera.customapplication.jsnative.modle;

import com.quarinex.component.proguard.IProguardKeeper;

/**
 * One contact an H5 page asks to add to the phone's contacts (name and phone).
 */
public class ContactModel implements IProguardKeeper {
    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}

/*
 * Holds two string settings, link and showConsultant. showConsultant is kept as a string rather
 * than a boolean.
 */
package com.quarinex.kidim.model;

public class MsgBoxConfig {

    private String link;
    private String showConsultant;

    public String getShowConsultant() {
        return showConsultant;
    }

    public void setShowConsultant(String showConsultant) {
        this.showConsultant = showConsultant;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}

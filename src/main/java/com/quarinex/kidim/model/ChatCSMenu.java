/*
 * Holds two lists of menu items, csConfig and robotConfig, with no logic of its own. Either list
 * stays null until its setter is called.
 */
package com.quarinex.kidim.model;

import java.util.ArrayList;

public class ChatCSMenu {

    private ArrayList<ChatCSMenuItem> csConfig;
    private ArrayList<ChatCSMenuItem> robotConfig;

    public ArrayList<ChatCSMenuItem> getCsConfig() {
        return csConfig;
    }

    public void setCsConfig(ArrayList<ChatCSMenuItem> csConfig) {
        this.csConfig = csConfig;
    }

    public ArrayList<ChatCSMenuItem> getRobotConfig() {
        return robotConfig;
    }

    public void setRobotConfig(ArrayList<ChatCSMenuItem> robotConfig) {
        this.robotConfig = robotConfig;
    }
}

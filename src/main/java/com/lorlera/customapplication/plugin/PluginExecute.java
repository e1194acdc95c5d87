/*
 * Contract for a pluggable action that runs from one string of parameters.
 */
package com.lorlera.customapplication.plugin;

public interface PluginExecute {

    void execute(String params);
}

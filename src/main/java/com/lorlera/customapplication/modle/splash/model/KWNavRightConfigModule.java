/*
 * Wraps a data object whose list holds the menu entries, each a KWNavRightMenu. KWNavRightMenu
 * declares no fields of its own, so an entry carries nothing that this code can read.
 */
package com.lorlera.customapplication.modle.splash.model;

import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

/**
 * The configured entries of the chat screen's right-hand menu, kept by the start as JSON.
 */
public class KWNavRightConfigModule implements IProguardKeeper {
    private KWDataObj data;

    public KWDataObj getData() {
        return data;
    }

    public void setData(KWDataObj data) {
        this.data = data;
    }

    public static class KWDataObj implements IProguardKeeper {
        /**
         * Null until setList is called; the entries keep list order.
         */
        private List<KWNavRightMenu> list;

        public List<KWNavRightMenu> getList() {
            return list;
        }

        public void setList(List<KWNavRightMenu> list) {
            this.list = list;
        }
    }

    public static class KWNavRightMenu implements IProguardKeeper {
    }
}

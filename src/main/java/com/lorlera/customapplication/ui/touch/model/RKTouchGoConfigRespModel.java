package com.lorlera.customapplication.ui.touch.model;

import com.quarinex.component.proguard.IProguardKeeper;

/**
 * The touch-and-go guide's CMS configuration (touchGo.json): the guide picture and the colour
 * behind the NFC settings button.
 */
public class RKTouchGoConfigRespModel implements IProguardKeeper {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements IProguardKeeper {

        private Page page;

        public Page getPage() {
            return page;
        }
    }

    public static class Page implements IProguardKeeper {

        private String image;
        private String backgroundColor;

        public String getImage() {
            return image;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }
    }
}

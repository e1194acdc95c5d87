package com.lorlera.customapplication.ui.customlisttogether.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

/**
 * Answer of queryNav.do: the tags of the heart-selection goods; each tag's id is sent back as a navId to
 * queryProduct.do.
 */
public class RKGoodsNavigationModel extends BaseResponse implements IProguardKeeper {

    private Content content;

    public Content getContent() {
        return content;
    }

    public static class Content implements IProguardKeeper {
        private List<Navigation> navs;

        public List<Navigation> getNavs() {
            return navs;
        }
    }

    public static class Navigation implements IProguardKeeper {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}

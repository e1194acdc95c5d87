package com.lorlera.customapplication.ui.customlisttogether.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

/**
 * The CMS page of the goods selection (rendanhome.json): banners, promotion tiles, title bar buttons and the
 * heart-selection tabs.
 */
public class RKCustomListModel extends BaseResponse implements IProguardKeeper {

    public static class Banner implements IProguardKeeper {
    }

    public static class RightBarBtn implements IProguardKeeper {
    }

    public static class HeartSelection implements IProguardKeeper {
    }

    /**
     * A promotion entry: type 1 one wide tile, type 2 two quarter-width tiles.
     */
    public static class Promotion implements IProguardKeeper {
        private int type;
        private List<PromotionData> list;

        public int getType() {
            return type;
        }

        public List<PromotionData> getList() {
            return list;
        }
    }

    public static class PromotionData implements IProguardKeeper {
        private String title;
        private String subTitle;
        private String icon;
        private String link;
        /** The CMS entry's id and its content value, sent with the click event. */
        private String _id;
        private String _cntvalue;

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getIcon() {
            return icon;
        }

        public String getLink() {
            return link;
        }

        public String get_id() {
            return _id;
        }

        public String get_cntvalue() {
            return _cntvalue;
        }
    }
}

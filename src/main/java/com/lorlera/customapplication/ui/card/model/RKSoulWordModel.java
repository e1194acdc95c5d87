package com.lorlera.customapplication.ui.card.model;

import com.quarinex.component.proguard.IProguardKeeper;
import com.quarinex.component.view.banner.BaseBannerBean;

import java.util.List;

/**
 * The card home's CMS configuration (rkhyIndex2019.json): the soul words (public ones and ones for
 * listed employees), the advertising banners and the member pool's entries.
 */
public class RKSoulWordModel implements IProguardKeeper {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements IProguardKeeper {

        private List<SoulWord> soulMates;
        private List<SoulWord> userSoulMates;
        private List<Banner> banner;
        private List<Member> memberPool;

        public List<SoulWord> getSoulMates() {
            return soulMates;
        }

        public List<SoulWord> getUserSoulMates() {
            return userSoulMates;
        }

        public List<Banner> getBanner() {
            return banner;
        }

        public List<Member> getMemberPool() {
            return memberPool;
        }
    }

    /**
     * A soul word: a picture and its title lines (one per line, one picked at random); empId is the
     * comma-separated list of employees a personal entry is for.
     */
    public static class SoulWord implements IProguardKeeper {

        private String empId;
        private String title;
        private String image;

        public String getEmpId() {
            return empId;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }
    }

    public static class Banner implements IProguardKeeper, BaseBannerBean {

        private String image;
        private String link;
        private String title;

        public String getImage() {
            return image;
        }

        @Override
        public String getImageUrl() {
            return image;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * A member pool entry: its title, icon and link; filed names the member-pool count it shows.
     */
    public static class Member implements IProguardKeeper {

        private String title;
        private String image;
        private String filed;
        private String link;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getFiled() {
            return filed;
        }

        public String getLink() {
            return link;
        }
    }
}

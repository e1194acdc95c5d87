/*
 * Holds the brand list answer: a list of Brand under data, each with an id, a name, an image, a
 * letter, an isHot string and an int pos, read and written through plain getters and setters.
 * KwSearchBrandFragment passes data to SearchUtil.calculateBrandListWithHot and uses the name and
 * pos of the tapped brand.
 */
package com.example.kwmodulesearch.model;

import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

/**
 * CMS brand list of the brand search tab; brands carry their index letter and a hot flag.
 */
public class CMSBrandBean implements IProguardKeeper {
    private List<Brand> data;

    public List<Brand> getData() {
        return data;
    }

    public void setData(List<Brand> data) {
        this.data = data;
    }

    public static class Brand implements IProguardKeeper {
        private String id;
        private String name;
        private String image;
        private String letter;
        /**
         * The hot flag is a string, not a boolean.
         */
        private String isHot;
        /**
         * Sent as the position id of the click event when the brand is tapped. It stays 0 when
         * never set.
         */
        private int pos;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public String getIsHot() {
            return isHot;
        }

        public void setIsHot(String isHot) {
            this.isHot = isHot;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }
    }
}

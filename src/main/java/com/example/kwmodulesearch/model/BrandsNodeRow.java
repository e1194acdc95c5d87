/*
 * Groups brands under one index letter and orders such rows by the first brand's letter: "★"
 * first, "#" last, and other letters by character code.
 */
package com.example.kwmodulesearch.model;

import java.util.ArrayList;
import java.util.List;

public class BrandsNodeRow implements Comparable<Object> {
    private List<CMSBrandBean.Brand> brandList = new ArrayList<>();

    public List<CMSBrandBean.Brand> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<CMSBrandBean.Brand> brandList) {
        this.brandList = brandList;
    }

    /**
     * Each row must hold at least one brand, since both first letters are read with get(0). The
     * sentinels -100000 and 100000 lie beyond any char value, so "★" rows sort before all others
     * and "#" rows after. Example: "A" (65) against "B" (66) gives -1.
     */
    @Override
    public int compareTo(Object another) {
        if (another == null) {
            return -1;
        } else if (this == another) {
            return 0;
        } else {
            if (another != null && another instanceof BrandsNodeRow) {
                BrandsNodeRow above = (BrandsNodeRow) another;
                String self = brandList.get(0).getLetter();
                String anotherStr = above.getBrandList().get(0).getLetter();

                int selfInt;
                int anotherInt;

                if (self.equals("★")) {
                    selfInt = -100000;
                } else if (self.equals("#")) {
                    selfInt = 100000;
                } else {
                    selfInt = self.toCharArray()[0];
                }

                if (anotherStr.equals("★")) {
                    anotherInt = -100000;
                } else if (anotherStr.equals("#")) {
                    anotherInt = 100000;
                } else {
                    anotherInt = anotherStr.toCharArray()[0];
                }
                if (selfInt < anotherInt) {
                    return -1;
                } else {
                    if (selfInt == anotherInt) {
                        // On an equal letter the row with more brands comes first: a row of 3
                        // against one of 5 returns 5 minus 3, so the row of 3 sorts after.
                        return above.getBrandList().size() - getBrandList().size();
                    } else {
                        return 1;
                    }
                }
            } else {
                // Non-row objects, like null, return -1.
                return -1;
            }
        }
    }
}

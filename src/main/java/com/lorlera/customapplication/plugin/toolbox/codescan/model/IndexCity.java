/*
 * Groups a list of CityInfo entries under one letter, so that city lists can be indexed and sorted
 * by that letter.
 */
package com.lorlera.customapplication.plugin.toolbox.codescan.model;

import java.util.ArrayList;

/**
 * 城市状态列表
 *
 */

public class IndexCity implements Comparable<IndexCity> {
    String letter;
    ArrayList<CityInfo> citys;

    public ArrayList<CityInfo> getCitys() {
        return citys;
    }

    public void setCitys(ArrayList<CityInfo> citys) {
        this.citys = citys;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    /**
     * Compares letters ignoring case, so "a" and "A" compare equal and "A" sorts before "b". Both
     * letters must be non-null.
     */
    @Override
    public int compareTo(IndexCity another) {
        return this.letter.compareToIgnoreCase(another.letter);
    }
}

/*
 * Holds one process-wide, mutable record of the search screens' state, reached only through
 * getInstance. Screens write values with the setters and later screens read them with the getters,
 * so a value stays until something overwrites it; nothing here clears it. The hot/default word map
 * is handed out as the live instance, so callers fill it and read from it directly.
 */
package com.example.kwmodulesearch;

import com.example.kwmodulesearch.model.CMSHotDefaultKeyBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Search state shared by the search screens: the current keyword, the CMS hot/default words per
 * page sign, the tracking type of the key and result pages, and the last category/age picked.
 */
public class KwSearchSingIeIntance {
    /**
     * Volatile, so the double-checked locking in getInstance never lets another thread see a
     * partly built object.
     */
    private static volatile KwSearchSingIeIntance instance;

    /**
     * Null until a screen sets it; every String field here starts as null and every int field as
     * 0.
     */
    private String kewWord;
    /**
     * Created once and never replaced, so every caller of getHotDefaultMap shares this same map.
     */
    private Map<String, CMSHotDefaultKeyBean> hotDefaultMap = new HashMap<>();
    private String searchKeyType;
    private int searchKeyTypeId;
    private String searchType;
    private int typeId;
    private String categoryId;
    private String categoryName;
    private String ageId;
    private String ageName;

    private KwSearchSingIeIntance() {
    }

    /**
     * Only the first call locks; the second null check stops two threads that both passed the
     * first check from building two instances.
     */
    public static KwSearchSingIeIntance getInstance() {
        if (instance == null) {
            synchronized (KwSearchSingIeIntance.class) {
                if (instance == null) {
                    instance = new KwSearchSingIeIntance();
                }
            }
        }
        return instance;
    }

    public String getKewWord() {
        return kewWord;
    }

    public void setKewWord(String kewWord) {
        this.kewWord = kewWord;
    }

    /**
     * Returns the live map rather than a copy, so puts and removes by any caller change the shared
     * state directly.
     */
    public Map<String, CMSHotDefaultKeyBean> getHotDefaultMap() {
        return hotDefaultMap;
    }

    public String getSearchKeyType() {
        return searchKeyType;
    }

    public void setSearchKeyType(String searchKeyType) {
        this.searchKeyType = searchKeyType;
    }

    public int getSearchKeyTypeId() {
        return searchKeyTypeId;
    }

    public void setSearchKeyTypeId(int searchKeyTypeId) {
        // A 0 here can mean either "never set" or a real id of 0; the field gives no way to tell
        // them apart.
        this.searchKeyTypeId = searchKeyTypeId;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getAgeId() {
        return ageId;
    }

    public void setAgeId(String ageId) {
        this.ageId = ageId;
    }

    public String getAgeName() {
        return ageName;
    }

    public void setAgeName(String ageName) {
        this.ageName = ageName;
    }
}

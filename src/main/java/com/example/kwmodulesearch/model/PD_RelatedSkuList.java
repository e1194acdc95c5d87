/*
 * Serializable description of one related SKU: its main image URL, category key, text and id, SKU
 * id, key attribute and sale attribute pairs (each a key field with a matching text field), local
 * code, stock count, and a list of further custom attributes held as PD_AttrList entries. Every
 * member is a plain getter or setter with no checks or derived values. String and list fields stay
 * null when absent, while the int fields categoryid and stock read as 0.
 */
package com.example.kwmodulesearch.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PD_RelatedSkuList implements Serializable{
    private String mainurl;
    private String  categoryattr ;
    private String  categoryattrtext ;
    /**
     * This is a primitive int, so a missing category id reads as 0.
     */
    private int categoryid ;
    private String  skuid;
    private String  skukeyattr ;
    private String  skukeyattrtext ;
    private String  skulocalcode ;
    private String  skusaleattr ;
    private String  skusaleattrtext ;
    /**
     * Declared as a concrete ArrayList, so a setter call must pass an ArrayList; the field stays
     * null until it is set.
     */
    private ArrayList<PD_AttrList> attrlist ;
    /**
     * A missing stock reads as 0, which looks the same as out of stock.
     */
    private int stock ;

    public String getMainurl() {
        return mainurl;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setMainurl(String mainurl) {
        this.mainurl = mainurl;
    }

    /**
     * 商品分组类目属性KEY
     */
    public void setCategoryattr(String categoryattr) {
        this.categoryattr = categoryattr;
    }
    public String getCategoryattr() {
        return categoryattr;
    }

    /**
     * 商品分组VALUE
     */
    public void setCategoryattrtext(String categoryattrtext) {
        this.categoryattrtext = categoryattrtext;
    }
    public String getCategoryattrtext() {
        return categoryattrtext;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }
    public int getCategoryid() {
        return categoryid;
    }

    /**
     * SKU ID
     */
    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }
    public String getSkuid() {
        return skuid;
    }

    /**
     * SKU属性Key
     */
    public void setSkukeyattr(String skukeyattr) {
        this.skukeyattr = skukeyattr;
    }
    public String getSkukeyattr() {
        return skukeyattr;
    }

    /**
     * SKU属性Value
     */
    public void setSkukeyattrtext(String skukeyattrtext) {
        this.skukeyattrtext = skukeyattrtext;
    }
    public String getSkukeyattrtext() {
        return skukeyattrtext;
    }

    /**
     * 内码
     */
    public void setSkulocalcode(String skulocalcode) {
        this.skulocalcode = skulocalcode;
    }
    public String getSkulocalcode() {
        return skulocalcode;
    }

    /**
     * SKU销售属性Key
     */
    public void setSkusaleattr(String skusaleattr) {
        this.skusaleattr = skusaleattr;
    }
    public String getSkusaleattr() {
        return skusaleattr;
    }

    /**
     * SKU销售属性Value
     */
    public void setSkusaleattrtext(String skusaleattrtext) {
        this.skusaleattrtext = skusaleattrtext;
    }
    public String getSkusaleattrtext() {
        return skusaleattrtext;
    }

    /**
     * 同SKU的其他自定义属性集
     */
    public void setAttrlist(ArrayList<PD_AttrList> attrlist) {
        this.attrlist = attrlist;
    }
    /**
     * This returns the stored list itself, not a copy, so changes a caller makes to it change this
     * object.
     */
    public ArrayList<PD_AttrList> getAttrlist() {
        return attrlist;
    }

}

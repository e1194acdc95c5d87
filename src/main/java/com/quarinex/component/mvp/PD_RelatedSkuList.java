/*
 * Describes one related SKU of a product: its code, stock, category id and main image, plus joined
 * attribute id and name strings used for page jumps. It also carries its own list of PD_AttrList
 * attributes, which isSameAttr reads on two instances to decide whether they share the same size
 * option.
 */
package com.quarinex.component.mvp;

import android.text.TextUtils;

import com.quarinex.component.proguard.IProguardKeeper;

import java.io.Serializable;
import java.util.ArrayList;

public class PD_RelatedSkuList implements Serializable, IProguardKeeper {
    private String skuid;//当前尺码下商品SKUCODE
    private String skukeyattr;//当前商品按关键属性拼接用于页面跳转显示attrid
    private String skukeyattrtext;//当前商品按关键属性拼接用于页面跳转显示attrname
    private String skusaleattr;//当前商品按销售属性拼接用于页面跳转显示attrid
    private String skusaleattrtext;//当前商品按销售属性拼接用于页面跳转显示attrname
    private String skulocalcode;//当前商品本地码
    private String categoryattr;//当前商品按拆分分类属性拼接用于页面跳转显示attrid
    private String categoryattrtext;//当前商品按拆分分类属性拼接用于页面跳转显示attrname
    private int stock;//库存
    private int categoryid;//当前商品分类ID用于页面跳转显示
    private String mainurl;// 当前商品相关属性的主图链接
    /**
     * Must be non-null both on this object and on the argument before isSameAttr is called,
     * because that method iterates both lists without a null check.
     */
    private ArrayList<PD_AttrList> attrlist;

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

    public void setCategoryattr(String categoryattr) {
        this.categoryattr = categoryattr;
    }

    public String getCategoryattr() {
        return categoryattr;
    }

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

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkukeyattr(String skukeyattr) {
        this.skukeyattr = skukeyattr;
    }

    public String getSkukeyattr() {
        return skukeyattr;
    }

    public void setSkukeyattrtext(String skukeyattrtext) {
        this.skukeyattrtext = skukeyattrtext;
    }

    public String getSkukeyattrtext() {
        return skukeyattrtext;
    }

    public void setSkulocalcode(String skulocalcode) {
        this.skulocalcode = skulocalcode;
    }

    public String getSkulocalcode() {
        return skulocalcode;
    }

    public void setSkusaleattr(String skusaleattr) {
        this.skusaleattr = skusaleattr;
    }

    public String getSkusaleattr() {
        return skusaleattr;
    }

    public void setSkusaleattrtext(String skusaleattrtext) {
        this.skusaleattrtext = skusaleattrtext;
    }

    public String getSkusaleattrtext() {
        return skusaleattrtext;
    }

    public ArrayList<PD_AttrList> getAttrlist() {
        return attrlist;
    }

    public void setAttrlist(ArrayList<PD_AttrList> attrlist) {
        this.attrlist = attrlist;
    }

    /**
     * 判断两组数据是否是同一个尺码
     *
     * @return true 是相同尺码
     */
    public boolean isSameAttr(PD_RelatedSkuList other) {
        // Both values start empty, so a list with no matching attribute yields "" and the final
        // check returns false.
        String attr = "";
        String attr1 = "";
        // Scans every entry instead of stopping at the first match, so if the name appears twice
        // the last option text wins.
        for (int i = 0; i < other.getAttrlist().size(); i++) {
            PD_AttrList pdz_attrList = other.getAttrlist().get(i);
            // Matching is by the exact attribute name text "产品规格", using TextUtils.equals, which
            // accepts a null attrtext without throwing.
            if (TextUtils.equals(pdz_attrList.getAttrtext(), "产品规格")) {
                attr1 = pdz_attrList.getOptiontext();
            }
        }
        for (int i = 0; i < getAttrlist().size(); i++) {
            PD_AttrList pdz_attrList = getAttrlist().get(i);
            if (TextUtils.equals(pdz_attrList.getAttrtext(), "产品规格")) {
                attr = pdz_attrList.getOptiontext();
            }
        }
        // Equal text is not enough, because both values must also be non-empty. Example: "XL" and
        // "XL" gives true. Two SKUs that both lack the attribute give "" and "" and return false,
        // and "XL" against "" also returns false.
        return TextUtils.equals(attr, attr1) && !TextUtils.isEmpty(attr) && !TextUtils.isEmpty(attr1);
    }
}

/*
 * Describes a shop-list response: ShopData holds a list of Shop, and each Shop has a name, number,
 * count, modify time and a list of Product entries that carry only a URL. Shop and Product
 * implement Serializable, while ShopData does not.
 */
package com.lorlera.customapplication.ui.customlisttogether.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

public class RKShowShopListModel extends BaseResponse implements IProguardKeeper {
    private ShopData data;

    public ShopData getData() {
        return data;
    }

    public void setData(ShopData data) {
        this.data = data;
    }

    public static class ShopData implements IProguardKeeper {
        /**
         * Field names here start with a capital letter, so setters assign them without this.
         * because the parameter names differ only in case.
         */
        private List<Shop> ShopList;

        public List<Shop> getShopList() {
            return ShopList;
        }

        public void setShopList(List<Shop> shopList) {
            ShopList = shopList;
        }
    }

    /**
     * Serializing a Shop also serializes ProductList, so the list's runtime class must itself be
     * serializable or writing fails.
     */
    public static class Shop implements IProguardKeeper, java.io.Serializable {
        private String Name;
        private String Number;
        /**
         * Set independently of ProductList; nothing keeps it equal to the list size.
         */
        private int Count;
        private List<Product> ProductList;
        private long ModifyTime;


        public int getCount() {
            return Count;
        }

        public void setCount(int count) {
            Count = count;
        }

        public List<Product> getProductList() {
            return ProductList;
        }

        public void setProductList(List<Product> productList) {
            ProductList = productList;
        }

        public long getModifyTime() {
            return ModifyTime;
        }

        public void setModifyTime(long modifyTime) {
            ModifyTime = modifyTime;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getNumber() {
            return Number;
        }

        public void setNumber(String number) {
            Number = number;
        }
    }

    /**
     * Shares its simple name with RKGoodsModel.Product in the same package, so code that uses both
     * must qualify one of them.
     */
    public static class Product implements IProguardKeeper, java.io.Serializable {
        private String Url;

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }
    }
}

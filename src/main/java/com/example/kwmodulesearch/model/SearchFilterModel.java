/*
 * Groups three holder types, each returning a fixed number from getOrder. MetaModel and
 * CategoryModel also keep the SearchResponseBean.ProductMeta passed to their constructor, with no
 * setter to change it.
 */
package com.example.kwmodulesearch.model;

import com.quarinex.component.base.ItemPlaceHolder;

public class SearchFilterModel {

    public static class PriceModel implements ItemPlaceHolder{
        @Override
        public int getOrder() {
            // The leading zero makes 01, 02 and 03 in this file octal literals; each digit is
            // below 8, so the values are 1, 2 and 3.
            return 01;
        }
    }

    public static class MetaModel implements ItemPlaceHolder {
        private SearchResponseBean.ProductMeta productMeta;

        public SearchResponseBean.ProductMeta getProduct() {
            return productMeta;
        }

        public MetaModel(SearchResponseBean.ProductMeta productMeta) {
            this.productMeta = productMeta;
        }

        @Override
        public int getOrder() {
            return 02;
        }
    }

    public static class CategoryModel implements ItemPlaceHolder {
        private SearchResponseBean.ProductMeta productMeta;

        public SearchResponseBean.ProductMeta getProduct() {
            return productMeta;
        }
        public CategoryModel(SearchResponseBean.ProductMeta productMeta) {
            this.productMeta = productMeta;
        }
        @Override
        public int getOrder() {
            return 03;
        }
    }
}

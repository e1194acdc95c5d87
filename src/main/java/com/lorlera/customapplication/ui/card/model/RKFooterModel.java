/*
 * Empty subclasses that let a footer sit in hot-goods or search-goods lists and be told apart from
 * real items by its class.
 */
package com.lorlera.customapplication.ui.card.model;

import com.lorlera.customapplication.ui.customlisttogether.model.RKGoodsModel;

public class RKFooterModel {

    public static class HotFooter extends RKHotGoodsModel.HotGoods {


    }

    public static class SearchGoodsFooter extends RKGoodsModel.Row {

    }

}

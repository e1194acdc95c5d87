/*
 * Three plain holder classes, each wrapping one reassignable list of nullable entries taken from
 * the matching category rank, like or brand model.
 */
package com.example.kwmodulesearch.fragment

import com.example.kwmodulesearch.model.SearchCategoryBrandModel
import com.example.kwmodulesearch.model.SearchCategoryLikeModel
import com.example.kwmodulesearch.model.SearchCategoryRankModel

class KwSearchCategoryItems {
    // 人气推荐
    class RankModel(var rankList: ArrayList<SearchCategoryRankModel.RankModel?>)

    // 猜你喜欢
    class LikeModel(var likeList: List<SearchCategoryLikeModel.LikeModel?>)

    // 品牌
    class BrandModel(var brandList: ArrayList<SearchCategoryBrandModel.BrandModel?>)

}

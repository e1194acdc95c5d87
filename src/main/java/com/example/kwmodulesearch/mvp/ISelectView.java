/*
 * Selection callbacks that pass the view maps of selected meta values, names and integer wrap
 * values, plus the minimum and maximum price strings.
 */
package com.example.kwmodulesearch.mvp;

import java.util.List;
import java.util.Map;

/**
 * 选中项回调
 */
public interface ISelectView {
    void changeMetaSelected(Map<String, List<String>>  metaMap);
    void setName(Map<String, String> nameMap);
    void setWrap(Map<String, Integer> wrapMap);
    void setMaxPrice(String maxPrice);
    void setMinPrice(String minPrice);
}

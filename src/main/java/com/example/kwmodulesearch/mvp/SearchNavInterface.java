/*
 * Implementers return the SearchNavType of their fragment through fragmentNavType.
 */
package com.example.kwmodulesearch.mvp;

import com.example.kwmodulesearch.util.SearchNavType;

/**
 * @description:    搜索导航类型接口
 */
public interface SearchNavInterface {
    SearchNavType fragmentNavType();
}

/*
 * Tests two SearchUtil rules. Chosen filters become request attributes and are read back into the
 * same map. Brand lists get a hot entry and then sort into the order the brand tab shows. Each
 * test builds its input by hand and checks SearchUtil's output directly.
 */
package com.example.kwmodulesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.kwmodulesearch.model.BrandsNodeRow;
import com.example.kwmodulesearch.model.CMSBrandBean;
import com.example.kwmodulesearch.util.SearchUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rules the filters and the brand tab rest on: chosen values travel in the request as
 * "property_value:property_value2", and hot brands are listed again first under "★".
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFilterRulesTest {

    @Test
    public void chosenFiltersTravelInTheRequestAndBack() {
        Map<String, List<String>> chosen = new LinkedHashMap<>();
        chosen.put("-2", new ArrayList<>(Collections.singletonList("1")));
        chosen.put("color", new ArrayList<>(Arrays.asList("red", "blue")));
        chosen.put("size", new ArrayList<>());

        // The LinkedHashMap keeps insertion order, and the expected list follows it: "-2" first,
        // then the two colour values joined by ":".
        List<String> attrs = SearchUtil.dealMetaSelected(chosen);
        // a property without values sends nothing
        assertEquals(Arrays.asList("-2_1", "color_red:color_blue"), attrs);
        // Reading the attributes back gives the same colour list in the same order, so the
        // encoding round-trips for properties that have values.
        assertEquals(chosen.get("color"), SearchUtil.skuMetaAttrsToMetaSelected(attrs, null).get("color"));
        assertEquals(Collections.singletonList("1"), SearchUtil.skuMetaAttrsToMetaSelected(attrs, null).get("-2"));
        // "size" has an empty list, so mapToString gives null for it, not an empty string.
        assertNull(SearchUtil.mapToString(chosen, "size"));

        // a malformed attribute ends the reading; what was read before stays
        Map<String, List<String>> read = SearchUtil.skuMetaAttrsToMetaSelected(Arrays.asList("-2_1", "broken", "color_red"), null);
        assertEquals(1, read.size());
        // Null input gives an empty list, not null, so callers can iterate the result without a
        // check.
        assertTrue(SearchUtil.dealMetaSelected(null).isEmpty());
    }

    private static CMSBrandBean.Brand brand(String name, String letter, String hot) {
        CMSBrandBean.Brand brand = new CMSBrandBean.Brand();
        brand.setName(name);
        brand.setLetter(letter);
        brand.setIsHot(hot);
        return brand;
    }

    @Test
    public void hotBrandsAreListedAgainFirst() {
        // Three brands go in and only "Abc" is hot ("1"), so one extra copy is expected.
        List<CMSBrandBean.Brand> brands = SearchUtil.calculateBrandListWithHot(Arrays.asList(
                brand("Zoo", "Z", "0"), brand("Abc", "A", "1"), brand("#1", "#", "0")));
        // The count is 3 originals plus 1 hot copy. The copy is appended last, at index 3, and
        // carries the letter "★".
        assertEquals(4, brands.size());
        assertEquals("★", brands.get(3).getLetter());
        assertEquals("Abc", brands.get(3).getName());
        // the original keeps its letter
        assertEquals("A", brands.get(1).getLetter());

        List<BrandsNodeRow> rows = new ArrayList<>();
        for (CMSBrandBean.Brand b : brands) {
            BrandsNodeRow row = new BrandsNodeRow();
            row.getBrandList().add(b);
            rows.add(row);
        }
        // BrandsNodeRow is Comparable. The expected order after sorting is "★" first, then "A",
        // then "Z", with "#" last at index 3.
        Collections.sort(rows);
        assertEquals("★", rows.get(0).getBrandList().get(0).getLetter());
        assertEquals("A", rows.get(1).getBrandList().get(0).getLetter());
        assertEquals("#", rows.get(3).getBrandList().get(0).getLetter());
        // A null brand list gives an empty list, not null.
        assertTrue(SearchUtil.calculateBrandListWithHot(null).isEmpty());
    }
}

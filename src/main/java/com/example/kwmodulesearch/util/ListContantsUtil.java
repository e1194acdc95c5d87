package com.example.kwmodulesearch.util;

import com.example.kwmodulesearch.model.BrandsNodeRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Index of the sorted brand rows: the letters in order and the row position where each letter's
 * section starts.
 */
public class ListContantsUtil {
    public static final List<String> AbcList = new ArrayList<>();
    public static final List<Integer> indexPositionList = new ArrayList<>();

    public static void putNameIndexToMap(List<BrandsNodeRow> rows) {
        AbcList.clear();
        indexPositionList.clear();
        if (rows == null) {
            return;
        }
        for (int i = 0; i < rows.size(); i++) {
            BrandsNodeRow row = rows.get(i);
            if (row.getBrandList() == null || row.getBrandList().isEmpty()) {
                continue;
            }
            String letter = row.getBrandList().get(0).getLetter();
            if (letter != null && !AbcList.contains(letter)) {
                AbcList.add(letter);
                indexPositionList.add(i);
            }
        }
    }

    /**
     * @return the row where the letter's section starts, -1 when the letter has no brands
     */
    public static int getPositionForLetter(String letter) {
        int index = AbcList.indexOf(letter);
        return index < 0 ? -1 : indexPositionList.get(index);
    }
}

/*
 * Builds an uppercase spelling of a string one character at a time, plus a string of each
 * character's first letter, and returns both in a SellingResult. getWordGroupSelling passes each
 * character to the static getPinYin, which joins HanziToPinyin tokens into one string; getInstance
 * hands out the shared instance.
 */
package com.quarinex.kidim.bi.addressbook.util;

import android.text.TextUtils;

import java.util.ArrayList;

public class CharacterParser {

    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * 获取全拼，以及每个字的首拼（大写）
     */
    public SellingResult getWordGroupSelling(String inputString) {
        SellingResult sellRes = new SellingResult();
        StringBuilder wordGroupBuilder = new StringBuilder();
        StringBuilder firstWordGroupBuilder = new StringBuilder();

        // Characters are converted one by one, so each input char adds exactly one char to
        // firstWordGroup.
        for (int i = 0; i < inputString.length(); i++) {
            char wordItem = inputString.charAt(i);
            String current = String.valueOf(wordItem);
            String currentSelling = CharacterParser.getPinYin(current);
            //有的汉字无法获取拼音（如。），不进行转换
            if(TextUtils.isEmpty(currentSelling)){
                currentSelling = current;
            }
            wordGroupBuilder.append(currentSelling);
            // currentSelling is never empty here, so a first letter always exists; a reading ZHANG
            // adds Z.
            String first = currentSelling.substring(0, 1);
            firstWordGroupBuilder.append(first);
        }

        sellRes.wordGroup = wordGroupBuilder.toString();
        sellRes.firstWordGroup = firstWordGroupBuilder.toString();

        return sellRes;
    }

    /**
     * 获取汉字拼音（大写）
     */
    public static String getPinYin(String hanzi) {
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(hanzi);
        StringBuilder sb = new StringBuilder();
        // A null or empty token list gives an empty result, which getWordGroupSelling replaces
        // with the raw character.
        if (tokens != null && tokens.size() > 0) {
            for (HanziToPinyin.Token token : tokens) {
                // 类型 2 为拼音，其余保留原文
                if (2 == token.type) {
                    sb.append(token.target);
                } else {
                    sb.append(token.source);
                }
            }
        }
        // Kept source text is uppercased too, using the default locale.
        return sb.toString().toUpperCase();
    }

    public static class SellingResult {
        /**
         * 拼音
         */
        public String wordGroup;
        /**
         * 首拼音
         */
        public String firstWordGroup;
    }
}

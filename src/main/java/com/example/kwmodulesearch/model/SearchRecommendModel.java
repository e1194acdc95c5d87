/*
 * Collects small holder types that each implement ItemPlaceHolder and answer getOrder with a
 * number. Most return a constant, but SearchTopAttrsModel and SearchChoiceModel choose between two
 * numbers by their isGrid flag. That flag must be set before getOrder is read, and changing it
 * later changes the number returned. The remaining classes carry the data their holder needs, set
 * through constructors or setters: a keyword, a spelling word, correction tags from
 * SearchResponseBean, or a TimeBase with a description. No holder checks its inputs, so null lists
 * and strings are kept and returned as given.
 */
package com.example.kwmodulesearch.model;

import com.quarinex.component.base.ItemPlaceHolder;

import java.util.List;

public class SearchRecommendModel {

    /**
     * This holder and the next two have no fields; the only behaviour each has is its fixed
     * getOrder value.
     */
    public static class SearchRecommendHead implements ItemPlaceHolder {
        @Override
        public int getOrder() {
            return 101;
        }
    }

    public static class SearchRecommendEnd implements ItemPlaceHolder {
        @Override
        public int getOrder() {
            return 103;
        }
    }

    public static class SearchOtherEmptyModel implements ItemPlaceHolder {
        @Override
        public int getOrder() {
            return 107;
        }
    }

    public static class SearchTopAttrsModel implements ItemPlaceHolder {
        /**
         * This field is assigned directly by the setter, so later changes to the caller's list
         * show up here.
         */
        private List<SearchResponseBean.TopAttr> topAttrs;
        /**
         * The flag defaults to false, so a new instance reports the non-grid value until
         * setGrid(true) is called.
         */
        private boolean isGrid;

        public boolean isGrid() {
            return isGrid;
        }

        public void setGrid(boolean grid) {
            isGrid = grid;
        }

        public List<SearchResponseBean.TopAttr> getTopAttrs() {
            return topAttrs;
        }

        public void setTopAttrs(List<SearchResponseBean.TopAttr> topAttrs) {
            this.topAttrs = topAttrs;
        }

        @Override
        public int getOrder() {
            // Example: with isGrid false this returns 131; after setGrid(true) it returns 1310.
            return isGrid ? 1310 : 131;
        }
    }

    public static class SearchChoiceModel implements ItemPlaceHolder {
        private SearchResponseBean.ChoiceMeta choiceMeta;
        private boolean isGrid;

        public boolean isGrid() {
            return isGrid;
        }

        public void setGrid(boolean grid) {
            isGrid = grid;
        }

        public SearchResponseBean.ChoiceMeta getChoiceMeta() {
            return choiceMeta;
        }

        public void setChoiceMeta(SearchResponseBean.ChoiceMeta choiceMeta) {
            this.choiceMeta = choiceMeta;
        }

        @Override
        public int getOrder() {
            // This uses the same switch as SearchTopAttrsModel, returning 104 by default and 1040
            // once setGrid(true) has been called.
            return isGrid ? 1040 : 104;
        }
    }

    /**
     * The constructor takes the keyword only; hasFilter and isFill both start false and must be
     * set separately after construction.
     */
    public static class SearchRecommendError implements ItemPlaceHolder {
        private String keyWord;
        private boolean hasFilter;
        private boolean isFill;

        public boolean isFill() {
            return isFill;
        }

        public void setFill(boolean fill) {
            isFill = fill;
        }

        public boolean isHasFilter() {
            return hasFilter;
        }

        public void setHasFilter(boolean hasFilter) {
            this.hasFilter = hasFilter;
        }

        /**
         * A null keyword is stored as is, and the setter can replace it later.
         */
        public SearchRecommendError(String keyWord) {
            this.keyWord = keyWord;
        }

        public String getKeyWord() {
            return keyWord;
        }

        public void setKeyWord(String keyWord) {
            this.keyWord = keyWord;
        }

        @Override
        public int getOrder() {
            return 100;
        }
    }

    /**
     * This holder keeps the spellWord and keyWord given to the constructor; both may be null and
     * both can be replaced through setters.
     */
    public static class SpellWordModel implements ItemPlaceHolder {
        private String spellWord;
        private String keyWord;

        public SpellWordModel(String spellWord, String keyWord) {
            this.spellWord = spellWord;
            this.keyWord = keyWord;
        }

        public String getSpellWord() {
            return spellWord;
        }

        public void setSpellWord(String spellWord) {
            this.spellWord = spellWord;
        }

        public String getKeyWord() {
            return keyWord;
        }

        public void setKeyWord(String keyWord) {
            this.keyWord = keyWord;
        }

        @Override
        public int getOrder() {
            return 111;
        }
    }

    public static class RecommendWordsModel implements ItemPlaceHolder {
        private List<SearchResponseBean.CorrectWordTag> correctWords;
        /**
         * The creator supplies this flag, and isEmpty() returns it without looking at
         * correctWords. The two can therefore disagree, for example when a non-empty list is
         * passed together with true.
         */
        private boolean isEmpty;

        public RecommendWordsModel(List<SearchResponseBean.CorrectWordTag> correctWords, boolean isEmpty) {
            this.correctWords = correctWords;
            this.isEmpty = isEmpty;
        }

        public List<SearchResponseBean.CorrectWordTag> getCorrectWords() {
            return correctWords;
        }

        public void setCorrectWords(List<SearchResponseBean.CorrectWordTag> correctWords) {
            this.correctWords = correctWords;
        }

        public boolean isEmpty() {
            return isEmpty;
        }

        public void setEmpty(boolean empty) {
            isEmpty = empty;
        }

        @Override
        public int getOrder() {
            return 138;
        }
    }

    /**
     * This holder wraps a single correction string, whereas RecommendWordsModel holds a list of
     * CorrectWordTag entries plus an empty flag.
     */
    public static class RecommendWordModel implements ItemPlaceHolder {
        private String correctWord;

        public RecommendWordModel(String correctWord) {
            this.correctWord = correctWord;
        }

        public String getCorrectWord() {
            return correctWord;
        }

        public void setCorrectWord(String correctWord) {
            this.correctWord = correctWord;
        }

        @Override
        public int getOrder() {
            return 1;
        }
    }

    /**
     * FilterModel and DivideModel have no fields and differ only in the getOrder value they
     * return.
     */
    public static class FilterModel implements ItemPlaceHolder {
        @Override
        public int getOrder() {
            return 129;
        }
    }

    public static class DivideModel implements ItemPlaceHolder {
        @Override
        public int getOrder() {
            return 10;
        }
    }

    /**
     * cardName is fixed at construction, since the class offers no setter.
     */
    public static class CardNameModel implements ItemPlaceHolder {
        private String cardName;

        public CardNameModel(String cardName) {
            this.cardName = cardName;
        }

        public String getCardName() {
            return cardName;
        }

        @Override
        public int getOrder() {
            return 9;
        }
    }

    /**
     * PromotionModel and CouponModel have the same shape, a TimeBase plus a description string,
     * and differ only in the getOrder value, 8 versus 80.
     */
    public static class PromotionModel implements ItemPlaceHolder {
        private SearchResponseBean.TimeBase timeBase;
        private String promotionDesc;

        public SearchResponseBean.TimeBase getTimeBase() {
            return timeBase;
        }

        public void setTimeBase(SearchResponseBean.TimeBase timeBase) {
            this.timeBase = timeBase;
        }

        public String getPromotionDesc() {
            return promotionDesc;
        }

        public void setPromotionDesc(String promotionDesc) {
            this.promotionDesc = promotionDesc;
        }

        @Override
        public int getOrder() {
            return 8;
        }
    }

    public static class CouponModel implements ItemPlaceHolder {
        private SearchResponseBean.TimeBase timeBase;
        private String couponDesc;

        public SearchResponseBean.TimeBase getTimeBase() {
            return timeBase;
        }

        public void setTimeBase(SearchResponseBean.TimeBase timeBase) {
            this.timeBase = timeBase;
        }

        public String getCouponDesc() {
            return couponDesc;
        }

        public void setCouponDesc(String couponDesc) {
            this.couponDesc = couponDesc;
        }

        @Override
        public int getOrder() {
            return 80;
        }
    }

}

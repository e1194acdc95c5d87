/*
 * Models a response whose data holds a list of wish cards, each one a blessing entry for a person
 * with text fields and two URLs. WishCardResponse wraps one WishCard, which wraps the card list,
 * and every type here implements IProguardKeeper.
 */
package com.lorlera.customapplication.modle.main.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.ArrayList;

public class WishCardResponse extends BaseResponse implements IProguardKeeper {

    /**
     * Stays null until setData is called.
     */
    private WishCard data ;

    public WishCard getData() {
        return data;
    }

    public void setData(WishCard data) {
        this.data = data;
    }

    public static class  WishCard implements IProguardKeeper{
        /**
         * Starts as an empty list, so getCardList gives a non-null list unless setCardList is
         * passed null.
         */
        private ArrayList<WishCardInfo> cardList =new ArrayList<WishCardInfo>();

        public ArrayList<WishCardInfo> getCardList() {
            return cardList;
        }

        public void setCardList(ArrayList<WishCardInfo> cardList) {
            this.cardList = cardList;
        }
    }
    /**
     * All five fields are plain strings and stay null until their setters run.
     */
    public static class WishCardInfo implements IProguardKeeper{
        private String blessingType;
        private String empName;
        /**
         * Kept as a String, so any arithmetic on it must parse it first.
         */
        private String entryYears;
        private String detailUrl;
        private String bgUrl;

        public String getBlessingType() {
            return blessingType;
        }

        public void setBlessingType(String blessingType) {
            this.blessingType = blessingType;
        }

        public String getEmpName() {
            return empName;
        }

        public void setEmpName(String empName) {
            this.empName = empName;
        }

        public String getEntryYears() {
            return entryYears;
        }

        public void setEntryYears(String entryYears) {
            this.entryYears = entryYears;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public String getBgUrl() {
            return bgUrl;
        }

        public void setBgUrl(String bgUrl) {
            this.bgUrl = bgUrl;
        }
    }

}

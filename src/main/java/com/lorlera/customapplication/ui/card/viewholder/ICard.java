/*
 * Declares refreshCardList; the task card holder implements it to re-fetch its counts.
 */
package com.lorlera.customapplication.ui.card.viewholder;

public interface ICard {
    void refreshCardList();
}

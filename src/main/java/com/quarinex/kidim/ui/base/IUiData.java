/*
 * Lets a screen tell whether it has no data to show.
 */
package com.quarinex.kidim.ui.base;

public interface IUiData {
    boolean isDataEmpty();
}
